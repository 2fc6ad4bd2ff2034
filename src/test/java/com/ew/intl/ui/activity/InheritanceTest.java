/*
 * Robolectric tests of the inheritance code screens, run as a logged-in guest, the owner. The
 * first test enters mismatched codes on InheritanceSettingActivity and gets a toast and no
 * request. Matching codes then bring a success dialog whose positive button closes the screen. The
 * second test sets the code through AccountBinder, then drives InheritanceLoginActivity with the
 * owner's id. A short code keeps submit disabled, a wrong code shows an error dialog and keeps the
 * screen open, and the right code finishes it. That last step returns RESULT_LOGIN_OK and stores
 * the owner as the current user.
 */
package com.ew.intl.ui.activity;

import static com.ew.intl.EwTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.ew.intl.EwTestSupport;
import com.ew.intl.bean.InheritCodeResult;
import com.ew.intl.bean.UserData;
import com.ew.intl.config.DataManager;
import com.ew.intl.core.AccountBinder;
import com.ew.intl.ui.ScreenTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Setting an inheritance code on one account, then logging in to that account with it.
 */
@RunWith(RobolectricTestRunner.class)
public class InheritanceTest {

    private Application app;
    private UserData owner;

    @Before
    public void setUp() throws Exception {
        app = EwTestSupport.setUp();
        EwTestSupport.init(app);
        owner = EwTestSupport.loginGuest(app);
    }

    /**
     * Sets the field's text directly, so each call replaces what was typed before.
     */
    private static void type(BaseActivity screen, String idName, String text) {
        ((EditText) screen.findViewByName(idName)).setText(text);
    }

    @Test
    public void settingTheCodeRefusesMismatchedCodes() {
        Activity host = ScreenTestSupport.host();
        InheritanceSettingActivity.start(host);
        InheritanceSettingActivity screen = Robolectric.buildActivity(InheritanceSettingActivity.class,
                ScreenTestSupport.started(host)).setup().get();
        // The screen shows the logged-in owner's username as the account the code is for.
        assertEquals("ID: " + owner.getUsername(), ((TextView) screen.findViewByName("ew_id_tv")).getText().toString());

        type(screen, "ew_code_et", "abc123");
        type(screen, "ew_code_confirm_et", "abc124");
        ScreenTestSupport.tap(screen.findViewByName("ew_submit_btn"));
        // A mismatch stops at a toast; no dialog appearing shows no request was answered.
        assertEquals("The two codes differ.", ShadowToast.getTextOfLatestToast());
        assertNull(ScreenTestSupport.latestDialog());

        // Only the confirm field is retyped; the first field still holds "abc123".
        type(screen, "ew_code_confirm_et", "abc123");
        ScreenTestSupport.tap(screen.findViewByName("ew_submit_btn"));
        await(() -> ScreenTestSupport.latestDialog() != null);
        AlertDialog dialog = ScreenTestSupport.latestDialog();
        assertEquals("Inheritance code set.", ScreenTestSupport.message(dialog));
        // The positive button of the success dialog is what closes the setting screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ScreenTestSupport.idle(100);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginRefusesAWrongCodeAndTakesTheRightOne() {
        EwTestSupport.Result<InheritCodeResult> set = new EwTestSupport.Result<>();
        // The code is set on the owner's account directly, skipping the setting screen the first
        // test covers.
        AccountBinder.setInheritanceCode(app, "abc123", set);
        // The code-setting result is read before going on, so the rest of the test runs after that
        // call has completed.
        set.get();
        // A fresh guest login before the login screen opens means the final user id check reflects
        // the inheritance login.
        EwTestSupport.loginGuest(app);

        Activity host = ScreenTestSupport.host();
        InheritanceLoginActivity.start(host, false);
        InheritanceLoginActivity screen = Robolectric.buildActivity(InheritanceLoginActivity.class,
                ScreenTestSupport.started(host)).setup().get();
        type(screen, "ew_id_et", owner.getUsername());
        type(screen, "ew_code_et", "abc12");
        // With five characters in the code field, submit stays disabled; the six-character codes
        // below can be submitted.
        assertFalse(screen.findViewByName("ew_submit_btn").isEnabled());

        type(screen, "ew_code_et", "abc999");
        ScreenTestSupport.tap(screen.findViewByName("ew_submit_btn"));
        await(() -> ScreenTestSupport.latestDialog() != null);
        assertEquals("Wrong account or inheritance code.", ScreenTestSupport.message(ScreenTestSupport.latestDialog()));
        // A refused code leaves the screen open so the user can try again.
        assertFalse(screen.isFinishing());

        // The error dialog is dismissed before the retry, as a user would do.
        ScreenTestSupport.latestDialog().dismiss();
        type(screen, "ew_code_et", "abc123");
        ScreenTestSupport.tap(screen.findViewByName("ew_submit_btn"));
        await(screen::isFinishing);
        // The screen hands RESULT_LOGIN_OK back to its caller before finishing.
        assertEquals(InheritanceLoginActivity.RESULT_LOGIN_OK, shadowOf(screen).getResultCode());
        assertEquals(owner.getUserId(), DataManager.getInstance().getUserData(app).getUserId());
        assertNotNull(DataManager.getInstance().getUserData(app).getSessionId());
    }
}
