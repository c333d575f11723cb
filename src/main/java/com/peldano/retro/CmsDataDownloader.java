package com.peldano.retro;

import com.peldano.model.CmsMenuList;
import com.peldano.retro.service.ApiService;
import com.peldano.util.functional.Failure;
import com.peldano.util.functional.Result;
import com.peldano.util.functional.Success;

import java.io.IOException;

import retrofit2.Response;

public class CmsDataDownloader {
    /**
     * The school's menu from the CMS; a Failure on any answer but a 2xx with a body, or when the
     * CMS can't be reached.
     */
    public static Result<CmsMenuList> downloadMenuData(ApiService apiService, int schoolId) {
        try {
            Response<CmsMenuList> response = apiService.getMenu(schoolId).execute();

            if (response.isSuccessful() && null != response.body()) {
                return new Success<CmsMenuList>(response.body());
            }
            return new Failure<CmsMenuList>("CMS answered HTTP " + response.code() + " for school " + schoolId);
        } catch (IOException e) {
            return new Failure<CmsMenuList>("CMS not reached for school " + schoolId + ": " + e);
        }
    }
}
