/*
 * Requests go through one shared OkHttp client whose interceptors run in the order added. The
 * network check runs first and the host rewrite second, so an offline call fails before any
 * address is looked up. Retrofit objects are cached per converter type on that client.
 * setObservable2 subscribes on the io scheduler and delivers to the caller's RxCallback on the
 * main thread, through a Handler-backed scheduler and wrapped in a ProgressSubscriber.
 */
package com.sellevik.p2psbase.http.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.sellevik.p2psbase.http.ProgressSubscriber;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.WidgetApplication;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Builds the Retrofit services (RxJava 1 call adapter over one OkHttp client) and runs their
 * calls. Each service method names its host in the "url_name" header: company_url is the stored
 * company's domain_address, admin_url and thirdform_url come from the Java system properties of
 * the same names. An interceptor removes the header and moves the request onto that host, keeping
 * the method's relative path under the host's base path.
 */
public class ApiFactory {

    /**
     * Service methods must send exactly this header name, or the request stays on the placeholder
     * base.
     */
    private static final String HEADER_URL_NAME = "url_name";
    private static final String URL_COMPANY = "company_url";
    private static final String URL_ADMIN = "admin_url";
    private static final String URL_THIRDFORM = "thirdform_url";

    /** Placeholder base; every request carrying url_name is moved off it by the interceptor. */
    private static final String PLACEHOLDER_BASE_URL = "http://localhost/";

    /**
     * Applied separately to connect, read and write, so any one slow phase can fail a call after
     * 30 seconds.
     */
    private static final int TIMEOUT_SECONDS = 30;

    /**
     * Volatile so the unlocked null check in getInstance never sees a half-built factory.
     */
    private static volatile ApiFactory instance;

    private final OkHttpClient okHttpClient;
    /**
     * Keyed by converter type; read and written only inside the synchronized getRetrofit.
     */
    private final Map<Integer, Retrofit> retrofits = new HashMap<>();
    private Scheduler mainThreadScheduler;

