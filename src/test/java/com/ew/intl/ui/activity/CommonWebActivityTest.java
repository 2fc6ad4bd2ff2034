/*
 * Robolectric test of CommonWebActivity. It starts the screen with a title, a StubServer page URL
 * and a flag set to true. It then checks the URL the web view loaded, the title text, and the
 * progress bar as the chrome client reports progress. Finally, back shows a confirm dialog, and
 * its positive button finishes the screen.
 */
package com.ew.intl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ew.intl.EwTestSupport;
import com.ew.intl.ui.ScreenTestSupport;
import com.ew.intl.ui.view.TitleBar;
import com.ew.intl.ui.view.webview.CommonWebView;
import com.solvomex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    @Test
    public void loadsThePageAndAsksBeforeLeaving() throws Exception {
        EwTestSupport.setUp();
        String url = StubServer.BASE + "/ew/web/service";
        Activity host = ScreenTestSupport.host();
        CommonWebActivity.start(host, "Customer service", url, true);
        CommonWebActivity screen = Robolectric.buildActivity(CommonWebActivity.class, ScreenTestSupport.started(host)).setup().get();

        CommonWebView web = (CommonWebView) screen.findViewByName("ew_web_view");
        // The web view's shadow records the last URL passed to loadUrl, so this shows the started
        // URL reached the view unchanged.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The title bar's text view is its child at index 1.
        assertEquals("Customer service", ((TextView) ((TitleBar) screen.findViewByName("ew_title_bar")).getChildAt(1)).getText().toString());
        View progress = screen.findViewByName("ew_progress_bar");
        // Progress is fed straight into the chrome client the screen installed: at 40 the bar
        // shows, at 100 it is hidden.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // Back does not close the screen at once; it opens the confirm dialog read below.
        screen.onBackPressed();
        AlertDialog confirm = ScreenTestSupport.latestDialog();
        assertEquals("Leave this page?", ScreenTestSupport.message(confirm));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 100 ms of idle lets the work posted by the button click run before isFinishing is
        // checked.
        ScreenTestSupport.idle(100);
        assertTrue(screen.isFinishing());
    }
}
