package com.norvenor.live.wallpapers.network;

import com.norvenor.live.wallpapers.network.entity.ListResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback for list answers that hands on the list itself. A failed call, an HTTP error
 * or an empty body all go to onFailure.
 */
public abstract class ListCallback<T> implements Callback<ListResponse<T>> {
    public abstract void onResponse(List<T> data);

    public abstract void onFailure(Throwable throwable);

    @Override
    public final void onResponse(Call<ListResponse<T>> call, Response<ListResponse<T>> response) {
        if (response.isSuccessful() && response.body() != null) {
            onResponse(response.body().getData());
        } else {
            onFailure(new Throwable("HTTP " + response.code()));
        }
    }

    @Override
    public final void onFailure(Call<ListResponse<T>> call, Throwable throwable) {
        onFailure(throwable);
    }
}
