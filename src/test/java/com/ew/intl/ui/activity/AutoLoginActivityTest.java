/*
 * Robolectric tests of AutoLoginActivity. Each test starts the screen from a plain host with a
 * loginNow flag and rebuilds it from the started intent. The tests then follow the login through
 * ActivityResultHandler callbacks, which recordOutcomes collects, and through the user data in
 * DataManager. The cases covered are: a first start that creates a guest after a delay, a stored
 * account logging in again, a refused stored account being cleared, and the switch button
 * cancelling the pending login.
 */
package com.ew.intl.ui.activity;

import static com.ew.intl.EwTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ew.intl.EwTestSupport;
import com.ew.intl.bean.UserData;
import com.ew.intl.config.DataManager;
import com.ew.intl.open.ExError;
import com.ew.intl.ui.ScreenTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginActivityTest {

    private Application app;
    private Map<String, Object> outcomes;

    @Before
    public void setUp() throws Exception {
        app = EwTestSupport.setUp();
        EwTestSupport.init(app);
        // The listener is replaced after init and before any screen starts, so no callback from
        // the screen is missed.
        outcomes = ScreenTestSupport.recordOutcomes();
    }

    /**
     * The static start method builds the intent from the host; rebuilding the activity with that
     * intent runs it as a real start would.
     */
    private AutoLoginActivity start(boolean loginNow) {
        Activity host = ScreenTestSupport.host();
        AutoLoginActivity.start(host, loginNow);
        return Robolectric.buildActivity(AutoLoginActivity.class, ScreenTestSupport.started(host)).setup().get();
    }

    @Test
    public void firstStartLogsInNewGuestAfterTheWait() {
        AutoLoginActivity screen = start(false);
        assertEquals("Logging in as Guest…", ((TextView) screen.findViewByName("ew_loading_tip_tv")).getText().toString());
        // After 1500 ms of looper time there is still no success, so the screen waits longer than
        // that before logging in.
        ScreenTestSupport.idle(1500);
        assertFalse(outcomes.containsKey("onAutoLoginSuccess"));

        await(() -> outcomes.containsKey("onAutoLoginSuccess"));
        UserData user = (UserData) outcomes.get("onAutoLoginSuccess");
        assertTrue(user.isNewUser());
        // The new guest is also stored as the current user in DataManager.
        assertEquals(user.getUsername(), DataManager.getInstance().getUserData(app).getUsername());
        assertTrue(DataManager.getInstance().isLoggedIn(app));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void storedAccountLogsInAgain() {
        UserData stored = EwTestSupport.loginGuest(app);
        AutoLoginActivity screen = start(true);
        assertEquals("Logging in as " + stored.getUsername() + "…",
                ((TextView) screen.findViewByName("ew_loading_tip_tv")).getText().toString());

        await(() -> outcomes.containsKey("onAutoLoginSuccess"));
        UserData user = (UserData) outcomes.get("onAutoLoginSuccess");
        assertFalse(user.isNewUser());
        assertEquals(stored.getUserId(), user.getUserId());
        // A new session id shows a fresh login took place, not a reuse of the stored session.
        assertNotEquals(stored.getSessionId(), user.getSessionId());
    }

    @Test
    public void refusedStoredAccountIsReportedAndForgotten() {
        // The stored guest's password is set to one the server refuses before the screen starts
        // with loginNow true.
        EwTestSupport.loginGuest(app).setPsw("wrong");
        start(true);

        await(() -> outcomes.containsKey("onAutoLoginFailed"));
        assertEquals("Wrong account or password.", ((ExError) outcomes.get("onAutoLoginFailed")).getMsg());
        // A null stored username after the failure shows the refused account was cleared.
        assertNull(DataManager.getInstance().getUserData(app).getUsername());
    }

    @Test
    public void switchingInsteadOpensTheSwitchScreenAndSkipsTheLogin() {
        AutoLoginActivity screen = start(false);
        // The tap comes before the login delay ends, so the switch happens while the login is
        // still pending.
        ScreenTestSupport.tap(screen.findViewByName("ew_switch_btn"));

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SwitchAccountActivity.class.getName(), next.getComponent().getClassName());
        // "FromWhere" carries FROM_AUTO_LOGIN, which tells the switch screen where it was opened
        // from.
        assertEquals(SwitchAccountActivity.FROM_AUTO_LOGIN, next.getIntExtra("FromWhere", -1));
        assertTrue(screen.isFinishing());
        // Idling 3000 ms, well past the login delay, shows the switch stopped the login: no
        // callback of any kind arrives.
        ScreenTestSupport.idle(3000);
        assertTrue(outcomes.isEmpty());
    }
}
