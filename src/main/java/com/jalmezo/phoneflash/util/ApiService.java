/*
 * Retrofit interface whose one call fetches color_data.json, parsed as MediaResponse.
 */
package com.jalmezo.phoneflash.util;

import com.jalmezo.phoneflash.database.MediaResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiService {
    @GET("color_data.json")
    Call<MediaResponse> getColorData();

}
