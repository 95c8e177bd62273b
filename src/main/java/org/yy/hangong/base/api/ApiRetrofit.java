/*
 * One shared Retrofit client for the app's API, using Gson conversion, RxJava call adapters and an
 * OkHttp client with 10 s timeouts and a 10 MiB disk cache. Each call passes through the cache,
 * header and log interceptors in that order. The header step adds fixed app headers, the cookie
 * from the last response and a bearer token taken from MAppliction.userToken. The log step reads
 * the whole response, logs it, records set-cookie for the next request and rebuilds the body. When
 * offline, requests are forced to use cached responses.
 */
package org.yy.hangong.base.api;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import org.yy.hangong.base.MAppliction;

import unnamed.AppUtils;
import okio.Buffer;
import okhttp3.Cache;
import okhttp3.CacheControl;
import retrofit2.converter.gson.GsonConverterFactory;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import unnamed.NetworkUtils;
import okhttp3.OkHttpClient;
import unnamed.Logger;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ApiRetrofit {

    private static ApiRetrofit mApiRetrofit;

    private final Retrofit mRetrofit;

    private String cookie;

    public ApiRetrofit() {
        // The interceptor fields are initialized before the constructor body runs, so getClient
        // sees them set. The base URL comes from the app.api.url system property when set.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("app.api.url", "https://app.example/"))
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(getClient(10, 10, 10))
                .build();
    }

    public static ApiRetrofit getInstance() {
        if (null == mApiRetrofit) {
            // Checks again under the lock because another thread may have created the instance
            // while this one waited.
            synchronized (Object.class) {
                if (null == mApiRetrofit) {
                    mApiRetrofit = new ApiRetrofit();
                }
            }
        }
        return mApiRetrofit;
    }

    public <T> T getApi(Class<T> calssApi) {
        // Retrofit builds a new proxy for the interface on each call.
        return mRetrofit.create(calssApi);
    }



    /**
     * 云端响应头拦截器，用来配置缓存策略
     */
    private Interceptor mCacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            CacheControl.Builder builder = new CacheControl.Builder();
            // An offline request accepts a cached response of any age up to 365 days past
            // freshness.
            builder.maxAge(0, TimeUnit.SECONDS);
            builder.maxStale(365, TimeUnit.DAYS);
            CacheControl cacheControl = builder.build();
            Request request = chain.request();
            // Only offline requests are changed; online ones go out as built.
            if (!NetworkUtils.isConnected()) {
                request = request.newBuilder()
                        .cacheControl(cacheControl)
                        .build();
            }
            Response originalResponse = chain.proceed(request);
            if (NetworkUtils.isConnected()) {
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public ,max-age=" + 0)
                        .build();
            } else {
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + 28 * 24 * 60 * 60)
                        .build();
            }
        }
    };

    /**
     * app请求头拦截器
     */
    private Interceptor mHeaderInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            builder.addHeader("version", "2.1.0");
            builder.addHeader("deviceType", "phone_android");
            builder.addHeader("channel", "oppo");
            builder.addHeader("model", Build.MODEL);
            // The cookie comes from the previous response, and Connection close is added only when
            // a cookie is sent.
            if (!TextUtils.isEmpty(cookie)) {
                builder.addHeader("Cookie", cookie);
                if (Build.VERSION.SDK_INT > 13) {
                    builder.addHeader("Connection", "close");
                }
            }
            // Read on every request, so a new or cleared token takes effect without rebuilding the
            // client.
            if (!TextUtils.isEmpty(MAppliction.userToken)) {
                builder.addHeader("Authorization", "Bearer " + MAppliction.userToken);
            }
            return chain.proceed(builder.build());
        }
    };

    /**
     * app请求日志拦截器
     */
    private Interceptor mLogInterceptor = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            long requestTime = System.currentTimeMillis();
            Response response = chain.proceed(chain.request());

            long responseTime = System.currentTimeMillis();
            MediaType mediaType = response.body().contentType();
            // string() consumes the body, which is why the response is rebuilt below with the same
            // text and media type.
            String resp = response.body().string();

            Logger.verbose("----------Request Start----------------");
            Logger.verbose("| " + request.toString());
            RequestBody requestBody = request.body();
            String body = "";
            // Multipart bodies are not logged; other bodies are URL-decoded for readability.
            if (requestBody != null && !(requestBody instanceof MultipartBody)) {
                body = bodyToString(requestBody);
                try {
                    body = URLDecoder.decode(body);
                } catch (IllegalArgumentException e) {
                    // A '%' that is not an escape, as in user text, is logged as it is.
                }
            }
            Logger.verbose("| RequestBody " + body);
            Logger.json("| Response:" + resp);
            Logger.verbose("----------Request End:" + (responseTime - requestTime) + "毫秒----------");

            // Overwritten on every response: OkHttp returns the last set-cookie value, or null
            // when there is none, which drops the Cookie header from the next request.
            cookie = response.headers().get("set-cookie");

            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, resp))
                    .build();
        }
    };

    private static String bodyToString(final RequestBody requestBody) {
        try {
            final Buffer buffer = new Buffer();
            // A null body logs as an empty string, and a write failure logs a fixed text in place
            // of the body.
            if (requestBody != null)
                requestBody.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }


    /**
     * client创建
     */
    private OkHttpClient getClient(long connectTimeout, long readTimeout, long writeTimeout) {
        // 10 * 1024 * 1024 = 10485760 bytes, stored in the app cache directory under responses.
        int cacheSize = 10 * 1024 * 1024;
        File cacheFile = new File(AppUtils.getContext().getCacheDir(), "responses");
        Cache cache = new Cache(cacheFile, cacheSize);
        // Header and log interceptors run at the application level, once per call. The cache
        // interceptor runs there too, so an offline request reaches the cache with max-stale, and
        // next to the network, so stored responses carry its Cache-Control.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(mCacheInterceptor)
                .addNetworkInterceptor(mCacheInterceptor)
                .addInterceptor(mHeaderInterceptor)
                .addInterceptor(mLogInterceptor)
                .cache(cache);
        // All three are in seconds; the constructor passes 10 for each.
        clientBuilder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        clientBuilder.readTimeout(readTimeout, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
        return clientBuilder.build();
    }

}
