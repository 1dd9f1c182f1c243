/*
 * Turns Retrofit's two callback paths into one success callback and one failure callback, with a
 * flag that tells transport errors apart from empty answers. Both overrides are final, so
 * subclasses implement only the two abstract methods.
 */
package ad.mobo.base.adapter;

import com.taldatec.mobo.MoboAdInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * House-ad request callback: an answer with at least one item is a success; an empty or
 * unsuccessful answer fails with isNetError false, a request that could not be made with true.
 */
public abstract class ApiCallback implements Callback<MoboAdInfo> {

    public abstract void onRequestSuccess(MoboAdInfo adInfo);

    public abstract void onRequestFailed(Throwable throwable, boolean isNetError);

    @Override
    public final void onResponse(Call<MoboAdInfo> call, Response<MoboAdInfo> response) {
        MoboAdInfo body = response.body();
        // A 200 answer with an empty item list fails in the same way as an HTTP error;
        // response.code() in the message tells the two apart.
        if (body == null || body.data == null || body.data.isEmpty()) {
            onRequestFailed(new IllegalStateException("no promotion, http " + response.code()), false);
        } else {
            onRequestSuccess(body);
        }
    }

    @Override
    public final void onFailure(Call<MoboAdInfo> call, Throwable throwable) {
        // Retrofit calls this when no response was obtained, for example on a network error or an
        // unexpected exception while building or reading the call.
        onRequestFailed(throwable, true);
    }
}
