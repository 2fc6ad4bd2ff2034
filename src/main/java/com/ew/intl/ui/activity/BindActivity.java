/*
 * Shows a grid of account-linking buttons, one per sign-in provider, and links the chosen provider
 * to the current user. buildBindItems turns the stored UserData and the ChannelConfig flags into
 * BindItem rows, and the adapter styles each row as linkable or already linked. Tapping a linkable
 * row starts that provider's sign-in through its manager, then hands the returned name, id and
 * token to AccountBinder.bindAccount. On success refreshBindItems reloads the user data and
 * rebuilds the rows, so the linked button turns disabled. The userData field is shared state:
 * refreshBindItems sets it, and every bind method reads it to skip providers already linked.
 */
package com.ew.intl.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.ew.intl.apple.AppleAuthResult;
import com.ew.intl.apple.AppleLoginManager;
import com.ew.intl.bean.AuthInfo;
import com.ew.intl.bean.UserData;
import com.ew.intl.config.Constants;
import com.ew.intl.config.DataManager;
import com.ew.intl.core.AccountBinder;
import com.ew.intl.core.ActivityHelper;
import com.ew.intl.core.ActivityResultHandler;
import com.ew.intl.core.ChannelConfig;
import com.ew.intl.facebook.FacebookManager;
import com.ew.intl.google.GoogleSignInManager;
import com.ew.intl.line.LineAuthResult;
import com.ew.intl.line.LineLoginManager;
import com.ew.intl.naver.NaverLoginManager;
import com.ew.intl.open.Callback;
import com.ew.intl.open.ExError;
import com.ew.intl.open.SimpleCallback;
import com.ew.intl.twitter.TwitterManager;
import com.ew.intl.ui.view.BindItem;
import com.ew.intl.ui.view.adapter.ItemAdapter;
import com.ew.intl.util.ClickUtil;
import com.ew.intl.util.ItemHolder;
import com.ew.intl.util.ResUtil;
import com.ew.intl.util.ScreenUtil;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for linking extra sign-in providers to the account; it handles both the back button click
 * and grid item clicks.
 */
