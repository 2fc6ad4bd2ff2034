/*
 * Robolectric tests of SwitchAccountActivity opened with FROM_AUTO_LOGIN over a logged-in guest.
 * setUp records ActivityResultHandler callbacks before the screen starts. The Google tests tap the
 * Google row and answer the sign-in activity it starts through receiveResult. A returned account
 * logs in as a different user, reports onSwitchFromAutoLogin, stores that user, and finishes the
 * screen with RESULT_SWITCHED. A cancel shows an error dialog and changes nothing. Back starts
 * AutoLoginActivity again and finishes the screen.
 */
package com.ew.intl.ui.activity;

import static com.ew.intl.EwTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.ew.intl.EwTestSupport;
import com.ew.intl.bean.UserData;
import com.ew.intl.config.DataManager;
import com.ew.intl.ui.ScreenTestSupport;
import com.ew.intl.util.ResUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SwitchAccountActivityTest {

    private Application app;
    private UserData guest;
    private Map<String, Object> outcomes;
    private SwitchAccountActivity screen;

    @Before
    public void setUp() throws Exception {
        app = EwTestSupport.setUp();
        EwTestSupport.init(app);
        guest = EwTestSupport.loginGuest(app);
        // Callbacks are recorded before the screen is built, so nothing it reports is missed.
        outcomes = ScreenTestSupport.recordOutcomes();
        Activity host = ScreenTestSupport.host();
        // FROM_AUTO_LOGIN is the origin that leads to the onSwitchFromAutoLogin callback and to
        // back reopening AutoLoginActivity, as the tests below show.
        SwitchAccountActivity.start(host, SwitchAccountActivity.FROM_AUTO_LOGIN);
        screen = Robolectric.buildActivity(SwitchAccountActivity.class, ScreenTestSupport.started(host)).setup().get();
    }

    /** Taps the Google row and answers the sign-in screen with this result. */
    private void signInWithGoogle(int resultCode, Intent data) {
        // Row type 1 is the Google row.
        ScreenTestSupport.tapRow((GridView) screen.findViewByName("ew_list_view"), 1);
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(signIn.intent, resultCode, data);
    }

    @Test
    public void googleAccountLogsInAndIsHandedOn() {
        GoogleSignInAccount account = new GoogleSignInAccount("g-42", "ann@example.com", "Ann", "id-token-42", "auth-code");
        signInWithGoogle(Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account));

        await(() -> outcomes.containsKey("onSwitchFromAutoLogin"));
        UserData user = (UserData) outcomes.get("onSwitchFromAutoLogin");
        // The new username begins with the Google account's email.
        assertTrue(user.getUsername().startsWith("ann@example.com"));
        // The Google login gives a different user from the guest, and that user becomes the stored
        // current user.
        assertNotEquals(guest.getUserId(), user.getUserId());
        assertEquals(user.getUserId(), DataManager.getInstance().getUserData(app).getUserId());
        assertEquals(SwitchAccountActivity.RESULT_SWITCHED, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelledGoogleSignInShowsItsError() {
        signInWithGoogle(Activity.RESULT_CANCELED, null);
        // 100 ms of idle lets the screen's handling of the cancel post its dialog.
        ScreenTestSupport.idle(100);

        AlertDialog dialog = ScreenTestSupport.latestDialog();
        assertNotNull(dialog);
        // The message is the Google login failure text followed by the cancel status code in
        // parentheses, for example "…(" + GoogleSignIn.SIGN_IN_CANCELLED + ")".
        assertEquals(ResUtil.getString(app, "ew_error_google_login_fail") + "(" + GoogleSignIn.SIGN_IN_CANCELLED + ")",
                ScreenTestSupport.message(dialog));
        assertFalse(screen.isFinishing());
        // A cancel reports nothing to the listener and keeps the guest as the stored user.
        assertTrue(outcomes.isEmpty());
        assertEquals(guest.getUserId(), DataManager.getInstance().getUserData(app).getUserId());
    }

    @Test
    public void backReturnsToTheAutoLogin() {
        // Back from a screen opened from the auto login starts AutoLoginActivity again rather than
        // just closing.
        screen.onBackPressed();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AutoLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
