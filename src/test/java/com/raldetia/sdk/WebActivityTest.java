/*
 * Opens the web screen the way Lua does and builds it from the started intent. It then checks how
 * the extras shape the screen and which buttons report to Lua.
 */
package com.raldetia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.raldetia.sdk.WebView.WebActivity;
import com.raldetia.sdkmain.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebActivityTest extends SDKTestBase {

    private WebActivity open(boolean showbar) {
        // isPortrait is true here, hence the portrait check; 42 is the handler the close button
        // reports to.
        SDKManager.openWebView("http://cfg.example/notice.html", "公告", showbar, true, true, 42);
        return Robolectric.buildActivity(WebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void webPageFromLua() throws Exception {
        WebActivity web = open(true);
        WebView page = web.findViewById(R.id.webkit_2);
        assertEquals("公告", ((TextView) web.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("http://cfg.example/notice.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.getRequestedOrientation());
        web.findViewById(R.id.btn_refresh).performClick();
        assertEquals(1, shadowOf(page).getReloadInvocations());
        // Back is consumed and the screen stays open.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(web.isFinishing());
        web.findViewById(R.id.btn_exit).performClick();
        assertTrue(web.isFinishing());
        // The exit button closes the screen without telling Lua.
        assertTrue(lua().isEmpty());

        WebActivity bare = open(false);
        // showbar set to false hides the toolbar.
        assertEquals(View.GONE, bare.findViewById(R.id.toolbar).getVisibility());
        bare.findViewById(R.id.btn_close).performClick();
        assertTrue(bare.isFinishing());
        awaitGL();
        // Only the close button sends, and to handler 42.
        assertEquals(List.of("42 <- limsamjs:exitview"), lua());
    }
}
