/*
 * Lets the user switch to another account by signing in with an inheritance code or a third-party
 * provider. The grid shows one button per login option, built according to ChannelConfig flags.
 * Tapping an item starts the matching provider flow, which on success passes the provider's
 * identity to AccountBinder.loginWithThirdParty and then to finishWithUser. fromWhere, read from
 * the launch intent or from saved state, decides which ActivityResultHandler hook receives the new
 * user and whether back reopens the auto-login screen. Inheritance-code login runs in a separate
 * activity whose result returns through onActivityResult.
 */
package com.ew.intl.ui.activity;

import android.app.Activity;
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
import com.ew.intl.line.LineAuthResult;
import com.ew.intl.line.LineLoginManager;
import com.ew.intl.facebook.FacebookManager;
import com.ew.intl.core.AccountBinder;
import com.ew.intl.core.ActivityHelper;
import com.ew.intl.core.ActivityResultHandler;
import com.ew.intl.core.ChannelConfig;
import com.ew.intl.google.GoogleSignInManager;
import com.ew.intl.naver.NaverLoginManager;
import com.ew.intl.open.Callback;
import com.ew.intl.open.ExError;
import com.ew.intl.open.SimpleCallback;
import com.ew.intl.twitter.TwitterManager;
import com.ew.intl.ui.view.BindItem;
import com.ew.intl.ui.view.adapter.ItemAdapter;
import com.ew.intl.util.ClickUtil;
import com.ew.intl.util.ItemHolder;
import com.ew.intl.util.LogUtil;
import com.ew.intl.util.ResUtil;
import com.ew.intl.util.ScreenUtil;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.ArrayList;
import java.util.List;

