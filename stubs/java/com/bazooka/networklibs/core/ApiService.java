// Stand-in for the maker's network library (com.bazooka.networklibs, Retrofit 2.0.0-beta2), written for this app's callers.
package com.bazooka.networklibs.core;

import com.bazooka.networklibs.core.model.Advertisement;
import com.bazooka.networklibs.core.model.ListMoreApp;
import com.bazooka.networklibs.core.model.MoreAppFullBanner;
import com.bazooka.networklibs.core.model.MoreAppSuggest;
import com.bazooka.networklibs.core.network.NetResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.http.Url;

/** Web service of the content server; paths are relative to the base address of RestClient. */
public interface ApiService {

    @GET("APP_DG/API/navigate_ads")
    Call<NetResponse<Advertisement>> getNavigateAds(@Query("package") String packageName);

    @GET("APP_DG/API/more_app")
    Call<NetResponse<ListMoreApp>> getListMoreApp(@Query("package") String packageName, @Query("lang") String lang);

    @GET("APP_DG/API/more_app_suggest")
    Call<NetResponse<MoreAppSuggest>> getMoreAppSuggest(@Query("lang") String lang);

    @GET("APP_DG/API/more_app_full_banner")
    Call<NetResponse<MoreAppFullBanner>> getMoreAppFullBanner(@Query("lang") String lang);

    /** A plain text answer from a full address (the body comes through as it is). */
    @GET
    Call<String> getLocalISO(@Url String url);
}
