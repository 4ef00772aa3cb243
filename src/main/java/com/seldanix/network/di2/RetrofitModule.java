/*
 * Sets up Retrofit for one base URL and one request type. createConverterFactory builds Gson with
 * number, map and UTC date handling, createCallAdapterFactory returns an RxJava2 adapter factory,
 * and createRetrofit joins both with a client. createClient picks that client from an
 * OkHttpComponent: the retry client plus a listener-based interceptor chain when a
 * ProgressListener is set, otherwise the client for the request type, with optional SSL settings
 * from clientConfig.
 */
package com.seldanix.network.di2;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.seldanix.network.api.NetworkClient;
import com.seldanix.network.api.config.HttpClientConfig;
import com.seldanix.network.core.converter.AutoNumberMapAdapter;
import com.seldanix.network.core.converter.GsonConverterFactory;
import com.seldanix.network.core.converter.NumberAdapters;
import com.seldanix.network.core.interceptor.InterceptorFactory;
import com.seldanix.network.core.interceptor.progress.ProgressListener;
import com.seldanix.network.di.component.OkHttpComponent;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * @ModuleName: RetrofitModule
 */
public class RetrofitModule {
    /**
     * Given to Retrofit.Builder.baseUrl, which throws when the URL is malformed or has a path that
     * does not end in "/".
     */
    private String baseUrl;
    /**
     * Chooses the client in createClient: values 0 to 7 are accepted and any other value throws,
     * except when interceptorOptions is set, where it only feeds createChain.
     */
    private int requestType;
    private NetworkClient settings;
    /**
     * When non-null, createClient skips both the request-type switch and clientConfig.
     */
    private ProgressListener interceptorOptions;
    private HttpClientConfig clientConfig;
    public RetrofitModule(NetworkClient settings, String baseUrl, int requestType,
                          ProgressListener interceptorOptions, HttpClientConfig clientConfig) {
        this.settings = settings;
        this.baseUrl = baseUrl;
        this.requestType = requestType;
        this.interceptorOptions = interceptorOptions;
        this.clientConfig = clientConfig;
    }

    /**
     * 返回CallAdapterFactory
     *
     * @return retrofit2.CallAdapter.Factory
     */
    CallAdapter.Factory createCallAdapterFactory() {
        // Calls made through this factory run synchronously on the subscribing thread unless a
        // subscriber schedules them elsewhere.
        return RxJava2CallAdapterFactory.create();
    }

    /**
     * 提供ConverterFactory
     *
     * @return retrofit2.Converter.Factory
     */
    Converter.Factory createConverterFactory() {
        // Dates are read by utcDateDeserializer; because it only deserializes, writing a Date
        // falls back to the pattern set by setDateFormat.
        return  new GsonConverterFactory(new GsonBuilder()
                .registerTypeAdapterFactory(NumberAdapters.PRIMITIVE_FACTORY)
                .registerTypeAdapterFactory(NumberAdapters.BOXED_FACTORY)
                .registerTypeAdapterFactory(AutoNumberMapAdapter.FACTORY)
                .registerTypeAdapter(Date.class, utcDateDeserializer())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                .create());
    }

    private static JsonDeserializer<Date> utcDateDeserializer() {
        return new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                // A new formatter is made per call because SimpleDateFormat is not thread-safe;
                // 'Z' is a literal letter, so the zone always comes from setTimeZone, and text
                // with fractional seconds or an offset such as +02:00 fails.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    return format.parse(json.getAsString());
                } catch (ParseException e) {
                    // Gson callers see a JsonParseException whose message is the unparsed text.
                    throw new JsonParseException(json.getAsString(), e);
                }
            }
        };
    }

    /**
     * 根据请求类型返回携带对应插件的OkHttpClient
     * @param component   构造类
     * @return okhttp3.OkHttpClient
     */
    OkHttpClient createClient(OkHttpComponent component) {
        // With a listener, the retry client is used for every request type and
        // createChain(settings, requestType, listener) is appended after its interceptors.
        if (interceptorOptions != null) {
            OkHttpClient.Builder builder = component.getRetryClient().newBuilder();
            builder.interceptors().addAll(InterceptorFactory.createChain(settings, requestType, interceptorOptions));
            return builder.build();
        }
        OkHttpClient client;
        // Example: requestType 3 returns getTimeoutClient() itself, or a copy with SSL settings
        // when clientConfig is set; values such as 8 or -1 reach the default and throw.
        switch (requestType) {
            case 0:
                client = component.getConnectionClient();
                break;
            case 1:
                client = component.getOkHttpClient();
                break;
            case 2:
                client = component.getDispatcherClient();
                break;
            case 3:
                client = component.getTimeoutClient();
                break;
            case 4:
                client = component.getAuthClient();
                break;
            case 5:
                client = component.getProxyClient();
                break;
            case 6:
                client = component.getCacheClient();
                break;
            case 7:
                client = component.getLoggingClient();
                break;
            default:
                throw new IllegalArgumentException("Unsupported request type:" + requestType);
        }
        // Sets the config's socket factory and trust manager on a derived copy, so the
        // component's client is left as it is.
        if(clientConfig != null) {
            OkHttpClient.Builder builder = client.newBuilder();
            builder.sslSocketFactory(clientConfig.getSslSocketFactory(), clientConfig.getTrustManager());
            client = builder.build();
        }

        return client;
    }

    /**
     * 构建retrofit并返回
     * @param converterFactory
     * @param callAdapterFactory
     * @param client
     * @return retrofit2.Retrofit
     */
    Retrofit createRetrofit(Converter.Factory converterFactory, CallAdapter.Factory callAdapterFactory, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory)
                .client(client)
                .build();
    }
}
