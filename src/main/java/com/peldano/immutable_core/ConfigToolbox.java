package com.peldano.immutable_core;

import com.peldano.model.Schools;
import com.google.gson.Gson;

public class ConfigToolbox {
    /**
     * Asset files that hold the schools' configuration.
     */
    public static final String[] configFiles = {"schools.json"};

    public static Schools parseConfig(String json) {
        return new Gson().fromJson(json, Schools.class);
    }
}
