/*
 * Holds one Retrofit instance with a Gson converter, rebuilt each time a base URL is chosen from
 * either the CMS or the notification string resource. The service getters create a proxy for
 * whichever URL was set last, so callers pick the URL before asking for a service. Services
 * obtained earlier keep the instance, and so the URL, they were made from.
 */
package com.peldano.retro;

import android.content.Context;

import com.peldano.R;
import com.peldano.retro.service.ApiService;
import com.peldano.retro.service.NotificationService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client whose base URL (a string resource) is switched between the CMS and the
 * notification server.
 */
public class RestClient {
    private final Context context;
    private Retrofit retrofit;

    public RestClient(Context context) {
        this.context = context;
    }

    public void setRECDBaseUrl() {
        setBaseUrl(context.getString(R.string.cms_base_url));
    }

    public void setNotificationBaseUrl() {
        setBaseUrl(context.getString(R.string.notification_base_url));
    }

    private void setBaseUrl(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public ApiService getApiService() {
        return retrofit.create(ApiService.class);
    }

    public NotificationService getNotificationService() {
        return retrofit.create(NotificationService.class);
    }
}
