/*
 * Exercises the services a logged-in player reaches through SuperCore, each test starting from
 * init and login so that its own events begin at index 2. Dialog answers are produced by clicking
 * the buttons of the latest AlertDialog. Screens are found with screen() and requests started for
 * result with startedForResult, and intents sent outside the app are read from external through
 * lastExternal. Some checks look past events at what the channel produced: Facebook event logs in
 * ShadowLog, the role the gateway received through EwGatewayHandlers, the fragment that asks for a
 * permission, and the language stored by both SDKs.
 */
package com.lorneren.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ew.intl.core.ActivityHelper;
import com.ew.intl.ui.activity.BindActivity;
import com.ew.intl.ui.activity.CommonWebActivity;
import com.lorneren.core.ContextHolder;
import com.lorneren.open.AgreementListener;
import com.lorneren.open.BindConfig;
import com.lorneren.open.BindListener;
import com.lorneren.open.CollectInfo;
import com.lorneren.open.CommunityInfo;
import com.lorneren.open.ExitListener;
import com.lorneren.open.GameInfo;
import com.lorneren.open.PermissionListener;
import com.lorneren.open.PlayAdVideoListener;
import com.lorneren.open.ReviewListener;
import com.lorneren.open.ServerInfo;
import com.lorneren.open.ShareConfig;
import com.lorneren.open.ShareListener;
import com.lorneren.open.SimpleCallback;
import com.lorneren.open.SuperCallback;
import com.lorneren.open.TranslationConfig;
import com.lorneren.open.TranslationResult;
import com.lorneren.util.permission.PermissionOps;

