/*
 * Checks the Facebook login and share flows through a real BaseActivity, answering each started
 * screen by handing ActivityResultHandler the result the host activity would pass on. The login
 * test shows that a cancelled screen gives an error and that an OK result carrying an AccessToken
 * gives back that token. The share test shows that sharing needs an SDK login, a successful share
 * info request, and the share screen's answer.
 */
package com.ew.intl.facebook;

import static com.ew.intl.EwTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ew.intl.EwTestSupport;
import com.ew.intl.EwTestSupport.Result;
import com.ew.intl.config.Constants;
import com.ew.intl.config.DataManager;
import com.ew.intl.core.ActivityResultHandler;
import com.ew.intl.open.ShareListener;
import com.ew.intl.ui.activity.BaseActivity;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class FacebookManagerTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = EwTestSupport.setUp();
        // A set-up BaseActivity is needed because the SDK starts its screens for a result from it.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /** The screen the SDK started for a result, answered as the host activity hands it on. */
    private void answer(int requestCode, int resultCode, Intent data) {
        // Takes the next started intent off the shadow, so each call consumes one started screen.
        // A request code that does not match means the result would go to the wrong flow.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // The test requires the handler to return true for this request code.
        assertTrue(ActivityResultHandler.getInstance().onActivityResult(activity, requestCode, resultCode, data));
    }

    @Test
    public void loginIsCancelledUnlessTheScreenSignsIn() {
        Result<AccessToken> cancelled = new Result<>();
        FacebookManager.getInstance().loginFacebook(activity, true, false, cancelled);
        // RESULT_CANCELED with no data must become error 10001.
        answer(LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(10001, cancelled.error().getCode());

        Result<AccessToken> signedIn = new Result<>();
        FacebookManager.getInstance().loginFacebook(activity, true, false, signedIn);
        // The OK result carries the token in the EXTRA_TOKEN extra, and the user id read back
        // comes from that token.
        answer(LoginManager.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_TOKEN, new AccessToken("fb-token", "fb-7", "Ann")));
        assertEquals("fb-7", signedIn.get().getUserId());

        AtomicReference<String> name = new AtomicReference<>();
        // requestAccountInfo answers asynchronously, so await polls until the name is set.
        FacebookManager.getInstance().requestAccountInfo(app, signedIn.get(), name::set);
        await(() -> name.get() != null);
        assertEquals("Ann", name.get());
    }

    @Test
    public void shareNeedsALoginAndGoesThroughTheShareScreen() {
        AtomicReference<String> outcome = new AtomicReference<>();
        ShareListener listener = new ShareListener() {
            @Override
            public void onSuccess() {
                outcome.set("shared");
            }

            @Override
            public void onCancel() {
                outcome.set("cancelled");
            }

            @Override
            public void onFail(String msg) {
                outcome.set(msg);
            }
        };
        // Before any SDK login, share fails at once, so the outcome is read without waiting.
        FacebookManager.getInstance().share(activity, Constants.ShareChannel.FACEBOOK, listener);
        assertEquals("Please log in first.", outcome.get());

        outcome.set(null);
        EwTestSupport.loginGuest(app);
        FacebookManager.getInstance().share(activity, Constants.ShareChannel.FACEBOOK, listener);
        // After login, share first fetches share info from the server, so the share screen starts
        // later; await waits for it.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // peek leaves the intent in place so answer can still take it.
        String link = shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.contains("/ew/web/share"));
        answer(ShareDialog.REQUEST_CODE, Activity.RESULT_OK, null);
        await(() -> outcome.get() != null);
        assertEquals("shared", outcome.get());

        // the share info request fails: the listener hears it
        outcome.set(null);
        // An unknown session id makes the share info request fail, and the session-expired message
        // reaches onFail.
        DataManager.getInstance().getUserData(app).setSessionId("expired");
        FacebookManager.getInstance().share(activity, Constants.ShareChannel.FACEBOOK, listener);
        await(() -> outcome.get() != null);
        assertEquals("Your session has expired. Please log in again.", outcome.get());
    }
}
