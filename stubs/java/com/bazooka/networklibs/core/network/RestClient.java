// Stand-in for the maker's network library (com.bazooka.networklibs, Retrofit 2.0.0-beta2), written for this app's callers.
package com.bazooka.networklibs.core.network;

import com.bazooka.networklibs.core.ApiService;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit.Converter;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Shared Retrofit client. The base address is the system property {@code photo.server.url}
 * (default {@code http://203.0.113.10/}); the instance is rebuilt when that setting changes.
 */
public class RestClient {

    private static RestClient instance;

    private final String baseUrl;
    private final Retrofit retrofit;
    private final ApiService service;

    protected RestClient(OkHttpClient client) {
        baseUrl = serverUrl();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(new StringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        service = retrofit.create(ApiService.class);
    }

    public static synchronized RestClient getInstance() {
        if (instance == null || !instance.baseUrl.equals(serverUrl())) {
            instance = new RestClient(new OkHttpClient());
        }
        return instance;
    }

    static String serverUrl() {
        String url = System.getProperty("photo.server.url", "http://203.0.113.10/");
        return url.endsWith("/") ? url : url + "/";
    }

    public ApiService getService() {
        return service;
    }

    /** Gives a String-typed answer as the raw body text; other types go on to Gson. */
    static class StringConverterFactory extends Converter.Factory {
        private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");

        @Override
        public Converter<ResponseBody, ?> fromResponseBody(Type type, Annotation[] annotations) {
            if (type != String.class) return null;
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody body) throws IOException {
                    return body.string();
                }
            };
        }

        @Override
        public Converter<?, RequestBody> toRequestBody(Type type, Annotation[] annotations) {
            if (type != String.class) return null;
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) {
                    return RequestBody.create(TEXT, value);
                }
            };
        }
    }
}
