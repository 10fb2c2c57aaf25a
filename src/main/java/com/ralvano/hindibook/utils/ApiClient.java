/*
 * Builds a new Retrofit on every call, with Gson turning each JSON reply into the API interface's
 * return type; nothing is cached between calls.
 */
package com.ralvano.hindibook.utils;

import com.ralvano.hindibook.BuildConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * English content is served from Eng_API_URL; any other language from Hindi_API_URL.
     */
    public static Retrofit get(String language) {
        // Only the exact string "English" picks the English URL; null, "english" or anything else
        // gets the Hindi one.
        return new Retrofit.Builder()
                .baseUrl("English".equals(language) ? BuildConfig.Eng_API_URL : BuildConfig.Hindi_API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
