/*
 * Declares a Retrofit POST translate call whose key, text and lang are sent as query parameters.
 */
package com.raltevo;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface APIHelper {
	@POST("api/v1.5/tr.json/translate")
	Call<TranslatedText> translate(@Query("key") String key, @Query("text") String text, @Query("lang") String lang);
}
