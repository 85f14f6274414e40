// Stand-in for the maker's network library (com.bazooka.networklibs, Retrofit 2.0.0-beta2), written for this app's callers.
package com.bazooka.networklibs.core.network;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/** A client like RestClient whose connect, read and write timeouts are the given seconds. */
public class RestClientTimeout extends RestClient {

    private RestClientTimeout(OkHttpClient client) {
        super(client);
    }

    public static RestClientTimeout newInstance(int seconds) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(seconds, TimeUnit.SECONDS);
        client.setReadTimeout(seconds, TimeUnit.SECONDS);
        client.setWriteTimeout(seconds, TimeUnit.SECONDS);
        return new RestClientTimeout(client);
    }
}
