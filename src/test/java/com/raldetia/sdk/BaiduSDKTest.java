/*
 * Calls the "baidu" SDK through SDKManager as Lua would, and reads what reached Lua with awaitLua.
 * DKPlatform answers sign-in from the dk.uid and dk.code properties and pay with the status last
 * given to setNextPayStatus. It logs each call, so the tests check both sides.
 */
package com.raldetia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.duoku.platform.single.DKPlatform;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class BaiduSDKTest extends SDKTestBase {
    /**
     * money is 600 fen, which the pay log shows as 6.0, and goodsname is URL-encoded.
     */
    private static final String ORDER = "{\"goodsID\":\"g6\",\"money\":600,\"goodsname\":\"%E9%87%91%E5%B8%81\","
            + "\"customer\":\"bd10086\",\"gameid\":\"12\",\"orderLink\":\"https://cfg.example/Order/create?\"}";

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Clearing the logs first drops earlier Lua texts, so awaitLua finds this pay's answer and
     * DKPlatform's pay line is entry 0.
     */
    private static String pay(String json) throws Exception {
        ShadowLog.clear();
        SDKManager.callSDKFun("baidu", 2, json, 4);
        return awaitLua("baidu").getString("result");
    }

    @Test
    public void loginFromLua() throws Exception {
        assertTrue(SDKManager.callSDKFun("baidu", 5, "{}", 3));
        JSONObject answer = awaitLua("baidu");
        assertEquals("success", answer.getString("result"));
        assertEquals("bd10086", answer.getJSONObject("data").getString("userName"));
        // The password is the hex form of the uid's String hashCode.
        assertEquals(Integer.toHexString("10086".hashCode()), answer.getJSONObject("data").getString("userPw"));
    }

    @Test
    public void loginErrors() throws Exception {
        // An empty uid fails with a dialog. With no uid at all, DKPlatform answers code 7001,
        // which gives a toast and a retry dialog.
        System.setProperty("dk.uid", "");
        SDKManager.callSDKFun("baidu", 5, "{}", 3);
        assertEquals("failed", awaitLua("baidu").getString("result"));
        assertEquals("登录参数异常！", shadowOf(dialog()).getMessage());

        System.clearProperty("dk.uid");
        SDKManager.callSDKFun("baidu", 5, "{}", 3);
        assertEquals("登录失败！", ShadowToast.getTextOfLatestToast());
        assertEquals("登录失败，请重试！", shadowOf(dialog()).getMessage());
    }

    @Test
    public void switchAccountFromLua() throws Exception {
        SDKManager.callSDKFun("baidu", 7, "{}", 3);
        assertEquals("账号切换成功", shadowOf(dialog()).getTitle());
        assertTrue(dialog().isShowing());

        // After a login, a switch with code 7007 and uid 20000 sends the new account to Lua.
        SDKManager.callSDKFun("baidu", 5, "{}", 3);
        awaitLua("bd10086");
        System.setProperty("dk.code", "7007");
        System.setProperty("dk.uid", "20000");
        SDKManager.callSDKFun("baidu", 7, "{}", 3);
        awaitLua("bd20000");
    }

    @Test
    public void createOrderFromLua() throws Exception {
        SDKManager.setPlayerInfo("{\"id\":1234}");
        SDKManager.callSDKFun("baidu", 6, ORDER, 4);
        JSONObject answer = awaitLua("baidu");
        assertEquals("success", answer.getString("result"));
        JSONObject param = answer.getJSONObject("data").getJSONObject("param");
        // With player id 1234, the order number is 234 followed by eight more digits.
        assertTrue(param.getString("reqTage"), param.getString("reqTage").matches("createOrd\\|baidu\\|g6\\|234\\d{8}"));
        assertEquals("billg6", new JSONObject(param.getString("reqData")).getString("billChar"));

        ShadowLog.clear();
        // An empty goodsID makes creating the order fail.
        SDKManager.callSDKFun("baidu", 6, ORDER.replace("g6", ""), 4);
        assertEquals("failed", awaitLua("baidu").getString("result"));
        assertEquals("创建订单失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payFromLua() throws Exception {
        // Paying before any order exists stops with a toast and never reaches DKPlatform.
        SDKManager.callSDKFun("baidu", 2, ORDER, 4);
        assertEquals("商品信息异常！", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("DKPlatform").stream().noneMatch(call -> call.startsWith("pay")));

        SDKManager.setPlayerInfo("{\"id\":5}");
        SDKManager.callSDKFun("baidu", 6, ORDER, 4);
        String orderNo = awaitLua("baidu").getJSONObject("data").getJSONObject("param").getString("reqTage").split("\\|")[3];
        assertEquals("failed", pay(ORDER));
        // Pay passes the bill char, the price in yuan, the goods name and the order number. The
        // default status 3015 gives failed, 3010 gives success and 3014 gives cancel; the status
        // resets after each pay.
        assertEquals("pay billg6|6.0|金币|" + orderNo + " -> 3015", logs("DKPlatform").get(0));
        DKPlatform.setNextPayStatus(3010);
        assertEquals("success", pay(ORDER));
        DKPlatform.setNextPayStatus(3014);
        assertEquals("cancel", pay(ORDER));
    }

    @Test
    public void exitGameShowsTheQuitDialog() {
        // Exit goes through the listener the "baidu" SDK registered, which opens DKPlatform's quit
        // dialog.
        SDKManager.exitGame();
        assertEquals("退出游戏？", shadowOf(dialog()).getMessage());
        assertTrue(dialog().isShowing());
    }
}
