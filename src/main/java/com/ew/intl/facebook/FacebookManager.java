/*
 * Connects the app to the Facebook SDK for login, link sharing and analytics events through one
 * lazily created singleton. Login and share results both flow through a single CallbackManager, so
 * they reach their callbacks only when the host activity forwards onActivityResult to
 * handleActivityResult. Sharing first checks the login state in DataManager, shows a loading
 * dialog while EwApi fetches a share URL, then opens a ShareDialog, posting every listener call to
 * the UI thread. Most event methods attach the current user's open id and a local time string
 * before logging through a reused AppEventsLogger.
 */
package com.ew.intl.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ew.intl.api.ErrorMessages;
import com.ew.intl.api.EwApi;
import com.ew.intl.bean.ShareInfo;
import com.ew.intl.config.DataManager;
import com.ew.intl.core.ActivityHelper;
import com.ew.intl.open.Callback;
import com.ew.intl.open.ExError;
import com.ew.intl.open.ShareListener;
import com.ew.intl.open.SimpleCallback;
import com.ew.intl.ui.view.LoadingDialog;
import com.ew.intl.ui.view.SDKDialog;
import com.ew.intl.util.JsonUtil;
import com.ew.intl.util.LogUtil;
import com.ew.intl.util.ResUtil;
import com.ew.intl.util.SignatureUtil;
import com.ew.intl.util.StringUtil;
import com.ew.intl.util.ToastUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class FacebookManager {

    private static final String TAG = LogUtil.makeLogTag("FacebookManager");

    /**
     * 读权限
     */
    private static final String[] readPermissions = {"public_profile"};

    /**
     * One CallbackManager serves both the login callback and every ShareDialog callback, so
     * handleActivityResult is the single entry point that delivers their results.
     */
    private CallbackManager callbackManager;
    /**
     * Created on first use from the Context passed to the first event call, then reused for all
     * later events.
     */
    private AppEventsLogger appEventsLogger;

    private FacebookManager() {

    }
    
    private CallbackManager getCallbackManager() {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        return callbackManager;
    }

    private AppEventsLogger getEventsLogger(Context ctx) {
        if (appEventsLogger == null) {
            appEventsLogger = AppEventsLogger.newLogger(ctx);
        }
        return appEventsLogger;
    }

    private static FacebookManager instance;

    public static FacebookManager getInstance() {
        if (instance == null) {
            synchronized (FacebookManager.class) {
                if (instance == null) {
                    instance = new FacebookManager();
                }
            }
        }
        return instance;
    }

    /**
     * 登录
     */
    public void loginFacebook(Activity activity, boolean isLogout, boolean isBind, Callback<AccessToken> callback) {

        // Registers the login callback first, so it is in place before either the early return or
        // the login UI. When isLogout is false and the current token is unexpired, the callback
        // gets that token at once and no UI opens.
        LogUtil.d(TAG, "loginFacebook");

        // 注册监听
        registerLoginCallback(activity, isBind, callback);

        if (!isLogout) { // 不是强制注销的情况下，可根据当前AccessToken判断是否已经有登录的帐号
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // 判断当前是否已经登陆facebook 且 没有过期
            boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
            if (isLoggedIn) {
                if (callback != null) {
                    callback.onSuccess(accessToken);
                }
                return;
            }
        } else {
            // A forced logout clears the current token, so the following call always shows the
            // Facebook login flow instead of reusing a session.
            LogUtil.d(TAG, "Facebook logout ...");
            LoginManager.getInstance().logOut();
        }
        // Only the public_profile permission is requested, which covers the name field read by
        // requestAccountInfo. The result arrives later through the callback registered above, once
        // the activity forwards onActivityResult to handleActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(readPermissions));
    }

    /**
     * 注册登录监听
     * @param context
     * @param isBind
     * @param loginCallback
     */
    private void registerLoginCallback(Context context, boolean isBind, Callback<AccessToken> loginCallback) {
        // Maps the outcome to the caller's Callback. Success passes the new token. Cancel and
        // error become ExError codes chosen by isBind: 10032 for both when binding, otherwise
        // 10001 for cancel and 10002 for error.
        LoginManager.getInstance().registerCallback(getCallbackManager(), new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtil.d(TAG, "loginFacebook onSuccess");
                if (loginCallback != null) {
                    loginCallback.onSuccess(loginResult.getAccessToken());
                }
            }

            @Override
            public void onCancel() {
                LogUtil.w(TAG, "loginFacebook onCancel");
                if (loginCallback != null) {
                    if (isBind) {
                        loginCallback.onError(new ExError(10032, ResUtil.getString(context, "ew_bind_cancel")));
                    } else {
                        loginCallback.onError(new ExError(10001, ResUtil.getString(context, "ew_error_login_cancel")));
                    }
                }
            }

            @Override
            public void onError(FacebookException error) {
                LogUtil.w(TAG, "loginFacebook onError: ", error);
                if (loginCallback != null) {
                    if (isBind) {
                        // A non-null Facebook error is reported as its toString(), i.e. class name
                        // plus message, not a localized string; the resource text is used only
                        // when error is null.
                        loginCallback.onError(new ExError(10032, error == null ? ResUtil.getString(context, "ew_bind_fail") : error.toString()));
                    } else {
                        loginCallback.onError(new ExError(10002, error == null ? ResUtil.getString(context, "ew_error_login_fail") : error.toString()));
                    }
                }
            }
        });
    }

    /**
     * 请求Facebook账号信息
     * @param context
     * @param accessToken
     * @param nameCallback 支持异步回调
     */
    public void requestAccountInfo(Context context, AccessToken accessToken, SimpleCallback<String> nameCallback) {
        // The callback receives the name field from the returned JSON. The GraphResponse is not
        // checked for errors, so nameCallback is invoked whenever onCompleted runs, with whatever
        // JsonUtil.getString yields.
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject json, GraphResponse graphResponse) {
                LogUtil.d(TAG, "requestAccountInfo onCompleted: json:%s", json);
                String name = JsonUtil.getString(json, "name");
                if (nameCallback != null) {
                    nameCallback.callback(name);
                }
            }
        });
        request.executeAsync();
    }

    /**
     * 将onActivityResult交给CallbackManager处理
     * @param context Activity Context
     * @param requestCode
     * @param resultCode
     * @param data
     * @return
     */
    public boolean handleActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "onActivityResult");
        // Returns whether the CallbackManager recognized the request code, so the caller can
        // decide whether it still has to handle the result itself.
        return getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 分享
     * @param activity
     * @param shareChannel
     */
    public void share(Activity activity, int shareChannel, ShareListener listener) {
        // A null activity ends the call silently, and the listener is not told.
        if (activity == null) {
            return;
        }
        // Requires a logged-in user per DataManager.isLoggedIn. Otherwise it shows a toast and
        // reports the same text to the listener, without any network request.
        if (!DataManager.getInstance().isLoggedIn(activity)) {
            ToastUtil.show(activity, ResUtil.getString(activity,"ew_error_not_login"));
            if (listener != null) {
                ActivityHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(ResUtil.getString(activity,"ew_error_not_login"));
                    }
                });
            }
            return;
        }
        // The loading dialog is hidden in both the success and the error branch before the
        // UI-thread work is posted.
        LoadingDialog.getInstance().show(activity);
        EwApi.getShareInfo(activity, shareChannel, new Callback<ShareInfo>() {

            @Override
            public void onSuccess(ShareInfo shareInfo) {
                LogUtil.d(TAG, "onSuccess() called with: data = [" + shareInfo + "]");
                LoadingDialog.getInstance().hide();
                ActivityHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the share URL from the reply is used, and the dialog is opened on
                        // the UI thread.
                        shareInner(activity, shareInfo.getShareUrl(), listener);
                    }
                });
            }

            @Override
            public void onError(ExError error) {
                LogUtil.w(TAG, "onError: error: " + error);
                LoadingDialog.getInstance().hide();
                ActivityHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-empty server message takes priority; otherwise a message is looked
                        // up by error code. It is shown in an alert and handed to the listener.
                        String message = StringUtil.isEmpty(error.getMsg()) ? ErrorMessages.getMessage(activity, error.getCode()) : error.getMsg();
                        SDKDialog.showAlert(activity, message, ResUtil.getString(activity, "ew_sure"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        if (listener != null) {
                            listener.onFail(message);
                        }
                    }
                });
            }

        });

    }


    /**
     * 分享
     * @param activity
     * @param url
     */
    private void shareInner(Activity activity, String url, ShareListener listener) {
        // A new ShareDialog is created per call and registered with the shared CallbackManager, so
        // its result comes back through handleActivityResult.
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(getCallbackManager(), new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                LogUtil.d(TAG, "shareInner onSuccess() called with: result = [" + result + "]");
                if (listener != null) {
                    ActivityHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess();
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                LogUtil.d(TAG, "onCancel");
                if (listener != null) {
                    ActivityHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancel();
                        }
                    });
                }
            }

            @Override
            public void onError(FacebookException error) {
                LogUtil.w(TAG, "onError: ", error);
                if (listener != null) {
                    ActivityHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(error.getMessage());
                        }
                    });
                }
            }
        });
        // If the link share dialog cannot be shown on this device, nothing opens and none of the
        // listener methods is called.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
            ActivityHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareDialog.show(content);
                }
            });
        }
    }

    /**
     * Only logs the app signature through checkFbSign; no event is sent.
     */
    public void onAppOpen(Context ctx) {
        LogUtil.d(TAG, "onAppOpen() called with: ctx = [" + ctx + "]");
        checkFbSign(ctx);
    }

    public void logCustomEvent(Context ctx, String eventName, String chargeCurrency, String payCurrency, String cpOrderId,
                               String typeId, String typeName, String eventType) {
    }

    /**
     * 支付开始
     * @param ctx
     * @param price        价格
     * @param currency     货币单位
     * @param productId    产品id
     * @param productName  产品名称
     * @param cpOrder      订单号
     */
    public void onPurchaseStart(Context ctx, String price, String currency, String productId, String productName, String cpOrder) {
        LogUtil.d(TAG, "onPurchaseStart: ctx: " + ctx + ", price: " + price + ", currency: " + currency + ", productId: " +
                productId + ", productName: " + productName + ", cpOrder: " + cpOrder);

        // Price arrives as text: "9.99" becomes 9.99 and is logged as the event's value, while a
        // non-numeric price such as "abc" makes the method return without logging anything.
        double priceFloat = 0;
        try {
            priceFloat = Double.parseDouble(price);
        } catch (Exception e) {
            return;
        }

        Bundle bundle = new Bundle();
        // The open id is read from DataManager's cached user data at the time of the call.
        bundle.putString("OPEN_ID", DataManager.getInstance().getUserData(ctx).getOpenId());

        bundle.putString("fb_order_id", cpOrder);
        bundle.putString("fb_content", productName);
        bundle.putString("fb_content_id", productId);
        bundle.putString("fb_content_type", "product");

        bundle.putString("fb_currency", currency);

        bundle.putString("TIME", currentTime());

        // Purchase start is reported under the standard add-to-cart event name, with the parsed
        // price as its value and the currency among the parameters.
        getEventsLogger(ctx).logEvent("fb_mobile_add_to_cart", priceFloat, bundle);
    }

    /**
     * 上报游戏登录事件
     */
    public void onLoginGame(Context ctx) {
        LogUtil.d(TAG, "onLoginGame: ctx: " + ctx);
        Bundle parameters = new Bundle();
        parameters.putString("OPEN_ID", DataManager.getInstance().getUserData(ctx).getOpenId());

        parameters.putString("TIME", currentTime());

        getEventsLogger(ctx).logEvent("fb_mobile_login", parameters);
    }

    public void onSignUp(Context ctx, String method) {
        LogUtil.d(TAG, "onSignUp: " + method);
        Bundle parameters = new Bundle();
        parameters.putString("OPEN_ID", DataManager.getInstance().getUserData(ctx).getOpenId());

        parameters.putString("TIME", currentTime());

        // The sign-up method string is passed through unchanged as the registration method
        // parameter.
        parameters.putString("fb_registration_method", method);
        getEventsLogger(ctx).logEvent("fb_mobile_complete_registration", parameters);
    }

    /**
     * 上报创建角色事件
     */
    public void onRoleCreate() {
        // Takes no Context: both the open id and the logger's Context come from
        // ActivityHelper.getContext().
        LogUtil.d(TAG, "onRoleCreate");
        Bundle bundle = new Bundle();
        bundle.putString("OPEN_ID", getOpenId());
        bundle.putString("TIME", currentTime());

        getEventsLogger(ActivityHelper.getContext()).logEvent("fb_role_creation", bundle);
    }

    /**
     * 上报完成引导事件
     */
    public void onTutorialCompleted(Context ctx, String status) {
        LogUtil.d(TAG, "onTutorialCompleted");
        Bundle parameters = new Bundle();
        parameters.putString("OPEN_ID", DataManager.getInstance().getUserData(ctx).getOpenId());

        parameters.putString("TIME", currentTime());

        parameters.putString("fb_success", status);
        getEventsLogger(ctx).logEvent("fb_mobile_tutorial_completion", parameters);
    }

    /**
     * 上报升级事件
     */
    public void onLevelUp(Context ctx, String level) {
        LogUtil.d(TAG, "onLevelUp: " + level);
        // A null or empty level skips the event entirely.
        if (TextUtils.isEmpty(level)) {
            return;
        }
        Bundle parameters = new Bundle();
        parameters.putString("OPEN_ID", DataManager.getInstance().getUserData(ctx).getOpenId());

        parameters.putString("TIME", currentTime());

        parameters.putString("fb_level", level);
        getEventsLogger(ctx).logEvent("fb_mobile_level_achieved", parameters);
    }

    /**
     * 自定义事件
     * @param eventName
     */
    public void onEvent(Context ctx, String eventName) {
        LogUtil.d(TAG, "onEvent: " + eventName);
        // Logs only the bare event name, without the open id and time parameters that the other
        // event methods add.
        getEventsLogger(ctx).logEvent(eventName);
    }

    private String getOpenId() {
        return DataManager.getInstance().getUserData(ActivityHelper.getContext()).getOpenId();
    }

    private static String currentTime() {
        // A new formatter is built per call because SimpleDateFormat is not thread-safe. The
        // result uses the device time zone and default locale, on a 24-hour clock, as
        // year-month-day then hours:minutes:seconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return formatter.format(new Date());
    }
    
    private void checkFbSign(Context context) {
        // Only writes the signature to the debug log; nothing is compared or enforced.
        LogUtil.d(TAG, "checkFbSign: " + SignatureUtil.getSignature(context));
    }
}
