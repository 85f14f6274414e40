// Stand-in for the maker's network library (com.bazooka.networklibs, Retrofit 2.0.0-beta2), written for this app's callers.
package com.bazooka.networklibs.core.network;

/** The envelope of every API answer: {@code {"data": <payload>}}. */
public class NetResponse<T> {

    T data;

    public T getData() {
        return data;
    }
}
