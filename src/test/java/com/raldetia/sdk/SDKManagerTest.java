/*
 * Checks that init and the lifecycle reach DKPlatform in order, plus one Lua round trip and the
 * two rejected calls.
 */
package com.raldetia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class SDKManagerTest extends SDKTestBase {

    @Test
    public void initStartsTheSDKsAndLifecycleReachesThem() {
        SDKManager.getInstance().onResume();
        SDKManager.getInstance().onPause();
        assertEquals(List.of("init SDK_PAY", "bdgameInit", "invokeBDInit", "resume statistic", "pause statistic"), logs("DKPlatform"));
    }

    @Test
    public void luaCallRoundTripAndBadCalls() throws Exception {
        // A cancel with nothing recorded answers a bare success to handler 7.
        assertTrue(SDKManager.callSDKFun("DriftAudio", 9, "{\"param\":{\"command\":\"cancel\"}}", 7));
        awaitGL();
        assertEquals(List.of("7 <- {\"sdk\":\"DriftAudio\",\"result\":\"success\",\"code\":0,\"data\":{}}"), lua());
        // Both rejections return false before any handler is stored.
        assertFalse(SDKManager.callSDKFun("nosuch", 9, "{}", 8));
        assertFalse(SDKManager.callSDKFun("DriftAudio", 9, "not json", 8));
    }
}
