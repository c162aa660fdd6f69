/*
 * Billing and sign-in stand-in: sign-in answers for the uid in the system property dk.uid with the
 * code in dk.code (7000 if unset), the pay center answers unpaid unless a test sets another status,
 * exit asks with a plain dialog. Every call is logged under "DKPlatform".
 */
package com.duoku.platform.single;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

import org.json.JSONObject;

public class DKPlatform {
    private static final String TAG = "DKPlatform";
    private static final int UNPAID = 3015;
    private static final DKPlatform instance = new DKPlatform();
    private static int nextPayStatus = UNPAID;

    public static DKPlatform getInstance() { return instance; }

    /** For tests only: the status that the next pay answers. */
    public static void setNextPayStatus(int status) { nextPayStatus = status; }

    public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, IDKSDKCallBack callback) {
        Log.d(TAG, "init " + mode);
        callback.onResponse("{\"function_code\":5001}");
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
        Log.d(TAG, "bdgameInit");
        callback.onResponse("{\"function_code\":5001}");
    }

    public void invokeBDInit(Activity activity, IDKSDKCallBack callback) {
        Log.d(TAG, "invokeBDInit");
    }

    public void invokeBDLogin(Activity activity, IDKSDKCallBack callback) {
        Log.d(TAG, "invokeBDLogin");
        callback.onResponse(signIn());
    }

    public void invokeBDChangeAccount(Activity activity, IDKSDKCallBack callback) {
        Log.d(TAG, "invokeBDChangeAccount");
        callback.onResponse(signIn());
    }

    private static String signIn() {
        String uid = System.getProperty("dk.uid");
        return uid == null ? "{\"function_code\":7001}"
                : "{\"function_code\":" + System.getProperty("dk.code", "7000") + ",\"bd_uid\":" + JSONObject.quote(uid) + "}";
    }

    public void invokePayCenterActivity(Activity activity, GamePropsInfo props, Object a, Object b, IDKSDKCallBack callback) {
        int status = nextPayStatus;
        nextPayStatus = UNPAID;
        Log.d(TAG, "pay " + props + " -> " + status);
        callback.onResponse("{\"function_status_code\":" + status + "}");
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
        new AlertDialog.Builder(activity).setMessage("退出游戏？").setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> callback.onResponse("{\"function_code\":0}")).show();
    }

    public void resumeBaiduMobileStatistic(Activity activity) { Log.d(TAG, "resume statistic"); }

    public void pauseBaiduMobileStatistic(Activity activity) { Log.d(TAG, "pause statistic"); }
}
