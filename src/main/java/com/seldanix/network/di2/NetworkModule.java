/*
 * Builds the OkHttp layer: a cookie jar wrapping the WebView CookieManager, a 10 MiB disk cache,
 * and a base client that combines them with 60-second timeouts and any DNS from settings.
 * cloneClient and each withInterceptorN take a client and return a new one from its builder,
 * leaving the input unchanged; the interceptor variants append the chain that
 * InterceptorFactory.createChain gives for type N. Every method uses the settings captured at
 * construction.
 */
package com.seldanix.network.di2;

import android.content.Context;
import android.webkit.CookieManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

import com.seldanix.network.api.NetworkClient;
import com.seldanix.network.api.WebViewCookieJar;
import com.seldanix.network.core.interceptor.InterceptorFactory;

/**
 * 提供Cookie、缓存以及携带不同插件的OkHttpClient
 *
 * @ClassName: NetworkModule
 */
public class NetworkModule {
    /**
     * Read from settings at construction; provideCache puts the HTTP cache in its cache directory.
     */
    private Context context;
    /**
     * Dereferenced in the constructor, so a null settings fails there; after that it is shared by
     * the cookie jar, every interceptor chain and the DNS check.
     */
    private NetworkClient settings;

    public NetworkModule(NetworkClient settings) {
        this.settings = settings;
        this.context = settings.getContext();
    }

    @Singleton
    CookieJar provideCookieJar(CookieManager cookieManager) {
        // Returns a new WebViewCookieJar over the settings and the given manager on each call;
        // nothing here keeps the instance.
        return new WebViewCookieJar(settings, cookieManager);
    }

    /**
     * 此方法提供cloneClient
     *
     * @param cloneClient
     * @return okhttp3.OkHttpClient
     */
    @Singleton
    OkHttpClient cloneClient(OkHttpClient cloneClient) {
        // newBuilder().build() gives a distinct client with the same configuration, which shares
        // the source's connection pool and dispatcher, as OkHttp's derived clients do.
        return cloneClient.newBuilder().build();
    }

    /**
     * 在client中添加类型1的插件
     *
     * @param client
     * @return okhttp3.OkHttpClient
     */
    @Singleton
    OkHttpClient withInterceptor1(OkHttpClient client) {
        OkHttpClient.Builder builder = client.newBuilder();
        // The type 1 chain goes after any interceptors already in the list, so existing
        // entries keep their positions ahead of it.
        builder.interceptors().addAll(InterceptorFactory.createChain(settings, 1));
        // For a source with interceptors [A] and a chain [B, C], the built client runs A, B, C
        // while the source still runs only A.
        return builder.build();
    }

    /**
     * 在client中添加类型3的插件
     *
     * @param client
     * @return okhttp3.OkHttpClient
     */
    @Singleton
    OkHttpClient withInterceptor3(OkHttpClient client) {
        OkHttpClient.Builder builder = client.newBuilder();
        // interceptors() holds application interceptors, so the type 3 chain runs once per call
        // rather than once per network hop such as a redirect.
        builder.interceptors().addAll(InterceptorFactory.createChain(settings, 3));
        return builder.build();
    }

    /**
     * 在client中添加类型0的插件
     *
     * @param client
     * @return okhttp3.OkHttpClient
     */
    @Singleton
    OkHttpClient withInterceptor0(OkHttpClient client) {
        OkHttpClient.Builder builder = client.newBuilder();
        builder.interceptors().addAll(InterceptorFactory.createChain(settings, 0));
        return builder.build();
    }

    /**
     * 在client中添加类型4的插件
     *
     * @param client
     * @return okhttp3.OkHttpClient
     */
    @Singleton
    OkHttpClient withInterceptor4(OkHttpClient client) {
        OkHttpClient.Builder builder = client.newBuilder();
        builder.interceptors().addAll(InterceptorFactory.createChain(settings, 4));
        return builder.build();
    }

    /**
     * 在client中添加类型7的插件
     *
     * @param client
     * @return okhttp3.OkHttpClient
     */
    @Singleton
    OkHttpClient withInterceptor7(OkHttpClient client) {
        OkHttpClient.Builder builder = client.newBuilder();
        builder.interceptors().addAll(InterceptorFactory.createChain(settings, 7));
        return builder.build();
    }

    /**
     * 在client中添加类型6的插件
     * @param client
     * @return okhttp3.OkHttpClient
     */
    @Singleton
    OkHttpClient withInterceptor6(OkHttpClient client) {
        OkHttpClient.Builder builder = client.newBuilder();
        builder.interceptors().addAll(InterceptorFactory.createChain(settings, 6));
        return builder.build();
    }

    /**
     * 在client中添加类型2的插件
     * @param client
     * @return okhttp3.OkHttpClient
     */
    @Singleton
    OkHttpClient withInterceptor2(OkHttpClient client) {
        OkHttpClient.Builder builder = client.newBuilder();
        builder.interceptors().addAll(InterceptorFactory.createChain(settings, 2));
        return builder.build();
    }

    /**
     * 提供cache对象
     * @return okhttp3.Cache
     */
    @Singleton
    Cache provideCache() {
        // The cache lives in "okhttp_cache" under the app cache directory and is capped at 10 *
        // 1024 * 1024 = 10,485,760 bytes; beyond that OkHttp evicts entries.
        return new Cache(new File(context.getCacheDir(), "okhttp_cache"), 10 * 1024 * 1024);
    }

    /**
     * 构建出初始化OkHttpClient并返回
     * @param cookieJar
     * @param cache
     * @return okhttp3.OkHttpClient
     */
    @Singleton
    OkHttpClient provideOkHttpClient(CookieJar cookieJar, Cache cache) {
        OkHttpClient.Builder builder =  new OkHttpClient.Builder();
            // Connect, read and write timeouts each get 60000 ms, i.e. 60 seconds.
            builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
            builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
            builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);

            builder.cookieJar(cookieJar);
            builder.cache(cache);
        // The system resolver is replaced only when settings returns a Dns; getDns() is read once
        // for the check and again for the value.
        if(settings.getDns() != null) {
            builder.dns(settings.getDns());
        }
        return builder.build();
    }

    /**
     * 在client中添加类型5的插件
     * @param client
     * @return okhttp3.OkHttpClient
     */
    @Singleton
    OkHttpClient withInterceptor5(OkHttpClient client) {
        OkHttpClient.Builder builder = client.newBuilder();
        builder.interceptors().addAll(InterceptorFactory.createChain(settings, 5));
        return builder.build();
    }
}
