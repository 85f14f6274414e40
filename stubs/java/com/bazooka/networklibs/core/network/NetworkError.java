// Stand-in for the maker's network library (com.bazooka.networklibs, Retrofit 2.0.0-beta2), written for this app's callers.
package com.bazooka.networklibs.core.network;

/** Why a request gave no data: an HTTP error, an empty body, or a transport failure. */
public class NetworkError extends Exception {

    public NetworkError(String message) {
        super(message);
    }

    public NetworkError(Throwable cause) {
        super(String.valueOf(cause), cause);
    }
}
