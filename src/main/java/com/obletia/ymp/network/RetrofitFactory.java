/*
 * Builds the Retrofit instance for the API calls: an OkHttp client with a disk cache under the app
 * cache directory, an interceptor that sets cache headers by connectivity, Gson conversion of JSON
 * bodies and an RxJava call adapter. Each call to createRetrofit builds a new client and Cache.
 */
package com.obletia.ymp.network;

import android.content.Context;

import com.obletia.ymp.MyApplication;
import com.obletia.ymp.Utils.AppHelper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitFactory  {

    /**
     * One static interceptor instance is shared by every client that createRetrofit builds.
     */
    static final Interceptor cacheInterceptor = new Interceptor() {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // Customize the request
            CacheControl.Builder builder = new CacheControl.Builder();
            // Online, the request asks for max-age 0 while accepting up to 365 days of staleness;
            // offline it is sent unchanged.
            builder.maxAge(0, TimeUnit.SECONDS);
            builder.maxStale(365, TimeUnit.DAYS);
            CacheControl cacheControl = builder.build();
            Request request = chain.request();
            request = AppHelper.isNetworkConnected(MyApplication.getAppContext())
                    ? request.newBuilder().cacheControl(cacheControl).build() : request;

            // Connectivity is checked again after the call, so the response branch can differ from
            // the request branch; online the response gets max-age=3600 (60*60 s, one hour),
            // offline max-stale=2419200 (60*60*24*28 s, 28 days).
            Response response = chain.proceed(request);

            // Customize or return the response
            return AppHelper.isNetworkConnected(MyApplication.getAppContext())
                    ? response.newBuilder().header("Cache-Control", "public, max-age=" + 60 * 60)
                    .build()
                    : response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale="
                            + 60 * 60 * 24 * 28).build();

        }
    };

    public static Retrofit createRetrofit(Context context) {

        final File baseDir = MyApplication.getAppContext().getCacheDir();
        final File cacheDir = new File(baseDir, "responses");
        final int cacheSize = 200 * 1024 * 1024; // 200 MiB
        // 200 * 1024 * 1024 is 209,715,200 bytes, which still fits in an int.
        final Cache cache = new Cache(cacheDir, cacheSize);

        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(cacheInterceptor)
                .cache(cache)
                .build();

        // The base URL comes from the ymp.api.url system property or the default, and Retrofit
        // rejects a base URL that does not end in "/"; GsonConverterFactory.create() uses a
        // default Gson, which maps keys by @SerializedName and ignores @Expose.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("ymp.api.url", "https://www.googleapis.com/youtube/v3/"))
                .client(client)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        return retrofit;
    }

}
