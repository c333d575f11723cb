/*
 * Builds the app's combined school list once, at construction. It reads each asset named in
 * ConfigToolbox.configFiles as UTF-8 text, parses it into Schools and appends that file's schools
 * in file order. getJsonConfig returns the same object every time, so all callers share one list.
 */
package com.peldano.mutable_shell;

import android.content.Context;

import com.peldano.immutable_core.ConfigToolbox;
import com.peldano.model.Schools;
import com.peldano.util.Guard;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads the schools of every configuration asset.
 */
public class CoreDataSupplier {
    private final Schools jsonConfig = new Schools();

    public CoreDataSupplier(Context context) {
        jsonConfig.schools = new ArrayList<>();

        for (String configFile : ConfigToolbox.configFiles) {
            // Try-with-resources closes the asset stream even when reading or parsing throws.
            try (InputStream stream = context.getAssets().open(configFile)) {
                Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8);
                StringBuilder json = new StringBuilder();
                char[] buffer = new char[4096];
                // Reads up to 4096 chars at a time until read returns -1 at the end of the stream;
                // the builder grows as needed.
                for (int count; (count = reader.read(buffer)) != -1; ) {
                    json.append(buffer, 0, count);
                }
                jsonConfig.schools.addAll(ConfigToolbox.parseConfig(json.toString()).schools);
            } catch (IOException e) {
                // An unreadable asset makes the constructor throw an IllegalStateException, so no
                // supplier is built.
                Guard.Fail("Cannot read configuration file " + configFile + ": " + e);
            }
        }
    }

    public Schools getJsonConfig() {
        return jsonConfig;
    }
}
