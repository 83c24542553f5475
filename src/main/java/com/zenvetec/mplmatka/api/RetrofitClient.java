package com.zenvetec.mplmatka.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the app's server. Replies are delivered on the main thread.
 */
public class RetrofitClient {

    /**
     * The server's base URL: the system property "mplmatka.server", by default the stand-in
     * server (stubs/server.py) on this machine.
     */
    public static String baseUrl() {
        return System.getProperty("mplmatka.server", "http://127.0.0.1:8765/");
    }

    public static Retrofit getRetrofit() {
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build();
    }
}
