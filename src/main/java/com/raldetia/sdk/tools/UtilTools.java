/*
 * Each network request starts a fresh thread and answers on the main looper. The other methods
 * read device and package facts; getChannelName relies on SDKManager.init having set the main
 * activity.
 */
package com.raldetia.sdk.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.raldetia.sdk.SDKManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** HTTP requests and device facts for the SDKs. */
public class UtilTools {

    public interface HttpResponseCallback {
        void success(byte[] data);
        void failed(int errorcode);
    }

    /** GETs url on a worker thread; answers on the main thread: success on HTTP 200, else failed(code), -1 on I/O errors. */
    public static void sendHttpRequestBack(Context context, final String url, final HttpResponseCallback callback) {
        // Bound to the main looper rather than the caller's, so the callback runs on the main
        // thread whichever thread called.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // -1 remains only for an I/O error. Any other non-200 status is passed on, so a 404
            // gives failed(404).
            int code = -1;
            byte[] data = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // 15 s each for connect and read. A timeout is an IOException, so it ends as -1.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                code = conn.getResponseCode();
                if (code == 200) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    try (InputStream in = conn.getInputStream()) {
                        for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
                    }
                    data = out.toByteArray();
                }
                conn.disconnect();
            } catch (IOException e) {
                Log.e("SDKManager", "http request failed: " + url, e);
                code = -1;
            }
            final int status = code;
            final byte[] body = data;
            // Chosen by the body, not the status: a 200 with an empty body still calls success,
            // with a zero-length array.
            main.post(() -> {
                if (body != null) callback.success(body);
                else callback.failed(status);
            });
        }).start();
    }

    /** k=v&k=v with URL-encoded values; a null value is sent empty. */
    public static String mapToUrlGetPar(HashMap<String, String> map) {
        // Pairs follow HashMap order, and keys are not encoded. For example, {q="a b", n=null}
        // gives q=a+b and n= joined by &, in either order.
        StringBuilder par = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (par.length() > 0) par.append('&');
                String value = e.getValue() == null ? "" : e.getValue();
                par.append(e.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not reached.
            throw new IllegalStateException(e);
        }
        return par.toString();
    }

    /** The CHANNEL meta-data of the game's manifest. */
    public static String getChannelName() {
        Context context = SDKManager.getInstance().getMainActivity();
        try {
            // A missing meta-data bundle throws a NullPointerException, which is caught here; a
            // missing key falls back to "".
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("CHANNEL", "");
        } catch (Exception e) {
            return "";
        }
    }

    /** The telephony device id, or "" where the system refuses it. */
    public static String getIMEI(Context context) {
        try {
            // Without the phone-state permission the system throws SecurityException. A null id
            // also becomes "".
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getVersionBuild(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