public class SwitchAccountActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = LogUtil.makeLogTag("SwitchAccountActivity");

    /**
     * Request code used by startForResult. RESULT_SWITCHED is the result code that finishWithUser
     * sets before closing, so callers can tell that a switch happened.
     */
    public static final int REQUEST_SWITCH_ACCOUNT = 1278;
    public static final int RESULT_SWITCHED = 1279;

    private static final String FROM_WHERE_KEY = "FromWhere";

    /**
     * Launch origins stored in fromWhere. With FROM_DEFAULT, finishWithUser calls neither
     * ActivityResultHandler hook and back does not reopen AutoLoginActivity.
     */
    public static final int FROM_DEFAULT = 0;
    public static final int FROM_AUTO_LOGIN = 1;
    public static final int FROM_SETTINGS = 2;

    private View backButton;
    private GridView gridView;
    private Guideline guideline;

    /**
     * Set once in onCreate and written back in onSaveInstanceState, so it survives recreation of
     * the activity.
     */
    private int fromWhere;
    /**
     * onItemClick reads items from this adapter by grid position, so the click mapping follows the
     * order built in buildLoginItems.
     */
    private ItemAdapter<BindItem> accountAdapter;

    public static void start(Activity activity, int from) {
        Intent intent = new Intent(activity, SwitchAccountActivity.class);
        intent.putExtra(FROM_WHERE_KEY, from);
        ActivityHelper.startActivity(activity, intent);
    }

    /**
     * Reuses an intent supplied by the caller, with whatever component and extras it already
     * carries, or builds a new one when null. In both cases the origin extra is added or
     * overwritten before launch.
     */
    public static void startForResult(Activity activity, int from, Intent intent) {
        if (null == intent) {
            intent = new Intent(activity, SwitchAccountActivity.class);
        }
        intent.putExtra(FROM_WHERE_KEY, from);
        ActivityHelper.startActivityForResult(activity, intent, REQUEST_SWITCH_ACCOUNT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayout(this, "ew_activity_switch_account"));

        restoreFromWhere(savedInstanceState);

        initViews();

        setupList();
    }

    /**
     * Saved state takes priority over the launch intent, so a recreated activity keeps its origin.
     * A missing value falls back to FROM_DEFAULT.
     */
    private void restoreFromWhere(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            fromWhere = savedInstanceState.getInt(FROM_WHERE_KEY, FROM_DEFAULT);
        } else {
            fromWhere = getIntent() != null ? getIntent().getIntExtra(FROM_WHERE_KEY, FROM_DEFAULT) : FROM_DEFAULT;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The origin is written before calling super so it is included in the saved state.
        outState.putInt(FROM_WHERE_KEY, fromWhere);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        backButton = findViewByName("ew_title_back");
        backButton.setOnClickListener(this);
        gridView = (GridView) findViewByName("ew_list_view");
        guideline = (Guideline) findViewByName("ew_guild_line");
    }

    private void setupList() {
        boolean isInheritanceEnable = ChannelConfig.getInstance().isInheritanceEnabled();
        accountAdapter = new ItemAdapter<BindItem>(this, buildLoginItems(), "ew_button_item");
        accountAdapter.setBindListener(new ItemAdapter.BindListener<BindItem>() {
            @Override
            public void onBind(ItemHolder holder, int position, int rawPosition, List<BindItem> data) {
                // Each cell draws either the enabled or the disabled set of background, icon, text
                // and text color, depending on bindItem.isEnabled(). The item view's enabled flag
                // is set to match.
                BindItem bindItem = accountAdapter.getItem(position);
                ImageView loginIcon = (ImageView) holder.findView("ew_item_iv");
                TextView loginText = (TextView) holder.findView("ew_item_tv");
                if (bindItem.isEnabled()) {
                    holder.getItemView().setEnabled(true);
                    holder.getItemView().setBackgroundResource(getDrawableId(bindItem.getEnabledBackground()));
                    loginIcon.setImageResource(getDrawableId(bindItem.getEnabledIcon()));
                    loginText.setText(bindItem.getEnabledText());
                    loginText.setTextColor(getColorValue(bindItem.getEnabledTextColor()));
                } else {
                    holder.getItemView().setEnabled(false);
                    holder.getItemView().setBackgroundResource(getDrawableId(bindItem.getDisabledBackground()));
                    loginIcon.setImageResource(getDrawableId(bindItem.getDisabledIcon()));
                    loginText.setText(bindItem.getDisabledText());
                    loginText.setTextColor(getColorValue(bindItem.getDisabledTextColor()));
                }
            }
        });
        gridView.setAdapter(accountAdapter);
        gridView.setOnItemClickListener(this);

        // Moves the guideline only in portrait. With inheritance enabled it uses 0.47 for screen
        // widths above 680 and 0.42 otherwise; without inheritance it uses 0.57 and 0.53. For
        // example, a width of 720 with inheritance gives 0.47, and a width of 640 without
        // inheritance gives 0.53.
        if (isPortrait()) {
            int screenWidth = ScreenUtil.getScreenWidth(this);
            if (isInheritanceEnable) {
                if (screenWidth > 680) {
                    guideline.setGuidelinePercent(0.47f);
                } else {
                    guideline.setGuidelinePercent(0.42f);
                }
            } else {
                if (screenWidth > 680) {
                    guideline.setGuidelinePercent(0.57f);
                } else {
                    guideline.setGuidelinePercent(0.53f);
                }
            }
        }
    }

    /**
     * Facebook and Google are always listed. The inheritance entry comes first when enabled, and
     * Line, Twitter, Naver and Apple follow in that order when their ChannelConfig flags are on.
     * The type -2 marks the inheritance entry and is matched in onItemClick.
     */
    private List<BindItem> buildLoginItems() {
        List<BindItem> loginItems = new ArrayList<>();
        if (ChannelConfig.getInstance().isInheritanceEnabled()) {
            // The two text arguments are the same string, so the label is the same whichever state
            // is drawn.
            loginItems.add(new BindItem(-2, true, getString("ew_login_with_inheritance_code"), getString("ew_login_with_inheritance_code"), "ew_inheritance_logo", "ew_inheritance_logo", "ew_selector_btn_normal", "ew_shape_btn_disabled", "ew_gray_453b54", "ew_gray_453b54"));
        }
        loginItems.add(new BindItem(Constants.LoginType.FACEBOOK, true, getString("ew_login_with_facebook"), getString("ew_login_with_facebook"), "ew_logo_facebook_enable", "ew_logo_facebook_disable", "ew_selector_btn_facebook", "ew_shape_btn_disabled", "ew_white", "ew_white"));
        loginItems.add(new BindItem(Constants.LoginType.GOOGLE, true, getString("ew_login_with_google"), getString("ew_login_with_google"), "ew_google_logo_enable", "ew_google_logo_disable", "ew_selector_btn_normal", "ew_shape_btn_disabled", "ew_gray_453b54", "ew_gray_453b54"));
        if (ChannelConfig.getInstance().isLineEnabled()) {
            loginItems.add(new BindItem(Constants.LoginType.LINE, true, getString("ew_login_with_line"), getString("ew_login_with_line"), "ew_line_logo_enable", "ew_line_logo_disable", "ew_selector_btn_normal", "ew_shape_btn_disabled", "ew_gray_453b54", "ew_gray_453b54"));
        }
        if (ChannelConfig.getInstance().isTwitterEnabled()) {
            loginItems.add(new BindItem(Constants.LoginType.TWITTER, true, getString("ew_login_with_twitter"), getString("ew_login_with_twitter"), "ew_logo_twitter_enable", "ew_logo_twitter_disable", "ew_selector_btn_normal", "ew_shape_btn_disabled", "ew_gray_453b54", "ew_gray_453b54"));
        }
        if (ChannelConfig.getInstance().isNaverEnabled()) {
            loginItems.add(new BindItem(Constants.LoginType.NAVER, true, getString("ew_login_with_naver"), getString("ew_login_with_naver"), "ew_naver_logo_enable", "ew_naver_logo_disable", "ew_selector_btn_normal", "ew_shape_btn_disabled", "ew_gray_453b54", "ew_gray_453b54"));
        }
        if (ChannelConfig.getInstance().isAppleEnabled()) {
            loginItems.add(new BindItem(Constants.LoginType.APPLE, true, getString("ew_login_with_apple"), getString("ew_login_with_apple"), "ew_logo_apple_enable", "ew_logo_apple_disable", "ew_selector_btn_normal", "ew_shape_btn_disabled", "ew_gray_453b54", "ew_gray_453b54"));
        }
        return loginItems;
    }

    @Override
    public void onClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        // Only the back button is registered for clicks here; grid taps arrive through onItemClick
        // and skip this fast-click guard.
        if (view.equals(backButton)) {
            onBackPressed();
        }
    }

    /**
     * The provider flows share one shape. A failure in the provider sign-in and a failure in the
     * server login both replace an empty message with a provider-specific fallback before showing
     * the dialog. The loading indicator covers only the server call, not the provider's own UI.
     */
    private void loginWithNaver() {
        NaverLoginManager.getInstance().login(this, new Callback<AuthInfo>() {
            @Override
            public void onSuccess(final AuthInfo authInfo) {
                SwitchAccountActivity.this.showLoading();
                // Naver is the only provider here that passes authInfo's secret as the fourth
                // argument; Apple and Line pass null.
                AccountBinder.loginWithThirdParty(getApplicationContext(), authInfo.getUsername(), authInfo.getUid(), authInfo.getToken(), authInfo.getSecret(), Constants.LoginType.NAVER, new Callback<UserData>() {
                    @Override
                    public void onSuccess(UserData userData) {
                        SwitchAccountActivity.this.hideLoading();
                        finishWithUser(userData);
                    }

                    @Override
                    public void onError(ExError e) {
                        SwitchAccountActivity.this.hideLoading();
                        e.setMsg(TextUtils.isEmpty(e.getMsg()) ? getString("ew_sign_in_with_naver_fail_title") : e.getMsg());
                        showErrorDialog(null, e);
                    }
                });
            }

            @Override
            public void onError(ExError e) {
                e.setMsg(TextUtils.isEmpty(e.getMsg()) ? getString("ew_sign_in_with_naver_fail_title") : e.getMsg());
                showErrorDialog(null, e);
            }
        });
    }

    private void loginWithApple() {
        AppleLoginManager.getInstance().login(this, new Callback<AppleAuthResult>() {
            @Override
            public void onSuccess(final AppleAuthResult appleAuthResult) {
                SwitchAccountActivity.this.showLoading();
                // Apple passes the username, user ID and token from its result, with no secret.
                AccountBinder.loginWithThirdParty(getApplicationContext(), appleAuthResult.getUsername(), appleAuthResult.getUserId(), appleAuthResult.getToken(), null, Constants.LoginType.APPLE, new Callback<UserData>() {

                    @Override
                    public void onSuccess(UserData userData) {
                        SwitchAccountActivity.this.hideLoading();
                        finishWithUser(userData);
                    }

                    @Override
                    public void onError(ExError e) {
                        SwitchAccountActivity.this.hideLoading();
                        e.setMsg(TextUtils.isEmpty(e.getMsg()) ? getString("ew_sign_in_with_apple_fail_title") : e.getMsg());
                        showErrorDialog(null, e);
                    }
                });
            }

            @Override
            public void onError(ExError e) {
                e.setMsg(TextUtils.isEmpty(e.getMsg()) ? getString("ew_sign_in_with_apple_fail_title") : e.getMsg());
                showErrorDialog(null, e);
            }
        });
    }

    private void loginWithLine() {
        LineLoginManager.getInstance().login(this, new Callback<LineAuthResult>() {
            @Override
            public void onSuccess(final LineAuthResult lineAuthResult) {
                SwitchAccountActivity.this.showLoading();
                // Line passes the profile display name and user ID plus the access token string
                // from the credential.
                AccountBinder.loginWithThirdParty(getApplicationContext(), lineAuthResult.getProfile().getDisplayName(), lineAuthResult.getProfile().getUserId(), lineAuthResult.getCredential().getAccessToken().getTokenString(), null, Constants.LoginType.LINE, new Callback<UserData>() {

                    @Override
                    public void onSuccess(UserData userData) {
                        SwitchAccountActivity.this.hideLoading();
                        finishWithUser(userData);
                    }

                    @Override
                    public void onError(ExError e) {
                        SwitchAccountActivity.this.hideLoading();
                        e.setMsg(TextUtils.isEmpty(e.getMsg()) ? getString("ew_sign_in_with_line_fail_title") : e.getMsg());
                        showErrorDialog(null, e);
                    }
                });
            }

            @Override
            public void onError(ExError e) {
                e.setMsg(TextUtils.isEmpty(e.getMsg()) ? getString("ew_sign_in_with_line_fail_title") : e.getMsg());
                showErrorDialog(null, e);
            }
        });
    }

    private void loginWithTwitter() {
        // The Twitter user ID is a number and is turned into a string. Both token and secret come
        // from the session's auth token.
        TwitterManager.getInstance().login(this, true, new Callback<TwitterSession>() {
            @Override
            public void onSuccess(final TwitterSession session) {
                SwitchAccountActivity.this.showLoading();
                AccountBinder.loginWithThirdParty(getApplicationContext(), session.getUserName(), String.valueOf(session.getUserId()), session.getAuthToken().token, session.getAuthToken().secret, Constants.LoginType.TWITTER, new Callback<UserData>() {

                    @Override
                    public void onSuccess(UserData userData) {
                        SwitchAccountActivity.this.hideLoading();
                        finishWithUser(userData);
                    }

                    @Override
                    public void onError(ExError e) {
                        SwitchAccountActivity.this.hideLoading();
                        e.setMsg(TextUtils.isEmpty(e.getMsg()) ? getString("ew_sign_in_with_twitter_fail_title") : e.getMsg());
                        showErrorDialog(null, e);
                    }
                });
            }

            @Override
            public void onError(ExError e) {
                e.setMsg(TextUtils.isEmpty(e.getMsg()) ? getString("ew_sign_in_with_twitter_fail_title") : e.getMsg());
                showErrorDialog(null, e);
            }
        });
    }

    /**
     * Tells InheritanceLoginActivity whether this screen was opened from auto-login. Its result
     * comes back through onActivityResult.
     */
    private void openInheritanceLogin() {
        InheritanceLoginActivity.start(this, fromWhere == FROM_AUTO_LOGIN);
    }

    private void loginWithFacebook() {
        // Facebook needs an extra step before the server login: requestAccountInfo fetches the
        // display name, and the loading indicator starts only after it returns. The secret
        // argument is an empty string rather than null.
        FacebookManager.getInstance().loginFacebook(this, true, false, new Callback<AccessToken>() {
            @Override
            public void onSuccess(final AccessToken accessToken) {
                FacebookManager.getInstance().requestAccountInfo(SwitchAccountActivity.this, accessToken, new SimpleCallback<String>() {
                    @Override
                    public void callback(String name) {
                        SwitchAccountActivity.this.showLoading();
                        AccountBinder.loginWithThirdParty(getApplicationContext(), name, accessToken.getUserId(), accessToken.getToken(), "", Constants.LoginType.FACEBOOK, new Callback<UserData>() {

                            @Override
                            public void onSuccess(UserData userData) {
                                SwitchAccountActivity.this.hideLoading();
                                finishWithUser(userData);
                            }

                            @Override
                            public void onError(ExError e) {
                                SwitchAccountActivity.this.hideLoading();
                                e.setMsg(TextUtils.isEmpty(e.getMsg()) ? getString("ew_sign_in_with_facebook_fail_title") : e.getMsg());
                                showErrorDialog(null, e);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(ExError e) {
                e.setMsg(TextUtils.isEmpty(e.getMsg()) ? getString("ew_sign_in_with_facebook_fail_title") : e.getMsg());
                showErrorDialog(null, e);
            }
        });
    }

    /**
     * Sets RESULT_SWITCHED first, then hands the new user to the hook that matches the origin,
     * then closes. FROM_DEFAULT only sets the result and finishes.
     */
    private void finishWithUser(UserData userData) {
        setResult(RESULT_SWITCHED);
        switch (fromWhere) {
            case FROM_AUTO_LOGIN:
                ActivityResultHandler.getInstance().onSwitchFromAutoLogin(userData);
                break;
            case FROM_SETTINGS:
                ActivityResultHandler.getInstance().onSwitchFromSettings(userData);
                break;
        }
        finishActivity();
    }

    private void loginWithGoogle() {
        GoogleSignInManager.getInstance().signIn(this, new Callback<GoogleSignInAccount>() {
            @Override
            public void onSuccess(final GoogleSignInAccount account) {
                SwitchAccountActivity.this.showLoading();
                // Google passes the account email as the username, with the ID token and the
                // server auth code as token and secret.
                AccountBinder.loginWithThirdParty(getApplicationContext(), account.getEmail(), account.getId(), account.getIdToken(), account.getServerAuthCode(), Constants.LoginType.GOOGLE, new Callback<UserData>() {

                    @Override
                    public void onSuccess(UserData userData) {
                        SwitchAccountActivity.this.hideLoading();
                        finishWithUser(userData);
                    }

                    @Override
                    public void onError(ExError e) {
                        SwitchAccountActivity.this.hideLoading();
                        e.setMsg(TextUtils.isEmpty(e.getMsg()) ? getString("ew_sign_in_with_google_fail_title") : e.getMsg());
                        showErrorDialog(null, e);
                    }
                });
            }

            @Override
            public void onError(ExError e) {
                e.setMsg(TextUtils.isEmpty(e.getMsg()) ? getString("ew_sign_in_with_google_fail_title") : e.getMsg());
                showErrorDialog(null, e);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the screen came from auto-login, going back opens AutoLoginActivity again before
        // this one finishes, so the user is not left without a login screen.
        if (fromWhere == FROM_AUTO_LOGIN) {
            AutoLoginActivity.start(this, true);
        }
        finishActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_LOGIN_OK result for REQUEST_CODE_LOGIN treats the user currently stored in
        // DataManager as the switched-in account. Any other result for that request is ignored.
        // Other requests go to ActivityResultHandler first, and reach super only if it did not
        // consume them.
        if (requestCode == InheritanceLoginActivity.REQUEST_CODE_LOGIN) {
            if (resultCode == InheritanceLoginActivity.RESULT_LOGIN_OK) {
                finishWithUser(DataManager.getInstance().getUserData(this));
            }
        } else if (!ActivityResultHandler.getInstance().onActivityResult(this, requestCode, resultCode, data)){
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected boolean isStatusBarHidden() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Maps the tapped item's type to its login flow. A type with no matching case does
        // nothing.
        int accountType = accountAdapter.getItem(i).getType();
        switch (accountType) {
            case -2:
                openInheritanceLogin();
                break;
            case Constants.LoginType.FACEBOOK:
                loginWithFacebook();
                break;
            case Constants.LoginType.GOOGLE:
                loginWithGoogle();
                break;
            case Constants.LoginType.LINE:
                loginWithLine();
                break;
            case Constants.LoginType.TWITTER:
                loginWithTwitter();
                break;
            case Constants.LoginType.NAVER:
                loginWithNaver();
                break;
            case Constants.LoginType.APPLE:
                loginWithApple();
                break;
        }
    }
}
