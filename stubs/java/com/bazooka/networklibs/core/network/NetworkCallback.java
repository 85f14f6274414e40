// Stand-in for the maker's network library (com.bazooka.networklibs, Retrofit 2.0.0-beta2), written for this app's callers.
package com.bazooka.networklibs.core.network;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/** Turns Retrofit's answer into onSuccess(body) for a successful answer with a body, else onFailed. */
public abstract class NetworkCallback<T> implements Callback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailed(NetworkError error);

    @Override
    public void onResponse(Response<T> response, Retrofit retrofit) {
        if (response != null && response.isSuccess() && response.body() != null) {
            onSuccess(response.body());
        } else if (response == null) {
            onFailed(new NetworkError("No response"));
        } else {
            onFailed(new NetworkError("HTTP " + response.code() + " " + response.message()));
        }
    }

    @Override
    public void onFailure(Throwable t) {
        onFailed(new NetworkError(t));
    }
}