import com.solvomex.stubserver.EwGatewayHandlers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The logged-in user's services through SuperCore and the channel: pages, dialogs, binding, sharing,
 * ads, language and server area.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelServicesTest extends ChannelTestSupport {

    @Before
    public void logIn() throws Exception {
        init();
        login();
    }

    /**
     * Returns the most recent outside intent. On an empty list the get would throw, so callers use
     * it only after something has been launched.
     */
    private Intent lastExternal() {
        return external.get(external.size() - 1);
    }

    @Test
    public void collectReportsTheRoleAndLogsTheEvent() throws Exception {
        GameInfo role = new GameInfo();
        role.setServerId("s1");
        role.setRoleId("r7");
        role.setRoleLevel("12");
        CollectInfo info = new CollectInfo();
        // Event type 3 is logged to Facebook as game_data_3, as the assertion below expects.
        info.setEventType(3);
        info.setGameInfo(role);
        core.doCollectInfo(game, info);
        // The openId is read from the channel's user data so the gateway's stored role can be
        // looked up for this player.
        String openId = com.ew.intl.config.DataManager.getInstance().getUserData(game).getOpenId();
        // The Facebook log and the gateway report happen independently, so the wait needs both
        // before asserting.
        runUntil(() -> ShadowLog.getLogsForTag("FacebookEvents").size() > 0 && "r7".equals(EwGatewayHandlers.roleId(openId)));
        assertEquals("game_data_3", ShadowLog.getLogsForTag("FacebookEvents").get(0).msg);
    }

    @Test
    public void userCenterAndBindOpenTheBindScreen() throws Exception {
        // The user center first shows a dialog, and its negative button leads to the inheritance
        // settings screen.
        core.doEnterUserCenter(game, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        runUntil(() -> screen(com.ew.intl.ui.activity.InheritanceSettingActivity.class) != null);

        // With an empty BindConfig, doBind opens BindActivity. A Google sign-in there binds Google
        // to the account and answers onSuccess.
        core.doBind(game, new BindConfig(), new BindListener() {
            @Override
            public void onSuccess() {
                events.add("bound");
            }

            @Override
            public void onCancel() {
                events.add("bind cancelled");
            }

            @Override
            public void onFail(String msg) {
                events.add("bind failed " + msg);
            }
        });
        // rows: Facebook, Google, ...
        signInWithGoogle(BindActivity.class, 1, "g-bind", "me@example.com");
        runUntilHeard(3);
        assertEquals("bound", events.get(2));
        // Bind info now reports Google as bound.
        assertTrue(bindInfo().isBoundGoogle());
    }

    @Test
    public void servicePagesAndAgreementOpenTheGatewayUrls() throws Exception {
        // Customer service opens the gateway's service page in CommonWebActivity, with its address
        // in the "Url" extra.
        core.doGetCustomService(game, null);
        runUntil(() -> screen(CommonWebActivity.class) != null);
        CommonWebActivity page = screen(CommonWebActivity.class);
        assertTrue(page.getIntent().getStringExtra("Url").endsWith("/ew/web/service"));
        // The page is finished before the next call, which opens a page of its own.
        page.finish();

        core.openOfficial(game, null);
        runUntil(() -> screen(CommonWebActivity.class) != null);
        page = screen(CommonWebActivity.class);
        assertTrue(page.getIntent().getStringExtra("Url").endsWith("/ew/web/official"));

        page.finish();

        AgreementListener agreement = new AgreementListener() {
            @Override
            public void onAgree() {
                events.add("agreed");
            }

            @Override
            public void onRefuse() {
                events.add("refused");
            }
        };
        core.showFirstEnterGameAgreement(game, agreement);
        // The neutral button opens the agreement page, and the latest dialog's positive button
        // then agrees.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        runUntil(() -> screen(CommonWebActivity.class) != null);
        assertTrue(screen(CommonWebActivity.class).getIntent().getStringExtra("Url").endsWith("/ew/web/agreement"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntilHeard(3);
        // asked once
        core.showFirstEnterGameAgreement(game, agreement);
        // The second "agreed" comes with no dialog and no wait, because the first agreement was
        // kept.
        assertEquals("[init, login, agreed, agreed]", events.toString());

        CommunityInfo community = new CommunityInfo();
        community.setPlatform(7);
        // Community platform 7 opens the gateway's line page outside the app, which shows up as an
        // external intent.
        core.openCommunity(game, community);
        runUntil(() -> !external.isEmpty() && lastExternal().getDataString().endsWith("/ew/web/line"));
    }

    @Test
    public void reviewAnswersFollowTheButtons() throws Exception {
        ReviewListener listener = new ReviewListener() {
            @Override
            public void onClickReview() {
                events.add("review");
            }

            @Override
            public void onClickNextTime() {
                events.add("next time");
            }

            @Override
            public void onClickRefused() {
                events.add("refused");
            }
        };
        // Each gotoReview shows a new dialog: positive means review, negative means refused, and
        // cancelling the dialog counts as next time.
        core.gotoReview(game, listener);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        core.gotoReview(game, listener);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        core.gotoReview(game, listener);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        runUntilHeard(5);
        assertEquals("review", events.get(2));
        assertEquals("refused", events.get(3));
        assertEquals("next time", events.get(4));
        // Choosing review also opened the Play store page for this app's package.
        assertEquals("market://details?id=" + app.getPackageName(), lastExternal().getDataString());
    }

    @Test
    public void exitNeedsConfirmation() throws Exception {
        ExitListener listener = new ExitListener() {
            @Override
            public void onExit() {
                events.add("exit");
            }
        };
        core.doExit(game, listener);
        // The negative button dismisses the dialog without exiting, so no event is added.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        core.doExit(game, listener);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntilHeard(3);
        // Three entries: init, login and a single exit from the confirmed dialog.
        assertEquals(3, events.size());
        assertEquals("exit", events.get(2));
    }

    @Test
    public void shareGoesToFacebookWithTheGatewayLink() throws Exception {
        core.doShare(game, ShareConfig.create(1, 1), new ShareListener() {
            @Override
            public void onSuccess() {
                events.add("shared");
            }

            @Override
            public void onCancel() {
                events.add("share cancelled");
            }

            @Override
            public void onFail(String msg) {
                events.add("share failed " + msg);
            }
        });
        // Sharing starts a send intent for result whose text carries the gateway share link with
        // type 1.
        ShadowActivity.IntentForResult sheet = startedForResult(game, Intent.ACTION_SEND);
        assertTrue(sheet.intent.getStringExtra(Intent.EXTRA_TEXT).contains("/ew/web/share?type=1"));
        // onActivityResult returns true for the SDK's own share request code, and RESULT_OK with
        // no data is enough to report success.
        assertTrue(core.onActivityResult(game, sheet.requestCode, Activity.RESULT_OK, null));
        runUntilHeard(3);
        assertEquals("shared", events.get(2));
    }

    @Test
    public void translateAsksForTheGatewayLanguage() throws Exception {
        TranslationConfig config = new TranslationConfig();
        config.setToLanguage(2);
        config.setText("hello");
        core.translate(game, config, new SimpleCallback<TranslationResult>() {
            @Override
            public void callback(TranslationResult result) {
                events.add(result.getText());
            }
        });
        // The gateway's answer puts the language it was asked for in brackets before the text.
        runUntilHeard(3);
        // the super SDK's traditional Chinese (2) is the gateway's 3
        assertEquals("[3] hello", events.get(2));
    }

    @Test
    public void adVideoRewardsOnlyAWatchedAd() throws Exception {
        PlayAdVideoListener listener = new PlayAdVideoListener() {
            @Override
            public void onSuccess() {
                events.add("rewarded");
            }

            @Override
            public void onCancel() {
                events.add("closed");
            }

            @Override
            public void onFail(String msg) {
                events.add("no ad");
            }
        };
        // No ad has been loaded yet, so this first play fails.
        core.playAdVideo(game, listener);
        runUntilHeard(3);
        // Once loaded, the ad plays but is closed before its end, so it reports a cancel and no
        // reward.
        core.loadAdVideo(game);
        core.playAdVideo(game, listener);
        runUntilHeard(4);
        // MoPubManager sits in the unnamed package, which cannot be imported from a named one, so
        // it is reached by reflection. watchNextAdToEnd makes the next ad run to its end, and that
        // play is rewarded after a fresh load.
        Class.forName("MoPubManager").getMethod("watchNextAdToEnd").invoke(null);
        core.loadAdVideo(game);
        core.playAdVideo(game, listener);
        runUntilHeard(5);
        assertEquals("no ad", events.get(2));
        assertEquals("closed", events.get(3));
        assertEquals("rewarded", events.get(4));
    }

    @Test
    public void languageChangeReachesTheGateway() {
        // changeLanguage accepts 2 and stores it for the super SDK and its AppInfo. The channel
        // gets its own code 3, the same mapping translate uses.
        assertTrue(core.changeLanguage(game, 2));
        assertEquals(2, ContextHolder.getLanguage(app));
        assertEquals(2, core.getAppInfo(game).getLanguage());
        // getAppInfo also reports the app's version code, which is 1 here.
        assertEquals(1, core.getAppInfo(game).getAppVersionCode());
        assertEquals(3, ActivityHelper.getLanguage(app));
    }

    @Test
    public void serverZoneIsTheAreaWithABundledDomainConfig() throws Exception {
        // The server info answers within the call with current zone 1 out of the zone list [1].
        core.getServerInfo(game, new SuperCallback<ServerInfo>() {
            @Override
            public void onSuccess(ServerInfo info) {
                events.add(info.getCurrentZone() + " of " + info.getZones());
            }

            @Override
            public void onFail(String msg) {
                events.add(msg);
            }
        });
        SuperCallback<Void> switched = new SuperCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                events.add("switched " + core.getCurrentZone());
            }

            @Override
            public void onFail(String msg) {
                events.add("not switched " + core.getCurrentZone());
            }
        };
        // Zone 9 is refused and the current zone stays 1, while zone 1 is accepted. Both answers
        // arrive inside the calls, since the assertions follow without waiting.
        core.switchServer(game, "9", switched);
        core.switchServer(game, "1", switched);
        assertEquals("1 of [1]", events.get(2));
        assertEquals("not switched 1", events.get(3));
        assertEquals("switched 1", events.get(4));
    }

    @Test
    public void permissionRequestAnswersTheUsersChoice() throws Exception {
        PermissionListener listener = new PermissionListener() {
            @Override
            public void onFinished(String permission, boolean granted) {
                events.add(permission + " " + granted);
            }
        };
        // The request runs through a fragment tagged super_permission on the game's activity,
        // which the test answers directly with a denial.
        core.requestPermission(game, new PermissionOps(Manifest.permission.CAMERA), listener);
        runUntil(() -> game.getFragmentManager().findFragmentByTag("super_permission") != null);
        Fragment request = game.getFragmentManager().findFragmentByTag("super_permission");
        request.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // With CAMERA granted, the second request answers true on its own, since the test gives it
        // no fragment result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        core.requestPermission(game, new PermissionOps(Manifest.permission.CAMERA), listener);
        runUntilHeard(4);
        assertEquals(Manifest.permission.CAMERA + " false", events.get(2));
        assertEquals(Manifest.permission.CAMERA + " true", events.get(3));
    }
}
