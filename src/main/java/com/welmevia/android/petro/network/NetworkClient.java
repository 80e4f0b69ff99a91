/*
 * Builds Retrofit service proxies for the server. Each createService call makes a fresh OkHttp
 * client whose interceptor adds the same basic-auth header to every request. The base URL is
 * resolved through getBaseUrl at that moment. Gson uses a yyyy-MM-dd date format, so Date fields
 * that are sent or received carry no time of day.
 */
package com.welmevia.android.petro.network;

import com.google.gson.GsonBuilder;
import com.welmevia.android.petro.util.AppConstant;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services on the server, with basic authentication. The server's address is a setting:
 * AppConstant.url when set, else the system property petro.api.url, else this machine.
 */
public class NetworkClient {
    public static final String DEFAULT_URL = "http://127.0.0.1:8080/";

    public static String getBaseUrl() {
        // An empty AppConstant.url counts as unset, the same as null.
        if (AppConstant.url != null && !AppConstant.url.isEmpty()) {
            return AppConstant.url;
        }
        // Falls back to DEFAULT_URL when the system property is absent.
        return System.getProperty("petro.api.url", DEFAULT_URL);
    }

    public static <S> S createService(Class<S> serviceClass, String username, String password) {
        // Computed once per service, so that service keeps these credentials; new ones need a new
        // createService call.
        final String credentials = Credentials.basic(username, password);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .header("Authorization", credentials)
                            .build();
                    return chain.proceed(request);
                })
                .build();
        // Retrofit requires the base URL to end in a slash, which DEFAULT_URL does.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setDateFormat("yyyy-MM-dd").create()))
                .build();
        return retrofit.create(serviceClass);
    }
}
