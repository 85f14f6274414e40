/*
 * Retrofit declaration of two GET calls whose relative paths are resolved against the base URL
 * given when BaseActivity builds the service.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import com.bazooka.networklibs.core.network.NetResponse;
import com.selravik.picture.grid.art.frame.ui.model.Data;
import com.selravik.picture.grid.art.frame.ui.model.PhotoFrames;

import java.util.List;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

/** The app's own API on the content server: sticker categories and frame categories. */
public interface AppService {

    /**
     * The locale becomes a query parameter, for example "?locale=vi".
     */
    @GET("APP_DG/API/sticker")
    Call<NetResponse<Data>> getListSticker(@Query("locale") String locale);

    @GET("APP_DG/API/frame")
    Call<NetResponse<List<PhotoFrames>>> getListFrame();
}
