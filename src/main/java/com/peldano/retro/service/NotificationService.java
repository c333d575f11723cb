/*
 * Retrofit interface for the notification server: registers a device token for one school id as a
 * form-encoded POST whose response has no body.
 */
package com.peldano.retro.service;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The notification server.
 */
public interface NotificationService {
    @FormUrlEncoded
    @POST("register")
    Call<Void> registerDevice(@Field("school_id") int schoolId, @Field("token") String token);
}
