/*
 * Gives every caller one shared Retrofit instance, kept in a static field for the life of the
 * process. The Context argument is never read.
 */
package com.branelix.studentneet.Server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.branelix.studentneet.Utilities.Constants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app, on Constants.BASE_URL. Built on the first call and reused
 * after that, with its callbacks run on the main thread. ResponseBody replies come back raw; model lists and @Body lists go through Gson.
 */
public class ApiClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient(Context context) {
        if (retrofit == null) {
            // Lenient mode makes Gson accept replies that are not strict JSON instead of throwing
            // during conversion.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    // callbacks on the main thread, where the screens touch their views
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
        }
        // Every later call returns this same instance, so the base URL and converter set on the
        // first call stay in force.
        return retrofit;
    }
}
