/*
 * Retrofit interface for the CMS: fetches one school's menu by its numeric id.
 */
package com.peldano.retro.service;

import com.peldano.model.CmsMenuList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The CMS.
 */
public interface ApiService {
    @GET("schools/{schoolId}/menu")
    Call<CmsMenuList> getMenu(@Path("schoolId") int schoolId);
}