public class BindActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    // Views
    private ImageView backButton;
    private GridView listView;
    /**
     * Layout split line; initContent moves it in portrait only, and landscape keeps the percent
     * from the layout.
     */
    private Guideline guideline;

    /**
     * Holds the current BindItem rows; refreshBindItems replaces them, and onItemClick looks rows
     * up by grid position.
     */
    private ItemAdapter<BindItem> adapter;

    /**
     * Snapshot of the stored user data that the bind guards read; it stays null until
     * refreshBindItems first runs at the end of initContent.
     */
    private UserData userData;

    /**
     * Takes no extras, so every launch builds its content from the stored user data and channel
     * config.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BindActivity.class);
        ActivityHelper.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayout(this, "ew_activity_bind"));
        // This order matters: initContent uses listView and guideline, so initViews must find them
        // first.
        readState(savedInstanceState);
        initViews();
        initContent();
    }

    private void readState(Bundle savedInstanceState) {
    }

    private void initViews() {
        backButton = (ImageView) findViewByName("ew_title_back");
        backButton.setOnClickListener(this);

        listView = (GridView) findViewByName("ew_list_view");

        guideline = (Guideline) findViewByName("ew_guild_line");
    }

    private void initContent() {
        // The rows built here are replaced by refreshBindItems at the end of this method, and that
        // call is also what fills the userData field.
        adapter = new ItemAdapter<>(this, buildBindItems(), "ew_button_item");
        adapter.setBindListener(new ItemAdapter.BindListener<BindItem>() {
            @Override
            public void onBind(ItemHolder holder, int position, int rawPosition, List<BindItem> list) {
                BindItem item = adapter.getItem(position);
                ImageView iconView = (ImageView) holder.findView("ew_item_iv");
                TextView textView = (TextView) holder.findView("ew_item_tv");
                // Both branches set the same five properties, so a row that changes state after a
                // refresh is fully restyled, not left half in the old state.
                if (item.isEnabled()) {
                    holder.getItemView().setEnabled(true);
                    // BindItem stores resource names as strings; they are resolved to drawable ids
                    // and colour values only at bind time.
                    holder.getItemView().setBackgroundResource(getDrawableId(item.getEnabledBackground()));
                    iconView.setImageResource(getDrawableId(item.getEnabledIcon()));
                    textView.setText(item.getEnabledText());
                    textView.setTextColor(getColorValue(item.getEnabledTextColor()));
                } else {
                    holder.getItemView().setEnabled(false);
                    holder.getItemView().setBackgroundResource(getDrawableId(item.getDisabledBackground()));
                    iconView.setImageResource(getDrawableId(item.getDisabledIcon()));
                    textView.setText(item.getDisabledText());
                    textView.setTextColor(getColorValue(item.getDisabledTextColor()));
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Portrait only, the split is chosen from the layout flag and screen height; for example,
        // an extended layout on a 720-high screen gets 0.47, and a normal layout on a 600-high
        // screen gets 0.53.
        if (isPortrait()) {
            int screenHeight = ScreenUtil.getScreenHeight(this);
            if (ChannelConfig.getInstance().isExtendedLayout()) {
                // 680 is compared against the value from ScreenUtil.getScreenHeight; only heights
                // strictly above it take the larger percent.
                if (screenHeight > 680)
                    guideline.setGuidelinePercent(0.47f);
                else
                    guideline.setGuidelinePercent(0.42f);
            } else {
                if (screenHeight > 680)
                    guideline.setGuidelinePercent(0.57f);
                else
                    guideline.setGuidelinePercent(0.53f);
            }
        }

        // Must run after the adapter is set: it sets the userData field that the bind methods read
        // and swaps in freshly built rows.
        refreshBindItems();
    }

    /**
     * Facebook and Google rows are always added, and the other four only when their ChannelConfig
     * flag is on, always in this fixed order. Each row is enabled exactly when that provider is
     * not yet linked. For example, with only LINE enabled in the config and Google already linked,
     * there are three rows: Facebook enabled, Google disabled, LINE enabled.
     */
    private List<BindItem> buildBindItems() {
        // Reads the user data itself through the ActivityHelper context and keeps it in a local,
        // so building rows does not depend on the field being set.
        UserData userData = DataManager.getInstance().getUserData(ActivityHelper.getContext());
        List<BindItem> items = new ArrayList<>();
        items.add(new BindItem(Constants.LoginType.FACEBOOK, !userData.isBoundFacebook(), getString("ew_connect_with_facebook"),
                getString("ew_facebook_bound"),
                "ew_logo_facebook_enable", "ew_logo_facebook_enable",
                "ew_selector_btn_facebook", "ew_shape_btn_disabled",
                "ew_white", "ew_gray_a2a4a0"));
        items.add(new BindItem(Constants.LoginType.GOOGLE, !userData.isBoundGoogle(), getString("ew_connect_with_google"),
                getString("ew_google_bound"),
                "ew_google_logo_enable", "ew_google_logo_disable",
                "ew_selector_btn_normal", "ew_shape_btn_disabled",
                "ew_gray_453b54", "ew_gray_a2a4a0"));
        if (ChannelConfig.getInstance().isLineEnabled()) {
            items.add(new BindItem(Constants.LoginType.LINE, !userData.isBoundLine(), getString("ew_connect_with_line"),
                    getString("ew_line_bound"),
                    "ew_line_logo_enable", "ew_line_logo_disable",
                    "ew_selector_btn_normal", "ew_shape_btn_disabled",
                    "ew_gray_453b54", "ew_gray_a2a4a0"));
        }
        if (ChannelConfig.getInstance().isTwitterEnabled()) {
            items.add(new BindItem(Constants.LoginType.TWITTER, !userData.isBoundTwitter(), getString("ew_connect_with_twitter"),
                    getString("ew_twitter_bound"),
                    "ew_logo_twitter_enable", "ew_logo_twitter_disable",
                    "ew_selector_btn_normal", "ew_shape_btn_disabled",
                    "ew_gray_453b54", "ew_gray_a2a4a0"));
        }
        if (ChannelConfig.getInstance().isNaverEnabled()) {
            items.add(new BindItem(Constants.LoginType.NAVER, !userData.isBoundNaver(), getString("ew_connect_with_naver"),
                    getString("ew_naver_bound"), "ew_naver_logo_enable", "ew_naver_logo_disable",
                    "ew_selector_btn_normal", "ew_shape_btn_disabled",
                    "ew_gray_453b54", "ew_gray_a2a4a0"));
        }
        if (ChannelConfig.getInstance().isAppleEnabled()) {
            items.add(new BindItem(Constants.LoginType.APPLE, !userData.isBoundApple(), getString("ew_connect_with_apple"),
                    getString("ew_apple_bound"),
                    "ew_logo_apple_enable", "ew_logo_apple_disable",
                    "ew_selector_btn_normal", "ew_shape_btn_disabled",
                    "ew_gray_453b54", "ew_gray_a2a4a0"));
        }
        return items;
    }

    /**
     * Called once at setup and after each successful link: it reloads the field from DataManager
     * before rebuilding, so the guards and the rows see the same data.
     */
    private void refreshBindItems() {
        userData = DataManager.getInstance().getUserData(this);
        adapter.setData(buildBindItems());
    }

    @Override
    public void onClick(View v) {
        // Debounces fast repeated taps; grid taps go through onItemClick instead, which has no
        // such check.
        if (ClickUtil.isFastClick()) {
            return;
        }
        // The back button is the only view registered with this listener.
        if (v.equals(backButton)) {
            onBackPressed();
        }
    }

    /**
     * Links Facebook in three steps: sign in for an access token, fetch the account name with that
     * token, then call bindAccount with the name, token user id, token string and an empty fourth
     * argument.
     */
    private void bindFacebook() {
        // Repeats the enabled check from onItemClick, using the field's snapshot from the last
        // refresh.
        if (userData.isBoundFacebook()) // already bound
            return;
        FacebookManager.getInstance().loginFacebook(this, true, true, new Callback<AccessToken>() {
            @Override
            public void onSuccess(AccessToken token) {
                FacebookManager.getInstance().requestAccountInfo(BindActivity.this, token, new SimpleCallback() {
                    @Override
                    public void callback(Object obj) {
                        // The account-info callback returns an untyped object that is cast to the
                        // account name string.
                        bindWithAccountName((String) obj);
                    }

                    private void bindWithAccountName(String accountName) {
                        // The loading indicator covers only the server bind; the provider sign-in
                        // step runs without it.
                        showLoading();
                        AccountBinder.bindAccount(getApplicationContext(), accountName, token.getUserId(), token.getToken(), "",
                                Constants.LoginType.FACEBOOK, new Callback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        // The bind call reports success with no payload, so the
                                        // cast only passes through null.
                                        onBindSuccess((Void) o);
                                    }

                                    private void onBindSuccess(Void v) {
                                        hideLoading();
                                        // Refreshes before the toast so the Facebook row is
                                        // already shown as linked.
                                        refreshBindItems();
                                        showToast(getString("ew_bind_facebook_success"));
                                    }

                                    @Override
                                    public void onError(ExError error) {
                                        hideLoading();
                                        // Uses the error's own message when it has one, and
                                        // otherwise the generic Facebook failure text.
                                        showToast(TextUtils.isEmpty(error.getMsg()) ? getString("ew_connect_with_facebook_fail_title") : error.getMsg());
                                    }
                                });
                    }
                });
            }

            @Override
            public void onError(ExError error) {
                // No hideLoading here, because loading is shown only after sign-in succeeds.
                showToast(TextUtils.isEmpty(error.getMsg()) ? getString("ew_connect_with_facebook_fail_title") : error.getMsg());
            }
        });
    }

    /**
     * Google uses a single sign-in step; the account email is sent as the name and the server auth
     * code as the fourth argument.
     */
    private void bindGoogle() {
        if (userData.isBoundGoogle())
            return;
        GoogleSignInManager.getInstance().signIn(this, new Callback() {
            @Override
            public void onSuccess(Object o) {
                onGoogleAccount((GoogleSignInAccount) o);
            }

            private void onGoogleAccount(GoogleSignInAccount account) {
                showLoading();
                // Argument order, as in every bind call here: display name, provider user id,
                // token, extra credential, login type, callback.
                AccountBinder.bindAccount(getApplicationContext(), account.getEmail(), account.getId(), account.getIdToken(),
                        account.getServerAuthCode(), Constants.LoginType.GOOGLE, new Callback() {
                            @Override
                            public void onSuccess(Object o) {
                                onBindSuccess((Void) o);
                            }

                            private void onBindSuccess(Void v) {
                                hideLoading();
                                // Rebuilds the rows so the Google button switches to its bound
                                // state before the toast appears.
                                refreshBindItems();
                                showToast(getString("ew_bind_google_success"));
                            }

                            @Override
                            public void onError(ExError error) {
                                hideLoading();
                                showToast(TextUtils.isEmpty(error.getMsg()) ? getString("ew_connect_with_google_fail_title") : error.getMsg());
                            }
                        });
            }

            @Override
            public void onError(ExError error) {
                // A failed sign-in shows only a toast; the loading indicator was never started.
                showToast(TextUtils.isEmpty(error.getMsg()) ? getString("ew_connect_with_google_fail_title") : error.getMsg());
            }
        });
    }

    /**
     * LINE uses the profile display name and user id, together with the credential's access token
     * string.
     */
    private void bindLine() {
        if (userData.isBoundLine())
            return;
        LineLoginManager.getInstance().login(this, new Callback() {
            @Override
            public void onSuccess(Object o) {
                onLineAuth((LineAuthResult) o);
            }

            private void onLineAuth(LineAuthResult result) {
                showLoading();
                // LINE passes null as the extra credential, where Facebook and Apple pass an empty
                // string.
                AccountBinder.bindAccount(getApplicationContext(), result.getProfile().getDisplayName(), result.getProfile().getUserId(),
                        result.getCredential().getAccessToken().getTokenString(), null, Constants.LoginType.LINE, new Callback() {
                            @Override
                            public void onSuccess(Object o) {
                                onBindSuccess((Void) o);
                            }

                            private void onBindSuccess(Void v) {
                                hideLoading();
                                refreshBindItems();
                                showToast(getString("ew_bind_line_success"));
                            }

                            @Override
                            public void onError(ExError error) {
                                hideLoading();
                                showToast(TextUtils.isEmpty(error.getMsg()) ? getString("ew_connect_with_line_fail_title") : error.getMsg());
                            }
                        });
            }

            @Override
            public void onError(ExError error) {
                // A failed sign-in shows only a toast, the error's own message first and otherwise
                // the generic LINE failure text.
                showToast(TextUtils.isEmpty(error.getMsg()) ? getString("ew_connect_with_line_fail_title") : error.getMsg());
            }
        });
    }

    /**
     * The login call's boolean flag is passed to TwitterManager as is; its meaning lies in that
     * manager.
     */
    private void bindTwitter() {
        if (userData.isBoundTwitter())
            return;
        TwitterManager.getInstance().login(this, true, new Callback() {
            @Override
            public void onSuccess(Object o) {
                onTwitterSession((TwitterSession) o);
            }

            private void onTwitterSession(TwitterSession session) {
                showLoading();
                // The Twitter user id is numeric and is turned into a string; the auth token and
                // its secret fill the token and extra arguments.
                AccountBinder.bindAccount(getApplicationContext(), session.getUserName(), String.valueOf(session.getUserId()),
                        session.getAuthToken().token, session.getAuthToken().secret,
                        Constants.LoginType.TWITTER, new Callback() {
                            @Override
                            public void onSuccess(Object o) {
                                onBindSuccess((Void) o);
                            }

                            private void onBindSuccess(Void v) {
                                hideLoading();
                                refreshBindItems();
                                showToast(getString("ew_bind_twitter_success"));
                            }

                            @Override
                            public void onError(ExError error) {
                                hideLoading();
                                showToast(TextUtils.isEmpty(error.getMsg()) ? getString("ew_connect_with_twitter_fail_title") : error.getMsg());
                            }
                        });
            }

            @Override
            public void onError(ExError error) {
                showToast(TextUtils.isEmpty(error.getMsg()) ? getString("ew_connect_with_twitter_fail_title") : error.getMsg());
            }
        });
    }

    /**
     * Naver sign-in returns an AuthInfo whose username, uid, token and secret map directly onto
     * the bind arguments.
     */
    private void bindNaver() {
        if (userData.isBoundNaver()) // already bound
            return;
        NaverLoginManager.getInstance().login(this, new Callback() {
            @Override
            public void onSuccess(Object obj) {
                onNaverAuth((AuthInfo) obj);
            }

            public void onNaverAuth(AuthInfo naverAuthInfo) {
                showLoading();
                AccountBinder.bindAccount(getApplicationContext(), naverAuthInfo.getUsername(), naverAuthInfo.getUid(),
                        naverAuthInfo.getToken(), naverAuthInfo.getSecret(),
                        Constants.LoginType.NAVER, new Callback() {
                            @Override
                            public void onSuccess(Object o) {
                                onBindSuccess((Void) o);
                            }

                            private void onBindSuccess(Void v) {
                                hideLoading();
                                // Refreshes before the toast so the Naver row is already shown as
                                // linked.
                                refreshBindItems();
                                showToast(getString("ew_bind_naver_success"));
                            }

                            @Override
                            public void onError(ExError error) {
                                hideLoading();
                                showToast(TextUtils.isEmpty(error.getMsg()) ? getString("ew_connect_with_naver_fail_title") : error.getMsg());
                            }
                        });

            }

            @Override
            public void onError(ExError error) {
                showToast(TextUtils.isEmpty(error.getMsg()) ? getString("ew_connect_with_naver_fail_title") : error.getMsg());
            }
        });
    }

    /**
     * Apple sign-in returns a result with username, user id and token; as with Facebook, the extra
     * argument is an empty string.
     */
    private void bindApple() {
        if (userData.isBoundApple())
            return;
        AppleLoginManager.getInstance().login(this, new Callback() {
            @Override
            public void onSuccess(Object o) {
                onAppleAuth((AppleAuthResult) o);
            }

            public void onAppleAuth(AppleAuthResult result) {
                showLoading();
                AccountBinder.bindAccount(getApplicationContext(), result.getUsername(), result.getUserId(),
                        result.getToken(), "", Constants.LoginType.APPLE, new com.ew.intl.open.Callback() {
                            @Override
                            public void onSuccess(Object o) {
                                onBindSuccess((Void) o);
                            }

                            private void onBindSuccess(Void v) {
                                hideLoading();
                                refreshBindItems();
                                // Rebuilds the rows so the Apple button shows its bound state
                                // before the success toast.
                                showToast(getString("ew_bind_apple_success"));
                            }

                            @Override
                            public void onError(ExError error) {
                                hideLoading();
                                showToast(TextUtils.isEmpty(error.getMsg()) ? getString("ew_connect_with_apple_fail_title") : error.getMsg());
                            }
                        });

            }

            @Override
            public void onError(ExError error) {
                showToast(TextUtils.isEmpty(error.getMsg()) ? getString("ew_connect_with_apple_fail_title") : error.getMsg());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the shared handler first; when it returns true the result is treated as
        // consumed, and the base class never sees it.
        if (ActivityResultHandler.getInstance().onActivityResult(this, requestCode, resultCode, data))
            return;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isStatusBarHidden() {
        // Hooks read by BaseActivity: the status bar stays visible while the full-screen mode flag
        // is on.
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Closes directly through finishActivity, with no confirmation step.
        finishActivity();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid position indexes the adapter's current rows; disabled (already linked) rows are
        // ignored.
        BindItem item = adapter.getItem(position);
        if (!item.isEnabled()) {
            return;
        }
        // A type that matches no case does nothing, so a row can only start a bind through these
        // six branches.
        switch (item.getType()) {
            case Constants.LoginType.FACEBOOK:
                bindFacebook();
                break;
            case Constants.LoginType.GOOGLE:
                bindGoogle();
                break;
            case Constants.LoginType.LINE:
                bindLine();
                break;
            case Constants.LoginType.TWITTER:
                bindTwitter();
                break;
            case Constants.LoginType.NAVER:
                bindNaver();
                break;
            case Constants.LoginType.APPLE:
                bindApple();
                break;
        }
    }
}
