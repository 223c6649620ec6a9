/*
 * Builds a User-Agent string from the app label, version name, Android release and device build
 * fields, and stores it in the http.agent system property. The OkHttp interceptor then copies that
 * property onto outgoing requests that have no User-Agent header. setUserAgentSystemProperty must
 * run before requests are sent for the header to appear.
 */
package com.tellevel.mobile.auth.client;

import java.io.IOException;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserAgentInterceptor implements Interceptor {

    private static final Logger logger = LoggerFactory.getLogger("UserAgentInterceptor");

    public static void setUserAgentSystemProperty(Context context) {
        String appName = context.getString(context.getApplicationInfo().labelRes);

        String androidVersion = "Android " + Build.VERSION.RELEASE + " SDK-" + Build.VERSION.SDK_INT;
        String hardwareInfo = Build.MANUFACTURER + " Model: " + Build.MODEL + " Product: " + Build.PRODUCT;

        // This placeholder stays if the package lookup fails, so the agent string is still built
        // with it in the version slot; despite the variable name, the value read is the version
        // name.
        String packageName = "UNKNOWN-VERSION";
        try {
            packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            logger.error("Error reading package name to set user agent", e);
        }

        System.setProperty("http.agent", appName + "/" + packageName + "(ANDROID;  " + androidVersion + "; Device: " + hardwareInfo + "; HttpClient: " + "OkHttp3" + ")");
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        String userAgent = System.getProperty("http.agent");

        // Request customization: add request headers

        Request.Builder requestBuilder;
        // An existing User-Agent header on the request is left untouched, and nothing is added
        // while the property is unset.
        if ((userAgent != null) && (original.header("User-Agent") == null)) {
            requestBuilder = original.newBuilder()
                    .addHeader("User-Agent", userAgent);
        } else {
            requestBuilder = original.newBuilder();
        }

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
