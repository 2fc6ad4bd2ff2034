/*
 * Robolectric tests of BindActivity's provider grid for a logged-in guest. setUp starts the screen
 * from a host and keeps its GridView. Each test taps the Twitter row and answers the sign-in
 * activity it starts with receiveResult, as onActivityResult would. A returned session links the
 * account: the user data is marked bound, and the row's item and freshly built view are disabled
 * and relabelled. A cancelled sign-in leaves everything unchanged and shows a toast.
 */
package com.ew.intl.ui.activity;

import static com.ew.intl.EwTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ew.intl.EwTestSupport;
import com.ew.intl.config.DataManager;
import com.ew.intl.ui.ScreenTestSupport;
import com.ew.intl.ui.view.BindItem;
import com.ew.intl.util.ItemHolder;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {

    /**
     * The BindItem type of the Twitter row, used both to find and to tap it.
     */
    private static final int TWITTER = 4;

    private Application app;
    private BindActivity screen;
    private GridView list;

    @Before
    public void setUp() throws Exception {
        app = EwTestSupport.setUp();
        EwTestSupport.init(app);
        EwTestSupport.loginGuest(app);
        Activity host = ScreenTestSupport.host();
        BindActivity.start(host);
        screen = Robolectric.buildActivity(BindActivity.class, ScreenTestSupport.started(host)).setup().get();
        list = (GridView) screen.findViewByName("ew_list_view");
    }

    private int twitterRow() {
        // The loop has no end condition of its own; it relies on the grid holding a Twitter row.
        for (int i = 0; ; i++) {
            if (((BindItem) list.getAdapter().getItem(i)).getType() == TWITTER) {
                return i;
            }
        }
    }

    /** Taps the Twitter row and answers the sign-in screen with this result. */
    private void signInWithTwitter(int resultCode, Intent data) {
        ScreenTestSupport.tapRow(list, TWITTER);
        // The tap starts the sign-in for a result; feeding that same intent back to receiveResult
        // delivers the answer to the screen.
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(signIn.intent, resultCode, data);
    }

    @Test
    public void linkedAccountRowTurnsDisabled() {
        // Building the row's view before linking shows it starts enabled, so the later disabled
        // state is a change.
        assertTrue(list.getAdapter().getView(twitterRow(), null, list).isEnabled());
        TwitterSession session = new TwitterSession(new TwitterAuthToken("tw-token", "tw-secret"), 777L, "ann_tw");
        // The session holds token "tw-token", secret "tw-secret", id 777 and name "ann_tw", put
        // under the extra key the Twitter auth client reads.
        signInWithTwitter(Activity.RESULT_OK, new Intent().putExtra(TwitterAuthClient.EXTRA_SESSION, session));

        await(() -> "Twitter account linked.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(DataManager.getInstance().getUserData(app).isBoundTwitter());
        assertFalse(((BindItem) list.getAdapter().getItem(twitterRow())).isEnabled());
        // A view built again after linking shows the adapter itself renders the row disabled with
        // the linked label.
        View row = list.getAdapter().getView(twitterRow(), null, list);
        assertFalse(row.isEnabled());
        assertEquals("Twitter linked", ((TextView) ((ItemHolder) row.getTag()).findView("ew_item_tv")).getText().toString());
    }

    @Test
    public void cancelledSignInLinksNothing() {
        signInWithTwitter(Activity.RESULT_CANCELED, null);
        // 100 ms of idle lets the screen's posted handling of the cancel run before the toast is
        // read.
        ScreenTestSupport.idle(100);

        assertEquals("Login was cancelled.", ShadowToast.getTextOfLatestToast());
        assertFalse(DataManager.getInstance().getUserData(app).isBoundTwitter());
        assertTrue(((BindItem) list.getAdapter().getItem(twitterRow())).isEnabled());
    }
}