    private ApiFactory() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new NetworkCheckInterceptor())
                .addInterceptor(new HostInterceptor())
                .build();
    }

    public static ApiFactory getInstance() {
        if (instance == null) {
            synchronized (ApiFactory.class) {
                if (instance == null) {
                    instance = new ApiFactory();
                }
            }
        }
        return instance;
    }

    /**
     * @param type BaseConstants.TYPE_STRING for services returning raw text (scalars converter);
     *             any other type converts bodies with Gson
     */
    public <T> T createApi(Class<T> serviceClass, int type) {
        return getRetrofit(type).create(serviceClass);
    }

    /**
     * Synchronized so two threads asking for the same type at once build only one Retrofit. The
     * first call for a type builds it, and later calls reuse it.
     */
    private synchronized Retrofit getRetrofit(int type) {
        Retrofit retrofit = retrofits.get(type);
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(PLACEHOLDER_BASE_URL)
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
            // TYPE_STRING gets the scalars converter; every other value, known or not, gets Gson.
            if (type == BaseConstants.TYPE_STRING) {
                builder.addConverterFactory(ScalarsConverterFactory.create());
            } else {
                builder.addConverterFactory(GsonConverterFactory.create());
            }
            retrofit = builder.build();
            retrofits.put(type, retrofit);
        }
        return retrofit;
    }

    /**
     * Runs the call on the io scheduler and hands the results to the callback on the main thread,
     * with the loading dialog of ProgressSubscriber when isShowLoading is set.
     */
    public <T> void setObservable(Context context, Observable<T> observable, boolean isShowLoading,
                                  boolean isCanCancel, RxCallback<T> callback) {
        setObservable2(context, observable, isShowLoading, isCanCancel, "", callback);
    }

    /**
     * As setObservable, with tipText shown in the loading dialog ("" for the default text).
     */
    public <T> void setObservable2(Context context, Observable<T> observable, boolean isShowLoading,
                                   boolean isCanCancel, String tipText, final RxCallback<T> callback) {
        // A null observable is only logged, so the callback never hears of it, not even through
        // onError.
        if (observable == null) {
            LogUtils.error("observable 不能为空");
            return;
        }
        // subscribeOn runs the request on an io thread, unsubscribeOn keeps teardown off the main
        // thread, and observeOn moves every result onto the main thread for the callback.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(new ProgressSubscriber<T>(context, isShowLoading, isCanCancel, tipText) {
                    @Override
                    public void onNext(T t) {
                        // A null callback is allowed, and the value is then dropped.
                        if (callback != null) {
                            callback.onNext(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("request failed: " + e);
                        // ProgressSubscriber's own error handling runs before the callback's.
                        super.onError(e);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (callback != null) {
                            callback.onCompleted();
                        }
                    }
                });
    }

    /**
     * rx 1 has no Android scheduler here: this one posts to a Handler on the main Looper.
     */
    private synchronized Scheduler mainThread() {
        // One scheduler per factory. Each task it receives is posted to the main Looper as a
        // Handler message, so results keep their order and run on the UI thread.
        if (mainThreadScheduler == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            mainThreadScheduler = Schedulers.from(new Executor() {
                @Override
                public void execute(Runnable command) {
                    handler.post(command);
                }
            });
        }
        return mainThreadScheduler;
    }

    /**
     * The base address for a url_name value, or null when none is set.
     */
    private static String baseUrlFor(String urlName) {
        String url = null;
        if (URL_COMPANY.equals(urlName)) {
            try {
                // A failure reading the company is logged and treated as no address, which later
                // fails the request.
                url = AppConfig.getCompanyUrl();
            } catch (Exception e) {
                LogUtils.error("company url unavailable: " + e.getMessage());
            }
        } else if (URL_ADMIN.equals(urlName) || URL_THIRDFORM.equals(urlName)) {
            // Read afresh on every request, so a property set later takes effect on the next call.
            url = System.getProperty(urlName);
        }
        if (url == null || url.trim().length() == 0) {
            return null;
        }
        url = url.trim();
        // A value that already names http or https keeps its scheme; anything else is assumed to
        // be plain http.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        return url;
    }

    /**
     * Reads and removes the url_name header and rewrites scheme, host, port and base path.
     */
    private static class HostInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String urlName = request.header(HEADER_URL_NAME);
            // With no header, the request goes out unchanged to the placeholder base.
            if (urlName == null) {
                return chain.proceed(request);
            }
            String base = baseUrlFor(urlName);
            HttpUrl baseUrl = base == null ? null : HttpUrl.parse(base);
            if (baseUrl == null) {
                // UnknownHostException is an IOException, so Retrofit reports it to the
                // subscriber's onError.
                throw new UnknownHostException("no address set for " + urlName);
            }
            HttpUrl oldUrl = request.url();
            // A base path of /api becomes /api/, so the relative part can be appended directly.
            String basePath = baseUrl.encodedPath();
            if (!basePath.endsWith("/")) {
                basePath = basePath + "/";
            }
            // OkHttp paths always start with a slash, and dropping it gives the relative part, so
            // /user/login under a base path of /api/ becomes /api/user/login.
            String relativePath = oldUrl.encodedPath().substring(1);
            // Built from the old URL, so its query string is kept and only the scheme, host, port
            // and path change.
            HttpUrl newUrl = oldUrl.newBuilder()
                    .scheme(baseUrl.scheme())
                    .host(baseUrl.host())
                    .port(baseUrl.port())
                    .encodedPath(basePath + relativePath)
                    .build();
            // The routing header is removed so the server never receives it.
            Request newRequest = request.newBuilder()
                    .removeHeader(HEADER_URL_NAME)
                    .url(newUrl)
                    .build();
            return chain.proceed(newRequest);
        }
    }

    /**
     * Fails a call at once with NoNetworkException when no network is connected.
     */
    private static class NetworkCheckInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Context context = WidgetApplication.getGlobalContext();
            // Without a global context or a ConnectivityManager, the check is skipped and the
            // request proceeds.
            if (context != null) {
                ConnectivityManager manager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager != null) {
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    if (info == null || !info.isConnected()) {
                        // Thrown before chain.proceed, so no connection is attempted; as an
                        // IOException it reaches onError.
                        throw new NoNetworkException();
                    }
                }
            }
            return chain.proceed(chain.request());
        }
    }
}
