/*
 * Declares the promotion request; the absolute URL in @GET overrides Retrofit's base URL.
 */
package com.taldatec.mobo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AdApi {
    @GET("http://api2.ads.example/adserver/v1/promotion_material/p")
    Call<MoboAdInfo> fetchPromotion(@Query("placement_ID") String placementID, @Query("package_name") String packageName);
}
