package com.norvenor.live.wallpapers.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback that hands on the parsed body. A failed call, an HTTP error or an empty
 * body all go to onFailure with mayUseCache true: the caller may then show what it stored before.
 */
public abstract class CommonCallback<T> implements Callback<T> {
    public abstract void onResponse(T body);

    public abstract void onFailure(Throwable throwable, boolean mayUseCache);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onResponse(response.body());
        } else {
            onFailure(new Throwable("HTTP " + response.code()), true);
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable throwable) {
        onFailure(throwable, true);
    }
}
