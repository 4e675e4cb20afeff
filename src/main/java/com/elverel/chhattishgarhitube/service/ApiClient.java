/*
 * Builds the Retrofit ApiService against the base_url resource. It also wraps asynchronous calls
 * so that callers pass only a handler for success.
 */
package com.elverel.chhattishgarhitube.service;

import android.content.Context;

import com.elverel.chhattishgarhitube.R;

import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    /**
     * Builds a new Retrofit instance on every call. Scalars is added before Gson so that String
     * replies, such as the user id, are read as plain text and not parsed as JSON.
     */
    public static ApiService getApiService(Context context){
        return new Retrofit.Builder().baseUrl(context.getString(R.string.base_url))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);
    }

    public static <T> void enqueue(Call<T> call, Consumer<T> onAnswer){
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Network failures, handled by the empty onFailure, and non-2xx replies are both
                // dropped. onAnswer then never runs and the caller gets no signal. On a success
                // onAnswer may still get a null body.
                if (response.isSuccessful()) {
                    onAnswer.accept(response.body());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) { }
        });
    }
}
