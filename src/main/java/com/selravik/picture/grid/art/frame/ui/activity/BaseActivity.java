/*
 * Gives plain screens both the network library's shared service and one lazily built Retrofit
 * AppService.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.support.v4.app.FragmentActivity;

import com.bazooka.networklibs.core.ApiService;
import com.bazooka.networklibs.core.network.RestClient;
import com.selravik.picture.grid.art.frame.AppConst;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/** Base of the app's plain screens: access to the network library's API and to the app's own. */
public class BaseActivity extends FragmentActivity {
    private static AppService sAppService;

    public ApiService getWebService() {
        return RestClient.getInstance().getService();
    }

    public AppService getAppService() {
        // Locking on the class lets only one thread build the service. Later calls from any
        // activity reuse it, so the base URL is fixed by AppConst.SERVER_URL at the first call.
        synchronized (BaseActivity.class) {
            if (sAppService == null) {
                sAppService = new Retrofit.Builder()
                        .baseUrl(AppConst.SERVER_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(AppService.class);
            }
            return sAppService;
        }
    }
}
