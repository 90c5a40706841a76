/*
 * Builds one Retrofit client on first use and returns the same one afterwards. Its base URL comes
 * from the system property phoneflash.api.url when it is set, else from a built-in default.
 * Responses are parsed with Gson, and each request and response body is logged through OkHttp.
 */
package com.jalmezo.phoneflash.util;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit client = null;

    /**
     * @return Retrofit
     */
    public static Retrofit getClient() {
        if (client == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.addInterceptor(loggingInterceptor);
            client = new Retrofit.Builder()
                    .baseUrl(System.getProperty("phoneflash.api.url", "https://storage.bhs3.cloud.ovh.net/v1/AUTH_YOUR_PROJECT_ID/backup/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build();
        }
        return client;
    }
}
