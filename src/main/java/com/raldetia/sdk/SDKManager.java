/*
 * init builds the two SDKs, gives each the appid and this manager as its listener, and files them
 * under their own names. The static Lua entry points look an SDK up by that name, parse the call's
 * JSON into an SDKPayBean and post the work to the UI thread. Results come back through the
 * ReqListener methods and onSDKCall, which all pass through toLua. init must run first: until then
 * the SDK map is empty, so callSDKFun answers false, and the activity the other entry points use
 * is null.
 */
package com.raldetia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.raldetia.sdk.WebView.WebActivity;
import com.raldetia.sdk.baidu.BaiduSDK;
import com.raldetia.sdk.bean.PlayerBean;
import com.raldetia.sdk.bean.SDKBean;
import com.raldetia.sdk.bean.SDKPayBean;
import com.raldetia.sdk.bean.SDKRequestBean;
import com.raldetia.sdk.driftAudio.DriftAudioSDK;
import com.raldetia.sdk.tools.JSONHelper;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joins the game to its SDKs: the main activity creates it, Lua calls its static methods, and
 * every SDK result goes back, on the GL thread, to the Lua handler of the last call to that SDK.
 */
public class SDKManager implements SDKSup.ReqListener {

    /**
     * Only one listener is held, and setExitGameListener replaces any earlier one. exitGame calls
     * it with no null check, so an SDK must register it before Lua asks to exit.
     */
    public interface ExitGameListener {
        void onExitGame();
    }

    private static final String TAG = "SDKManager";
    private static SDKManager instance = null;

    private Activity mainActivity = null;
    private String gameid = "";
    private PlayerBean myPlayerBean = null;
    private ExitGameListener exitGameListener = null;
    /**
     * Keyed by getSdkName as read in init, so a second SDK with the same name would replace the
     * first.
     */
    private final HashMap<String, SDKSup> sdks = new HashMap<>();
    /**
     * One handler per SDK name, overwritten by each accepted callSDKFun. For example, after calls
     * to "baidu" with handlers 3 and then 4, every later "baidu" result goes to handler 4.
     */
    private final HashMap<String, Integer> luaHandlers = new HashMap<>();

    public static synchronized SDKManager getInstance() {
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    public void init(Activity activity, String gameid, String appid) {
        mainActivity = activity;
        this.gameid = gameid;
        for (SDKSup sdk : new SDKSup[] { new BaiduSDK(), new DriftAudioSDK() }) {
            sdk.setAppid(appid);
            // The appid and listener are set before initSDK, so any result an SDK reports while
            // starting already reaches toLua.
            sdk.setReqListener(this);
            sdks.put(sdk.getSdkName(), sdk);
            sdk.initSDK();
        }
    }

    public void onResume() {
        for (SDKSup sdk : sdks.values()) sdk.activityOnResume();
    }

    public void onPause() {
        for (SDKSup sdk : sdks.values()) sdk.activityOnPause();
    }

    public void onDestroy() {
        for (SDKSup sdk : sdks.values()) sdk.activityOnDestroy();
    }

    /** Lua: runs funType of the SDK named sdkName with the bean in json; false for an unknown SDK or bad json. */
    public static boolean callSDKFun(String sdkName, final int funType, String json, int luaHandler) {
        // Runs on the caller's thread. The bean is always an SDKPayBean, whatever the SDK, so a
        // DriftAudio call that sends only a param object gets only its param map filled.
        final SDKManager manager = getInstance();
        final SDKSup sdk = manager.sdks.get(sdkName);
        if (sdk == null) {
            Log.e(TAG, "callSDKFun: no SDK named " + sdkName);
            return false;
        }
        final SDKPayBean bean;
        try {
            bean = JSONHelper.parseObject(new JSONObject(json), SDKPayBean.class);
        } catch (JSONException e) {
            Log.e(TAG, "callSDKFun: bad json " + json, e);
            return false;
        }
        // Stored only after both checks pass, so a rejected call leaves the previous handler for
        // that SDK in place. A true result means the call was queued, not that the SDK succeeded.
        manager.luaHandlers.put(sdkName, luaHandler);
        manager.mainActivity.runOnUiThread(() -> sdk.exeSDKFun(funType, bean));
        return true;
    }

    /** Lua: the player whose id goes into order numbers. */
    public static void setPlayerInfo(String json) {
        try {
            // On bad JSON the earlier player, or null, stays.
            getInstance().myPlayerBean = JSONHelper.parseObject(new JSONObject(json), PlayerBean.class);
        } catch (JSONException e) {
            Log.e(TAG, "setPlayerInfo: bad json " + json, e);
        }
    }

    /** Lua: opens the web page screen. */
    public static void openWebView(String url, String title, boolean showbar, boolean isPortrait,
            boolean showClose, int luaHandler) {
        Activity activity = getInstance().mainActivity;
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("showbar", showbar);
        intent.putExtra("isPortrait", isPortrait);
        intent.putExtra("showClose", showClose);
        // The web screen's close button reports to this handler.
        intent.putExtra("luahandler", luaHandler);
        activity.startActivity(intent);
    }

    /** Lua: leaves the game through the SDK that registered the exit listener. */
    public static void exitGame() {
        final SDKManager manager = getInstance();
        manager.mainActivity.runOnUiThread(() -> manager.exitGameListener.onExitGame());
    }

    public Activity getMainActivity() { return mainActivity; }
    public Application getMainApplication() { return mainActivity.getApplication(); }
    public String getGameid() { return gameid; }
    public PlayerBean getMyPlayerBean() { return myPlayerBean; }
    public void setExitGameListener(ExitGameListener listener) { exitGameListener = listener; }

    @Override
    public void onSuccess(SDKSup sdk) { toLua(sdk, "success", 0, null); }

    @Override
    public void onSuccess(SDKSup sdk, SDKRequestBean bean) { toLua(sdk, "success", 0, bean); }

    @Override
    public void onFailed(SDKSup sdk, int code) { toLua(sdk, "failed", code, null); }

    @Override
    public void onCancel(SDKSup sdk, int code) { toLua(sdk, "cancel", code, null); }

    /**
     * Not part of ReqListener, so SDKs reach it through the manager itself. It carries events that
     * are neither success, failure nor cancel, with result "call".
     */
    public void onSDKCall(SDKSup sdk, int code, SDKBean bean) { toLua(sdk, "call", code, bean); }

    private void toLua(SDKSup sdk, String result, int code, SDKBean bean) {
        String name = sdk.getSdkName();
        try {
            // Suppose DriftAudio reports a success with no bean after a call with handler 7. Lua
            // then gets {"sdk":"DriftAudio","result":"success","code":0,"data":{}} on handler 7. A
            // JSONException is only logged, and Lua hears nothing.
            JSONObject text = new JSONObject().put("sdk", name).put("result", result).put("code", code)
                    .put("data", bean == null ? new JSONObject() : JSONHelper.toJSON(bean));
            // The handler is read when the result is sent, not when the GL thread runs it. If no
            // call for that SDK has been made yet, it is -1.
            Integer handler = luaHandlers.get(name);
            Cocos2dxHelper.runOnGLThread(() -> Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handler == null ? -1 : handler, text.toString()));
        } catch (JSONException e) {
            Log.e(TAG, "toLua: " + name + " " + result, e);
        }
    }
}
