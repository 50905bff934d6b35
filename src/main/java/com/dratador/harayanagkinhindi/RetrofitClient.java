package com.dratador.harayanagkinhindi;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the content API. Its base URL is the system property "content.api.url", by
 * default the stub server on this machine (stubs/content-api/server.py); a changed URL rebuilds it.
 */
public class RetrofitClient {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // The property is read on every call, so changing it takes effect on the next getClient.
        String baseUrl = System.getProperty("content.api.url", "http://127.0.0.1:8787/");
        // Retrofit needs a base URL ending in "/". The default keeps that form, so its toString
        // compares equal and no rebuild happens.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks run on the main thread, where the screens touch their views.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
