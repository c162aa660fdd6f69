/*
 * SDKManager.init sets the appid and listener and then calls initSDK, callSDKFun runs exeSDKFun on
 * the UI thread, and the activity hooks do nothing by default. The manager reads the name right
 * after construction, so a subclass must set it in its constructor.
 */
package com.raldetia.sdk;

import android.app.Activity;

import com.raldetia.sdk.bean.SDKBean;
import com.raldetia.sdk.bean.SDKRequestBean;

/**
 * Base of every SDK that SDKManager drives: its name, appid, the listener that takes its
 * results, and the lifecycle hooks of the game's main activity.
 */
public abstract class SDKSup {

    public interface ReqListener {
        void onSuccess(SDKSup sdk);
        void onSuccess(SDKSup sdk, SDKRequestBean bean);
        void onFailed(SDKSup sdk, int code);
        void onCancel(SDKSup sdk, int code);
    }

    private String sdkName = "";
    private String appid = "";
    private ReqListener reqListener = null;

    public void setSdkName(String sdkName) { this.sdkName = sdkName; }
    public String getSdkName() { return sdkName; }
    public void setAppid(String appid) { this.appid = appid; }
    public String getAppid() { return appid; }
    public void setReqListener(ReqListener reqListener) { this.reqListener = reqListener; }
    public ReqListener getReqListener() { return reqListener; }

    public Activity getMainActivity() {
        return SDKManager.getInstance().getMainActivity();
    }

    public abstract boolean initSDK();

    /**
     * Receives the SDKPayBean that callSDKFun parsed. The tests use funType 2, 5, 6 and 7 for
     * "baidu" and 9 for "DriftAudio".
     */
    public abstract boolean exeSDKFun(int funType, SDKBean sdkBean);

    public void activityOnResume() {}

    public void activityOnPause() {}

    public void activityOnDestroy() {}
}
