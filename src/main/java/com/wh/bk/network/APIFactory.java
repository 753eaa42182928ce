/*
 * Creates Retrofit service proxies that all share one lazily built Retrofit with Gson conversion
 * and RxJava call adapters.
 */
package com.wh.bk.network;

import com.wh.bk.BKApplication;
import com.wh.bk.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API from the backend address in the app's resources (base_url).
 */
public class APIFactory {
    private static Retrofit sRetrofit;

    public <T> T create(Class<T> service) {
        return retrofit().create(service);
    }

    /**
     * Synchronized so that threads racing on first use still build only one instance; this needs
     * BKApplication.onCreate to have run, and base_url is read only that first time.
     */
    private static synchronized Retrofit retrofit() {
        if (sRetrofit == null) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(BKApplication.getContext().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return sRetrofit;
    }
}
