/*
 * Boots a game launcher activity. It fetches a remote configuration, initialises SuperSDK, picks a
 * resource version, downloads and verifies changed resource files, then starts the native game
 * engine and bridges calls between the game's script side and native features. Control runs
 * fetchBaseInfo, initSdk, checkVersion, checkUpdateResVer and getVersionData, then
 * getDownloadFileList and, when needed, downloadGameRes on a background thread, and finally
 * enterGame and showGame on the UI thread. Shared state lives in fields such as verData,
 * needDownloadFiles, serverInfo and init, and in static PackageUtils values set in fetchBaseInfo.
 * restartApp tears the engine down and reruns the same chain, and a pending serverInfo decides
 * which version that rerun loads.
 */
package com.solvomex.shendu.ewan;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.solvomex.shendu.ewan.utils.DeviceUtil;
import com.solvomex.shendu.ewan.utils.FileUtils;
import com.solvomex.shendu.ewan.utils.NetWork;
import com.solvomex.shendu.ewan.utils.PackageUtils;
import com.solvomex.shendu.ewan.vo.AppBaseData;
import com.solvomex.shendu.ewan.vo.AppBaseInfo;
import com.solvomex.shendu.ewan.vo.AppInfo;
import com.solvomex.shendu.ewan.vo.CollectDataInfo;
import com.solvomex.shendu.ewan.vo.DownloadFileInfo;
import com.solvomex.shendu.ewan.vo.FileTransVerData;
import com.solvomex.shendu.ewan.vo.FileVerData;
import com.solvomex.shendu.ewan.vo.LoginOtherCallbackParam;
import com.solvomex.shendu.ewan.vo.LoginSuccessCallbackData;
import com.solvomex.shendu.ewan.vo.LoginSuccessCallbackParam;
import com.solvomex.shendu.ewan.vo.NetWorkCallback;
import com.solvomex.shendu.ewan.vo.PayProductInfo;
import com.solvomex.shendu.ewan.vo.ServerInfo;
import com.solvomex.shendu.ewan.vo.UserActionInfo;
import com.solvomex.shendu.ewan.vo.UserSysInfo;
import com.solvomex.shendu.ewan.vo.WebContentParam;
import com.lorneren.open.CollectInfo;
import com.lorneren.open.CommunityInfo;
import com.lorneren.open.ExitListener;
import com.lorneren.open.GameInfo;
import com.lorneren.open.InitConfig;
import com.lorneren.open.InitListener;
import com.lorneren.open.InitResult;
import com.lorneren.open.LoginListener;
import com.lorneren.open.PayConfig;
import com.lorneren.open.PayListener;
import com.lorneren.open.PayResult;
import com.lorneren.open.ProductInfo;
import com.lorneren.open.ProductQueringListener;
import com.lorneren.open.ReviewListener;
import com.lorneren.open.SuperSDK;
import com.lorneren.open.UserInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public class MainActivity extends Activity  {

    private EgretNativeAndroid nativeAndroid;
    private final String TAG = MainActivity.class.getSimpleName();
    private static final int PHONE_STATE_CODE = 100;
    private UserInfo loginInfo;
    private FrameLayout mLayout;
    private LinearLayout editVersionLayout;
    private int totalDownSize = 0;
    private int totalSize = 0;
    /**
     * Resource version and check code that showGame last persisted, loaded again in checkVersion;
     * a stored version above the server's advertised one is preferred over it.
     */
    private int lastServerVer = 0;
    private String lastCrcCheck = "";
    /**
     * True only between a successful nativeAndroid.initialize in showGame and restartApp;
     * lifecycle, back key, download-size and network callbacks check it before touching the
     * engine.
     */
    private boolean init = false;
    private String preloadPath;
    /**
     * Configuration from the base-info request, set in fetchBaseInfo and read by checkVersion,
     * enterGameServer and the download code for the resource version, check code and is_show flag.
     */
    private AppBaseData verData;
    FrameLayout beforeGameLayout = null;
    ImageView imageView = null;
    private ProgressBar proBar;
    private TextView proText;
    private boolean isSdkInit = false;
    private RotationLoadingView loading;
    /**
     * Server the game asked to enter whose resource version differs from the loaded one; it
     * survives restartApp so checkVersion loads that version, and getDirectEnterServer then hands
     * it back once and clears it.
     */
    private ServerInfo serverInfo = null;
    /**
     * Version and check code chosen by checkUpdateResVer for the current pass; showGame writes
     * them to preferences and resets them.
     */
    private int lastTmpUpdateVer = 0;
    private String lastTmpUpdateCrcCheck = null;
    /**
     * Files still to fetch. getDownloadFileList fills it on a network callback, and the download
     * thread removes each file once it verifies, so whatever remains after a pass is what the next
     * pass retries.
     */
    private ArrayList<FileTransVerData> needDownloadFiles = new ArrayList<>();
    private NetStateChangeListener listener;
    private static final byte ABServerMode = 1;
    private FrameLayout mWebContent;
    private WebView webView;
    private Handler handler;
    public static final int HIDE_WEB_CONTENT = 1;
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Counts download passes that ended with files left over; once it exceeds MAX_RETRY_COUNT the
     * user is asked before another pass.
     */
    int retryCount = 0;

    /**
     * Exposed to page script as jsAndroid by showWebView. Methods annotated with
     * JavascriptInterface run on a WebView thread, not the UI thread, so hiding the page is posted
     * to handler as HIDE_WEB_CONTENT instead of changing views here.
     */
    public class LocalJavascriptObj {
        @JavascriptInterface
        public void hideWebView() {
            Message msg = new Message();
            msg.what = HIDE_WEB_CONTENT;
            handler.sendMessage(msg);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 这里设置默认繁体
        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.setLocale(Locale.TAIWAN);
        resources.updateConfiguration(config, dm);
        Window localWindow = getWindow();
        WindowManager.LayoutParams params = localWindow.getAttributes();

        // Hides the navigation bar through the window attributes before the content view is
        // inflated.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        localWindow.setAttributes(params);
        setContentView(R.layout.activity_before_game);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PackageUtils.init(this);
        SuperSDK.onCreate(this);
        //异常捕获
        CrashHandler.getInstance().init(getApplication());
        CrashHandler.getInstance().setDefaultUnCachExceptionHandler();
        // Order matters here: preloadPath must be set before fetchBaseInfo builds preloadAbsPath
        // from it, and showBeforeGameView looks up proBar, proText and editVersionLayout, which
        // hideProgress and the following lines use right away.
        initPreloadPath();
        showBeforeGameView();
        hideProgress();
        loading = findViewById(R.id.loading_game);
        loading.startRotationAnimation();
        editVersionLayout.setVisibility(View.INVISIBLE);
        // Starts the asynchronous chain fetchBaseInfo, initSdk, checkVersion that ends in
        // showGame; the handler and network receiver below are set up while that request is in
        // flight.
        getBaseInfo();
        handler = new ContactHandler(this);
        ResManifestManager.getInstance().setWeakRefHandler(handler);
        listener = new NetStateChangeListener();
        NetStateChangeListener.registerReceiver(this, listener);
    }

    /**
     * 检查当前app是否获得某一权限，未获得时申请
     */
    public static void requestPermission(Context activity, String permission, int requestCode) {
        // Runtime permissions exist from API 23, so older devices skip the check. The context is
        // cast to Activity, so callers must pass one; the result arrives in
        // onRequestPermissionsResult, which forwards it to SuperSDK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) activity, new String[]{permission}, requestCode);
            }
        }
    }

    /**
     * 获取接口信息
     */
    private void getBaseInfo() {
        // Single entry point to the startup chain, shared by onCreate and restartApp.
        fetchBaseInfo();
    }

    /**
     * 加载游戏引擎
     */
    private void showGame() {
        // 检测版本号写到本地
        SharedPreferences sharedPreferences = getSharedPreferences("userData", Context.MODE_PRIVATE);
        // Each edit commits one key synchronously. The version and check code picked in
        // checkUpdateResVer are stored before the engine starts, so the next launch's checkVersion
        // can prefer them over an older server value; they are stored even when enterGame skipped
        // writing the resVer file.
        sharedPreferences.edit().putInt("lastServerVer", lastTmpUpdateVer).commit();
        sharedPreferences.edit().putString("lastCrcCheck", lastTmpUpdateCrcCheck).commit();
        lastTmpUpdateVer = 0;
        lastTmpUpdateCrcCheck = null;

        nativeAndroid = new EgretNativeAndroid(this);
        // Without OpenGL ES 2.0 only a toast is shown and init stays false, so the launch screen
        // remains and lifecycle callbacks leave the engine alone.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        /**
         * 引擎配置项
         */
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.enableGLBatch = false;
        nativeAndroid.config.loadingTimeout = 30;
        nativeAndroid.config.immersiveMode = true;
        nativeAndroid.config.preloadPath = preloadPath;
        UserActionLog.commitUserAction(this, UserActionType.LoadEngine);
        // The entry page can be versioned: when the server manifest lists index.html, getFileName
        // maps it to the name for that manifest version, otherwise the plain index.html is loaded.
        FileVerData fileServerVersion = ResManifestManager.getInstance().getFileServerVersion("index.html");
        String gameIndexName = "index.html";
        if (fileServerVersion != null) {
            gameIndexName = ResManifestManager.getInstance().getFileName("index.html", fileServerVersion.getVer());
        }
        // The query carries the platform, 1 or 0 for switch-account support, fixed native and
        // overseas flags, and a random v value so the entry page is not served from a cache.
        if (nativeAndroid.initialize(PackageUtils.gameRootUrl + gameIndexName + "?pf=" + PackageUtils.platform + "&hasSwitchAccount=" + (SuperSDK.hasSwitchAccount(this) ? 1 : 0) + "&isNative=1&isOverseas=1&v=" + Math.random())) {
            init = true;
            mLayout = nativeAndroid.getRootFrameLayout();
            FrameLayout nativeContent = findViewById(android.R.id.content);
            // Index 1 puts the engine view after the content view set in onCreate but before the
            // launch layout that showBeforeGameView appended, so the launch screen still draws on
            // top of the engine.
            nativeContent.addView(mLayout, 1);
        } else {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        // 设置白鹭提供的扩展功能
        setExternalInterfaces();
        // The launch screen stays on top until the game calls showBeforeGameView with "0" or login
        // hides it.
        showBeforeGameView();
    }

    /**
     * 进入指定的游戏服务器，资源版本不同时先重启
     */
    private void enterGameServer(ServerInfo serverInfo) {
        // A version of 0 means the server carries no resource version of its own, so the base
        // configuration's version and check code are used. Example: loaded version 12 and server
        // version 0 with base config 12 enters directly; a server version 13 keeps serverInfo and
        // restartApp reloads resources for 13 before getDirectEnterServer returns the server.
        if (serverInfo.getVersion() == 0) {
            serverInfo.setVersion(verData.getResVerCode());
            serverInfo.setCheck_code(verData.getCheck_package());
        }
        if (serverInfo.getVersion() != PackageUtils.RES_VERSION_CODE) {
            this.serverInfo = serverInfo;
            restartApp();
        } else {
            nativeAndroid.callExternalInterface("enterGameServer", JSON.toJSONString(serverInfo));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SuperSDK.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SuperSDK.onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SuperSDK.onPause(this);
        // nativeAndroid is created in showGame before the GL check, so it can exist while
        // initialisation failed; init covers that case.
        if(nativeAndroid != null && init){
            nativeAndroid.pause();
        }
        // Marks the resource manager as backgrounded; onResume clears the flag.
        ResManifestManager.getInstance().setContextPause(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SuperSDK.onResume(this);
        if(nativeAndroid != null && init){
            nativeAndroid.resume();
        }
        ResManifestManager.getInstance().setContextPause(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SuperSDK.onStop(this);
    }

    /**
     * 设置逻辑接口对外给客户端调用的方法，在这里设置
     */
    private void setExternalInterfaces() {
        // 登录
        nativeAndroid.setExternalInterface("login", new INativePlayer.INativeInterface() {
            // Each handler is registered by name and invoked by the game's script with a string
            // message; replies go back through callExternalInterface, mostly under the same name.
            @Override
            public void callback(String message) {
                Log.d(TAG, "客户端请求sdk登录:" + message);
                login();
            }
        });
        // 支付
        nativeAndroid.setExternalInterface("pay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "客户端请求支付:" + message);
                pay(message);
            }
        });
        // 上报行为数据接口
        nativeAndroid.setExternalInterface("collectData", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "客户端请求上报数据:" + message);
                collectData(message);
            }
        });
        // 切换账号
        nativeAndroid.setExternalInterface("switchAccount", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "客户端请求切换账号");
                switchAccount();
            }
        });
        // 退出游戏
        nativeAndroid.setExternalInterface("exitGame", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "退出游戏");
                exitGame();
            }
        });
        // 获取渠道ID
        nativeAndroid.setExternalInterface("tpUid", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "获取渠道ID");
                // Replies with an empty string; no channel id is looked up here.
                nativeAndroid.callExternalInterface("tpUid", "");
            }
        });
        // 显示Web页面
        nativeAndroid.setExternalInterface("webContent", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Width and height from the message become pixel layout parameters of the WebView.
                WebContentParam param = JSON.parseObject(message, WebContentParam.class);
                showWebView(param.getUrl(), param.getWidth(), param.getHeight());
            }
        });
        // 获取系统信息
        nativeAndroid.setExternalInterface("sysInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                nativeAndroid.callExternalInterface("sysInfo", getSysInfo());
            }
        });
        nativeAndroid.setExternalInterface("commitUserAction", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                UserActionInfo info = JSON.parseObject(message, UserActionInfo.class);
                // Forwards a game-side action, with its open id and server id, to the same action
                // log the launcher uses for its own steps.
                UserActionLog.commitUserAction(MainActivity.this, info.getType(), info.getOpenId(), info.getServerId());
            }
        });
        // 显示隐藏加载界面
        nativeAndroid.setExternalInterface("showBeforeGameView", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Any message other than "0", including an empty one, shows the launch screen.
                if (message.equals("0")) { // 隐藏加载界面
                    hideBeforeGameView();
                } else {
                    showBeforeGameView();
                }
            }
        });
        // 获取App信息
        nativeAndroid.setExternalInterface("getAppInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                AppInfo info = new AppInfo();
                info.setAppId(PackageUtils.getAppId(MainActivity.this));
                // Packet id and sign key are turned into strings by concatenation before
                // serialising.
                info.setPacketId(PackageUtils.getPacketId(MainActivity.this) + "");
                info.setSignKey(PackageUtils.getSignKey(MainActivity.this) + "");
                nativeAndroid.callExternalInterface("getAppInfo", JSON.toJSONString(info));
            }
        });
        // Engine events with the @ prefix are only logged, except script errors, which also go to
        // the crash log.
        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Native get onState message: " + message);
            }
        });
        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Native get onError message: " + message);
            }
        });
        nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                message = "Native get onJSError message: " + message;
                Log.e(TAG, message);
                CrashHandler.getInstance().commitErrorLog(message);
            }
        });
        nativeAndroid.setExternalInterface("downloadFile", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                DownloadFileInfo info = JSON.parseObject(message, DownloadFileInfo.class);
                // Only an empty url falls back to the game root, so the message must carry a url
                // field; a missing version becomes an empty string before the request is queued in
                // the resource manager.
                if (info.getUrl().isEmpty()) {
                    info.setUrl(PackageUtils.gameRootUrl);
                }
                if (info.getVersion() == null) {
                    info.setVersion("");
                }
                ResManifestManager.getInstance().downloadFile(info, MainActivity.this);
            }
        });
        nativeAndroid.setExternalInterface("startDownloadThread", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Starts the resource manager's batch download of whatever downloadFile queued.
                ResManifestManager.getInstance().startBatchDownload(MainActivity.this);
            }
        });
        // 获取当前资源列表
        nativeAndroid.setExternalInterface("getVersionInfos", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                nativeAndroid.callExternalInterface("getVersionInfos", ResManifestManager.getInstance().getVerDatas());
            }
        });
        // 游戏服urls
        nativeAndroid.setExternalInterface("getAppUrls", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // appUrls holds the raw body of the base-info response, stored in fetchBaseInfo.
                nativeAndroid.callExternalInterface("getAppUrls", PackageUtils.appUrls);
            }
        });
        // 重启应用
        nativeAndroid.setExternalInterface("restartApp", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                restartApp();
            }
        });
        // 复制
        nativeAndroid.setExternalInterface("copyName", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Copies the message to the clipboard as plain text and acknowledges with an empty
                // reply.
                ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                ClipData data = ClipData.newPlainText("name", message);
                cm.setPrimaryClip(data);
                nativeAndroid.callExternalInterface("copyName", "");
            }
        });
        // 获取网络状态
        nativeAndroid.setExternalInterface("getNetworkState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                nativeAndroid.callExternalInterface("getNetworkState", DeviceUtil.getNetworkType(MainActivity.this));
            }
        });
        // 设置是否暂停下载
        nativeAndroid.setExternalInterface("setNetDownPause", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // "1" pauses background downloads; any other value resumes them.
                if (message.equals("1")) {
                    ResManifestManager.getInstance().setNetPause(true);
                } else {
                    ResManifestManager.getInstance().setNetPause(false);
                }
            }
        });
        // 清除缓存
        nativeAndroid.setExternalInterface("clearCache", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Downloads pause while the whole files directory is deleted, including the game
                // folder under preloadPath and the resVer file in it; the versions kept in
                // preferences are not touched.
                ResManifestManager.getInstance().setNetPause(true);
                FileUtils.getInstance().deleteFolderRecur(MainActivity.this.getFilesDir().getAbsolutePath());
                ResManifestManager.getInstance().setNetPause(false);
            }
        });
        // 删除文件
        nativeAndroid.setExternalInterface("deleteFile", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                ResManifestManager.getInstance().setNetPause(true);
                // The message is a path relative to preloadAbsPath; downloads pause around the
                // deletion, as in deleteFolder below.
                FileUtils.getInstance().deleteFile(PackageUtils.preloadAbsPath + message);
                ResManifestManager.getInstance().setNetPause(false);
            }
        });
        // 删除文件夹
        nativeAndroid.setExternalInterface("deleteFolder", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                ResManifestManager.getInstance().setNetPause(true);
                FileUtils.getInstance().deleteFolderRecur(PackageUtils.preloadAbsPath + message);
                ResManifestManager.getInstance().setNetPause(false);
            }
        });
        // 获取重启前需要跳转的服务器
        nativeAndroid.setExternalInterface("getDirectEnterServer", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Returns the pending server once and clears it, so a later call gets an empty
                // string.
                nativeAndroid.callExternalInterface("getDirectEnterServer", serverInfo == null ? "" : JSON.toJSONString(serverInfo));
                serverInfo = null;
            }
        });
        // 进入指定的游戏服务器
        nativeAndroid.setExternalInterface("enterGameServer", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                if (message == null) {
                    return;
                }
                enterGameServer(JSON.parseObject(message, ServerInfo.class));
            }
        });
        // 获取用户信息
        nativeAndroid.setExternalInterface("getUserInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                LoginSuccessCallbackData info = new LoginSuccessCallbackData();
                // Reads loginInfo, which login sets; authenticated, birthday and changeAccount are
                // fixed values here.
                info.setOpenid(loginInfo.getOpenId());
                info.setToken(loginInfo.getToken());
                info.setSign(loginInfo.getSign());
                info.setAuthenticated(false);
                info.setBirthday("");
                info.setAreaId(getAreaId());
                info.setChangeAccount(false);
                nativeAndroid.callExternalInterface("getUserInfo", JSON.toJSONString(info));
            }
        });

        // 扩展SDK
        // 打开用户中心
        nativeAndroid.setExternalInterface("enterUserCenter", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "调用用户中心");
                GameInfo gameInfo = JSON.parseObject(message, GameInfo.class);
                SuperSDK.doEnterUserCenter(MainActivity.this, gameInfo);
                // Replies status 1 right after handing off to the SDK, without waiting for any
                // result.
                nativeAndroid.callExternalInterface("enterUserCenter", "{\"status\": 1}");
            }
        });
        // 跳转评价
        nativeAndroid.setExternalInterface("gotoReview", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "调用评价页");
                // The SDK's choice is returned as status 1 for onClickReview, 2 for
                // onClickNextTime and 3 for onClickRefused.
                SuperSDK.gotoReview(MainActivity.this, new ReviewListener() {
                    @Override
                    public void onClickReview() {
                        nativeAndroid.callExternalInterface("gotoReview", "{\"status\": 1}");
                    }

                    @Override
                    public void onClickNextTime() {
                        nativeAndroid.callExternalInterface("gotoReview", "{\"status\": 2}");
                    }

                    @Override
                    public void onClickRefused() {
                        nativeAndroid.callExternalInterface("gotoReview", "{\"status\": 3}");
                    }
                });
            }
        });
        // 在线客服
        nativeAndroid.setExternalInterface("doGetCustomService", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                GameInfo info = JSON.parseObject(message, GameInfo.class);
                SuperSDK.doGetCustomService(MainActivity.this, info);
                nativeAndroid.callExternalInterface("doGetCustomService", "");
            }
        });
        // 跳转社群
        nativeAndroid.setExternalInterface("openCommunity", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                CommunityInfo info = new CommunityInfo();
                // The message must be a decimal platform number, since Integer.valueOf throws
                // NumberFormatException on anything else.
                info.setPlatform(Integer.valueOf(message));
                SuperSDK.openCommunity(MainActivity.this, info);
                nativeAndroid.callExternalInterface("openCommunity", "");
            }
        });
        // 查询商品列表
        nativeAndroid.setExternalInterface("queryProductList", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The message is a comma-separated list of product ids: "p1,p2" queries two
                // products.
                String[] ids = message.split(",");
                SuperSDK.doQueryProductList(MainActivity.this, Arrays.asList(ids), new ProductQueringListener() {
                    @Override
                    public void onQueryFinished(List<ProductInfo> list) {
                        // A null list yields "[]"; otherwise each SDK product is copied field by
                        // field into PayProductInfo before serialising.
                        String data = "[]";
                        if (list != null) {
                            List<PayProductInfo> products = new ArrayList<>();
                            for (ProductInfo productInfo : list) {
                                PayProductInfo product = new PayProductInfo();
                                product.setPrice(productInfo.getPrice());
                                product.setDisplayPrice(productInfo.getDisplayPrice());
                                product.setLocalPrice(productInfo.getLocalPrice());
                                product.setLocalCurrency(productInfo.getLocalCurrency());
                                product.setProductId(productInfo.getProductId());
                                product.setCurrency(productInfo.getCurrency());
                                product.setDescription(productInfo.getDescription());
                                product.setPriceAmountMicros(productInfo.getPriceAmountMicros());
                                products.add(product);
                            }
                            data = JSON.toJSONString(products);
                        }
                        nativeAndroid.callExternalInterface("queryProductList", data);
                    }
                });
            }
        });
        // 打开浏览器
        nativeAndroid.setExternalInterface("openBrowser", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The message is opened with an ACTION_VIEW intent, handing the URI to whatever
                // app handles it.
                Uri uri = Uri.parse(message);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SuperSDK.onDestroy(this);
        // Unregisters the receiver registered in onCreate.
        NetStateChangeListener.unregisterReceiver(this, listener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SuperSDK.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs only when the SDK reports it did not consume the result.
        if(!SuperSDK.onActivityResult(this, requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SuperSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Before the engine runs the back key does nothing; afterwards the SDK sees it and the
        // game is told to handle exit, which it can do by calling exitGame.
        if (init) {
            SuperSDK.onBackPressed(this);
            nativeAndroid.callExternalInterface("exitGame", "");
        }
    }

    public void login() {
        // Ignored until initSdk succeeds. With no stored user the SDK login runs and its outcome
        // goes to LoginCallback as status 1, 0 or 2 for success, failure or cancel; with a stored
        // user the status-1 callback is sent at once with changeAccount true.
        if (!isSdkInit) return;
        UserActionLog.commitUserAction(this, UserActionType.SdkLoginStart);
        hideBeforeGameView();
        if (loginInfo == null) {
            SuperSDK.doLogin(this, new LoginListener() {
                @Override
                public void onSuccess(UserInfo info) {
                    UserActionLog.commitUserAction(MainActivity.this, UserActionType.SdkLoginEnd, info.getOpenId());
                    loginInfo = info;
                    onNativeLoginSuccess(false);
                }

                @Override
                public void onFailed(String s) {
                    LoginOtherCallbackParam info = new LoginOtherCallbackParam();
                    info.setStatus(0);
                    info.setMsg(s);
                    nativeAndroid.callExternalInterface("LoginCallback", JSON.toJSONString(info));
                }

                @Override
                public void onCancel() {
                    LoginOtherCallbackParam info = new LoginOtherCallbackParam();
                    info.setStatus(2);
                    info.setMsg("");
                    nativeAndroid.callExternalInterface("LoginCallback", JSON.toJSONString(info));
                }

                @Override
                public void onSwitchAccountSuccess(UserInfo userInfo) {
                    loginInfo = userInfo;
                    nativeAndroid.callExternalInterface("switchAccountSuccess", "");
                }

                @Override
                public void onSwitchAccount() {
                    // Clearing loginInfo makes the next login call go through the SDK again.
                    loginInfo = null;
                    nativeAndroid.callExternalInterface("switchAccount", "");
                }
            });
        } else {
            onNativeLoginSuccess(true);
        }
    }

    /**
     * 获取区ID
     */
    private String getAreaId() {
        // Falls back to area "1" when the SDK user has none; loginInfo must already be set by
        // login.
        return loginInfo.getAreaId() == null ? "1" : loginInfo.getAreaId();
    }

    /**
     * Builds the status-1 LoginCallback from loginInfo; change is true when a stored user was
     * reused and false after a fresh SDK login.
     */
    private void onNativeLoginSuccess(boolean change) {
        LoginSuccessCallbackParam param = new LoginSuccessCallbackParam();
        param.setStatus(1);
        LoginSuccessCallbackData msg = new LoginSuccessCallbackData();
        param.setMsg(msg);
        msg.setOpenid(loginInfo.getOpenId());
        msg.setToken(loginInfo.getToken());
        msg.setSign(loginInfo.getSign());
        msg.setExtra(loginInfo.getExtra());
        msg.setTimestamp(loginInfo.getTimestamp());
        msg.setAreaId(getAreaId());
        msg.setBoundGoogle(loginInfo.isBoundGoogle());
        msg.setBoundFacebook(loginInfo.isBoundFacebook());
        msg.setBoundTwitter(loginInfo.isBoundTwitter());
        msg.setChangeAccount(change);
        msg.setAuthenticated(false);
        msg.setBirthday("");
        nativeAndroid.callExternalInterface("LoginCallback", JSON.toJSONString(param));
    }

    public void pay(String message) {
        // The message is JSON for PlatformPayInfo, and the price is sent as a string. Results
        // reach PayCallback as "0" for success, "1" for failure and "2" for cancel, a different
        // code set from LoginCallback.
        PlatformPayInfo data = JSON.parseObject(message, PlatformPayInfo.class);
        PayConfig config = new PayConfig();
        config.setPrice(data.getPrice() + "");
        config.setProductId(data.getProductId());
        config.setProductName(data.getProductName());
        // 通知后台唯一订单号
        config.setCpOrder(data.getOrder());
        config.setCurrency(data.getCurrency());
        config.setGameInfo(data.getGameInfo());
        SuperSDK.doPay(this, config, new PayListener() {
            @Override
            public void onSuccess(PayResult payResult) {
                Log.d(TAG, "支付成功");
                nativeAndroid.callExternalInterface("PayCallback", "0");
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "支付取消");
                nativeAndroid.callExternalInterface("PayCallback", "2");
            }

            @Override
            public void onFail(String s) {
                Log.d(TAG, "支付失败原因：" + s);
                nativeAndroid.callExternalInterface("PayCallback", "1");
            }
        });
    }

    public void collectData(String message) {
        Log.d(TAG, "采集信息：" + message);
        // Maps the game's data type to the SDK event type and the role fields to GameInfo; role
        // and VIP levels become strings by concatenation.
        CollectDataInfo info = JSON.parseObject(message, CollectDataInfo.class);
        CollectInfo collectInfo = new CollectInfo();
        collectInfo.setEventType(info.getDataType());
        GameInfo gameInfo = new GameInfo();
        gameInfo.setServerId(info.getServerId());
        gameInfo.setServerName(info.getServerName());
        gameInfo.setRoleId(info.getRoleId());
        gameInfo.setRoleName(info.getRoleName());
        gameInfo.setRoleLevel(info.getRoleLevel() + "");
        gameInfo.setVipLevel(info.getVipLevel() + "");
        collectInfo.setGameInfo(gameInfo);
        collectInfo.setExtra(info.getExtend());
        SuperSDK.doCollectInfo(this, collectInfo);
    }

    public void switchAccount() {
        // Does nothing when the SDK reports no account switching; otherwise loginInfo is cleared
        // first, so the next login call fetches a user again.
        if(SuperSDK.hasSwitchAccount(this)) {
            loginInfo = null;
            SuperSDK.doSwitchAccount(this);
        }
    }

    public void exitGame() {
        // All exit work happens in onExit: it stops the engine if it runs, finishes the activity
        // and kills the process, which also ends any download threads.
        SuperSDK.doExit(this, new ExitListener() {
            @Override
            public void onExit() {
                if (nativeAndroid != null && init) {
                    nativeAndroid.exitGame();
                }
                MainActivity.this.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /**
     * 显示Web页面
     */
    private void showWebView(String url, int width, int height) {
        // The web panel is inflated once into mLayout, the engine root, so showGame must have run;
        // later calls just make it visible again.
        if (mWebContent == null) {
            LayoutInflater inflater = getLayoutInflater();  //调用Activity的getLayoutInflater()
            mWebContent = (FrameLayout) inflater.inflate(R.layout.activity_webview,null,false);
            mLayout.addView(mWebContent);
            webView = mWebContent.findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            // Registered as jsAndroid, the name the injected script calls.
            webView.addJavascriptInterface(new LocalJavascriptObj(), "jsAndroid");
            View bgView = mWebContent.findViewById(R.id.bg_outside);
            bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideWebView();
                }
            });
        } else {
            mWebContent.setVisibility(View.VISIBLE);
        }
        // A fresh client is set on every call. After each page load it defines addClickEvent,
        // which binds the first element with class btn to jsAndroid.hideWebView, and then runs it,
        // so that button closes the panel.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                view.loadUrl("javascript:function addClickEvent() {\n" +
                        "   var btnClose = document.getElementsByClassName(\"btn\")[0];\n" +
                        "console.log(btnClose.classList.value);" +
                        "   btnClose.onclick = function() {\n" +
                        "       window.jsAndroid.hideWebView();\n" +
                        "   }\n" +
                        "}");
                view.loadUrl("javascript:addClickEvent()");
            }
        });
        webView.loadUrl(url);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        webView.setLayoutParams(params);
    }

    public void hideWebView() {
        // Loads an empty url to drop the page, then hides the panel; it stays attached for reuse
        // by showWebView.
        webView.loadUrl("");
        mWebContent.setVisibility(View.INVISIBLE);
    }

    private void showBeforeGameView() {
        // Inflated and attached to the content frame on first use, when the progress and version
        // views are looked up too; every call then shows it, hides those views and restarts the
        // loading spinner.
        if (beforeGameLayout == null) {
            LayoutInflater inflater = getLayoutInflater();  //调用Activity的getLayoutInflater()
            FrameLayout nativeContent = findViewById(android.R.id.content);
            beforeGameLayout = (FrameLayout) inflater.inflate(R.layout.activity_launch,null,false);
            nativeContent.addView(beforeGameLayout);
            proBar = findViewById(R.id.update_pro);
            proText = findViewById(R.id.update_pro_text);
            editVersionLayout = findViewById(R.id.editVersionLayout);
            imageView = findViewById(R.id.imageView);

            beforeGameLayout.getLayoutParams();
            Point size = new Point();
            getWindowManager().getDefaultDisplay().getSize(size);
            // Image height is width × 1472 / 640: on a 1080-pixel-wide screen scale is 1.6875 and
            // the height 2484 pixels.
            float scale = size.x / 640.F;
            float imageViewHeight = 1472.F * scale;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = (int)imageViewHeight;
            imageView.setLayoutParams(layoutParams);
        }
        beforeGameLayout.setVisibility(View.VISIBLE);
        proBar.setVisibility(View.INVISIBLE);
        proText.setVisibility(View.INVISIBLE);
        editVersionLayout.setVisibility(View.INVISIBLE);
        final RotationLoadingView loadingView = beforeGameLayout.findViewById(R.id.loading_game);
        loadingView.startRotationAnimation();
    }

    private void hideBeforeGameView() {
        // No-op before the launch layout exists; otherwise it hides that layout and reveals the
        // progress bar and version layout.
        if (beforeGameLayout != null) {
            beforeGameLayout.setVisibility(View.INVISIBLE);
            proBar.setVisibility(View.VISIBLE);
            editVersionLayout.setVisibility(View.VISIBLE);
            final RotationLoadingView loadingView = beforeGameLayout.findViewById(R.id.loading_game);
            loadingView.startRotationAnimation();
        }
    }

    /**
     * 获取设备系统信息
     */
    private String getSysInfo() {
        // Serialises device, network, app version and current resource version for the game's
        // sysInfo request; the OS version name is left empty and abServerMode is the constant 1.
        UserSysInfo sysInfo = new UserSysInfo();
        sysInfo.setDeviceModel(DeviceUtil.getSystemModel());
        sysInfo.setDeviceId(DeviceUtil.getDeviceId(this));
        sysInfo.setNetworkType(DeviceUtil.getNetworkType(this));
        sysInfo.setMacAddress(DeviceUtil.getMacAddress(this));
        sysInfo.setAppVersionCode(PackageUtils.getVersionCode(this) + "");
        sysInfo.setAppVersionName(PackageUtils.getVersionName(this));
        sysInfo.setoSVersionName("");
        sysInfo.setOSVersionCode(DeviceUtil.getSystemVersion());
        sysInfo.setResolution(DeviceUtil.getResolution(this));
        sysInfo.setLanguage(DeviceUtil.getSystemLanguage());
        sysInfo.setAid(PackageUtils.getAppId(this));
        sysInfo.setResVer(String.valueOf(PackageUtils.RES_VERSION_CODE));
        sysInfo.setAbServerMode(MainActivity.ABServerMode);
        return JSON.toJSONString(sysInfo);
    }

    public void addTotalDownSize(FileTransVerData dataInfo) {
        // Adds a file's size to a running total and reports it as downloadedSize; sizes reported
        // before the engine runs are not counted.
        if (init) {
            totalDownSize += dataInfo.getSize();
            if (init) nativeAndroid.callExternalInterface("downloadedSize", "" + totalDownSize);
        }
    }

    /**
     * 重启游戏服务
     */
    public void restartApp() {
        // Order matters: downloads stop first, the launch screen covers the engine before it
        // exits, and the engine view is detached and the references dropped so showGame can build
        // a new one. With init false, callbacks ignore the engine; getBaseInfo reruns the chain,
        // and initSdk, already done, goes straight to checkVersion.
        ResManifestManager.getInstance().stopAllThreads();
        loading.startRotationAnimation();
        showBeforeGameView();
        nativeAndroid.exitGame();
        FrameLayout nativeContent = findViewById(android.R.id.content);
        nativeContent.removeView(mLayout);
        nativeAndroid = null;
        mLayout = null;
        init = false;
        getBaseInfo();
    }

    /**
     * 网络状态发生变化
     */
    public void onNetworkStateChanged() {
        // The game hears about the change only while the engine runs. A null network type means no
        // connection, which pauses downloads until a later change reports one.
        if (init) {
            nativeAndroid.callExternalInterface("networkStateChange", "");
        }
        if (DeviceUtil.getNetworkType(this) == null) {
            ResManifestManager.getInstance().setNetPause(true);
        }
        else {
            ResManifestManager.getInstance().setNetPause(false);
        }
    }

    private void initPreloadPath() {
        // Engine preload root inside app-private storage; fetchBaseInfo appends the folder derived
        // from the game url to build preloadAbsPath.
        preloadPath = this.getFilesDir().getAbsolutePath() + "/game/";
    }

    private void initSdk() {
        // The SDK is initialised once per process; later passes, such as after restartApp, go
        // straight to checkVersion on the UI thread. The failure dialog's confirm button calls
        // initSdk again, while cancel only dismisses it and leaves the launch screen waiting.
        if(isSdkInit) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading.stopRotationAnimation();
                    checkVersion();
                }
            });
            return;
        }
        Log.d(TAG, "初始化SDk");
        InitConfig config = new InitConfig(PackageUtils.getAppId(this), PackageUtils.getSignKey(this), PackageUtils.getPacketId(this));
        UserActionLog.commitUserAction(this, UserActionType.SdkInit);
        SuperSDK.doInit(this, config, new InitListener() {
            @Override
            public void onSuccess(InitResult initResult) {
                Log.d(TAG, "初始化SDK成功");
                UserActionLog.commitUserAction(MainActivity.this, UserActionType.SdkInitComp);
                isSdkInit = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.stopRotationAnimation();
                        checkVersion();
                    }
                });
            }

            @Override
            public void onFailed(String s) {
                AlertDialog.Builder build = new AlertDialog.Builder(MainActivity.this);
                build.setTitle(R.string.init_fail_title);
                build.setMessage(R.string.init_fail_msg);
                build.setCancelable(false);
                build.setNegativeButton(R.string.net_error_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                build.setPositiveButton(R.string.net_error_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        initSdk();
                    }
                });
                build.create();
                build.show();
            }
        });
    }

    /**
     * 获取游戏配置信息
     */
    private void fetchBaseInfo() {
        Log.d(TAG, "获取Api接口");
        // The random v parameter avoids cached replies. On errorno 0 the response sets the static
        // PackageUtils values later steps read: game root with a trailing slash, the
        // gameNative.html page, the preload folder, log and action URLs, and versionCrc, where "0"
        // turns CRC checks off. Another errorno or a failed request shows the reconnect dialog.
        NetWork.getInstance().sendHttpRequest(PackageUtils.versionUrl + "?pf=" + PackageUtils.platform + "&v=" + Math.random(), "GET", "", new NetWorkCallback() {
            @Override
            public void onSuccess(String content) {
                Log.d(TAG, "获取Api接口成功");
                Log.d(TAG, content);
                // The raw body is kept before parsing so getAppUrls can return it unchanged.
                PackageUtils.appUrls = content;
                AppBaseInfo baseInfo = JSON.parseObject(content, AppBaseInfo.class);
                if (baseInfo.getErrorno() == 0) {
                    verData = baseInfo.getData();
                    String gameUrl = verData.getGameUrl();
                    PackageUtils.gameRootUrl = gameUrl + "/";
                    PackageUtils.gameUrl = gameUrl + "/gameNative.html";
                    PackageUtils.preloadAbsPath = preloadPath + PackageUtils.getFileDirByUrl(PackageUtils.gameUrl);
                    PackageUtils.logUrl = verData.getLogUrl();
                    PackageUtils.userActionUrl = verData.getLoading_url();
                    PackageUtils.versionCrc = verData.getCheck_package();
                    UserActionLog.commitUserAction(MainActivity.this, UserActionType.ClickIcon);
                    File preFile = new File(PackageUtils.preloadAbsPath);
                    if (!preFile.exists()) {
                        // The preload folder must exist before anything is written or downloaded
                        // into it.
                        preFile.mkdirs();
                    }
                    initSdk();
                } else {
                    showReconnectDialog();
                }
            }

            @Override
            public void onFail(int code) {
                Log.d(TAG, "获取Api接口失败");
                showReconnectDialog();
            }
        });

    }

    /**
     * 检测更新
     */
    private void checkVersion() {
        // Reads the version showGame persisted, then picks a target. Without a pending server the
        // higher of the stored and the server version wins, with its own check code: stored 12 and
        // server 10 keep 12, stored 9 and server 10 move to 10. A pending server from
        // enterGameServer forces its version and skips the timed check bar.
        SharedPreferences sharedPreferences = getSharedPreferences("userData", Context.MODE_PRIVATE);
        lastServerVer = sharedPreferences.getInt("lastServerVer", 0);
        lastCrcCheck = sharedPreferences.getString("lastCrcCheck", "");
        loading.startRotationAnimation();
        showBeforeGameView();
        if (serverInfo == null) {
            showCheckAnimation(1000, R.string.check_text);
        }
        // Refreshes the local version state that getVersionData compares against.
        PackageUtils.fetchResVersionCode(this);
        ResManifestManager.getInstance().fetchLocalVersion(this);
        // Cleared here and set again by checkUpdateResVer, so only this pass's choice reaches
        // showGame.
        lastTmpUpdateVer = 0;
        lastTmpUpdateCrcCheck = null;
        if (serverInfo == null) {
            if (lastServerVer < verData.getResVerCode()) {
                checkUpdateResVer(verData.getResVerCode(), verData.getCheck_package());
            } else {
                checkUpdateResVer(lastServerVer, lastCrcCheck);
            }
        } else {
            checkUpdateResVer(serverInfo.getVersion(), serverInfo.getCheck_code());
        }
    }

    private void checkUpdateResVer(final int version, final String crcCheck) {
        // Remembers the target so showGame can persist it once the game starts, then fetches that
        // version's data.
        lastTmpUpdateVer = version;
        lastTmpUpdateCrcCheck = crcCheck;
        getVersionData(version, crcCheck);
    }

    /**
     * 获取版本信息
     */
    private void getVersionData(final int version, final String crcCheck) {
        // The server manifest for this version and check code is parsed first. If the installed
        // version differs, old files are removed and the preload list fetched; if it matches, the
        // game starts without rewriting the resVer file.
        PackageUtils.getVersionFileContent(this, version, crcCheck, new NetWorkCallback() {
            @Override
            public void onSuccess(String content) {
                ResManifestManager.getInstance().parseServerVersion(content);
                if (PackageUtils.RES_VERSION_CODE != version) {
                    ResManifestManager.getInstance().deleteOldFiles();
                    getDownloadFileList(version);
                } else { // 无需更新
                    enterGame(version, false);
                }
            }

            @Override
            public void onFail(int code) {
                showReconnectDialog();
            }
        });
    }

    private void getDownloadFileList(final int version) {
        // The list comes from version/preloadFiles under the game root, one path per line, with a
        // random t to avoid caching. An empty body or no changed file starts the game and records
        // the version; otherwise the summed size goes to a confirm dialog when is_show is
        // positive, or the download starts directly.
        NetWork.getInstance().sendHttpRequest(String.format("%sversion/preloadFiles?t=" + Math.random(), PackageUtils.gameRootUrl), "GET", null, new NetWorkCallback() {
            @Override
            public void onSuccess(String content) {
                // Cleared before filling so a rerun after restartApp does not keep entries from an
                // earlier version.
                needDownloadFiles.clear();
                if (!content.isEmpty()) {
                    String[] files = content.split("\n");
                    getNeedUpdateFileList(files);
                    if (needDownloadFiles.size() > 0) {
                        int totalLen = 0;
                        for (FileTransVerData fileData : needDownloadFiles) {
                            totalLen += fileData.getSize();
                        }
                        if (verData.getIs_show() > 0) {
                            UserActionLog.commitUserAction(MainActivity.this, UserActionType.UpdateTip);
                            showResUpdateView(totalLen, version);
                        } else {
                            UserActionLog.commitUserAction(MainActivity.this, UserActionType.UpdateStart);
                            downloadGameRes(totalLen, PackageUtils.preloadAbsPath, version);
                        }
                    } else {
                        enterGame(version);
                    }
                } else {
                    enterGame(version);
                }
            }

            @Override
            public void onFail(int code) {
                showReconnectDialog();
            }
        });
    }

    private void getNeedUpdateFileList(String[] files) {
        // A path is queued when the server manifest lists it, its version differs from the local
        // one and its versioned file name is not on disk yet. Blank lines, such as one after a
        // trailing newline, and paths the server manifest lacks are skipped.
        for (String filePath : files) {
            if (!filePath.isEmpty()) {
                String localVersion = ResManifestManager.getInstance().getFileLocalVersion(filePath);
                FileVerData fileData = ResManifestManager.getInstance().getFileServerVersion(filePath);
                if (fileData != null && !fileData.getVer().equals(localVersion)) {
                    if (!FileUtils.getInstance().hasFile(ResManifestManager.getInstance().getFileName(filePath, fileData.getVer()), this)) {
                        needDownloadFiles.add(new FileTransVerData(filePath, fileData));
                    }
                }
            }
        }
    }

    private void enterGame(final int version) {
        // Used after an update or when nothing needed downloading; it records the version on disk.
        enterGame(version, true);
    }

    private void enterGame(final int version, boolean writeVersion) {
        // RES_VERSION_CODE and the resVer file under the preload root change together, so the next
        // run sees this version as installed.
        if (writeVersion) {
            String verPath = PackageUtils.preloadAbsPath + "version/resVer";
            PackageUtils.RES_VERSION_CODE = version;
            FileUtils.getInstance().writeContent("" + version, verPath);
        }
        // Callers include network and download threads, so the engine start is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showGame();
            }
        });
    }

    public void copyFilesByPath(String filePath) {
        // Copies each entry of a folder under the preload root into a fixed folder on external
        // storage. filePath must name an existing directory, as listFiles returns null otherwise;
        // a failure on one file is logged and the loop goes on.
        String path = PackageUtils.preloadAbsPath + filePath;
        File file = new File(path);
        File[] files = file.listFiles();
        String desPath = Environment.getExternalStorageDirectory().toString() + "/神都探奇测试导出/";
        for (File file1 : files) {
            Log.d(TAG, file1.getName());
            try {
                path = desPath + file1.getName();
                File f = new File(path);
                if (!f.getParentFile().exists()) f.getParentFile().mkdirs();
                if (!f.exists()) f.createNewFile();
                copyFile(file1, new File(path));
                Log.d(TAG, path);
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Streams src to tar through a 5 KB buffer; I/O errors propagate to the caller, and the result
     * is true whenever nothing is thrown.
     */
    public boolean copyFile(File src, File tar) throws Exception {
        InputStream is = new FileInputStream(src);
        InputStream is2 = new BufferedInputStream(is);

        OutputStream op = new FileOutputStream(tar);
        OutputStream op2 = new BufferedOutputStream(op);

        byte[] b = new byte[1024 * 5];
        int len;
        while ((len = is2.read(b)) != -1) {
            op2.write(b, 0, len);
        }
        op2.flush();
        is2.close();
        op2.close();
        op.close();
        is.close();
        return true;
    }

    private void showResUpdateView(final int totalSize, final int version) {
        Log.d(TAG, "显示资源更新");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because callers are network callbacks. The dialog cannot
                // be cancelled; cancel finishes the activity, confirm starts the download using
                // the size shown in the message.
                AlertDialog.Builder build = new AlertDialog.Builder(MainActivity.this, R.style.alertDialog);
                build.setTitle(R.string.has_update_title);
                build.setMessage(MainActivity.this.getString(R.string.has_update_msg, getSizeWithUnit(totalSize)));
                build.setCancelable(false);
                build.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return false;
                    }
                });
                build.setNegativeButton(R.string.cancel_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        MainActivity.this.finish();
                    }
                });
                build.setPositiveButton(R.string.sure_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, int i) {
                        loading.startRotationAnimation();
                        UserActionLog.commitUserAction(MainActivity.this, UserActionType.UpdateStart);
                        downloadGameRes(totalSize, PackageUtils.preloadAbsPath, version);
                    }
                });
                build.show();
            }
        });
    }

    /**
     * Rounds to one decimal: 1536 bytes is 1.5 KB, times 10 is 15, rounded and divided by 10 gives
     * "1.5K"; 5,500,000 bytes is about 5.245 MB, 52.45 rounds to 52, giving "5.2M". The cut-off is
     * 1,048,576 bytes.
     */
    private String getSizeWithUnit(int totalSize) {
        if (totalSize < 1024 * 1024) {
            return Math.round(totalSize / 1024.F * 10.F) / 10.F + "K";
        } else {
            return Math.round(totalSize / 1024.F / 1024.F * 10.F) / 10.F + "M";
        }
    }

    private void downloadGameRes(final int totalLen, final String downloadPath, final int version) {
        // One pass over needDownloadFiles on a new thread. Each file that downloads, verifies and,
        // for a zip, extracts is recorded in the local manifest and removed from the list, so
        // later passes retry only the rest.
        Runnable downloadThread = new Runnable() {
            @Override
            public void run() {
                // Counts bytes across all files of this pass and restarts at 0 on each rerun while
                // totalLen stays the original sum, so the bar starts over on a retry.
                int currentLen = 0;
                boolean hasError = false;
                for (Iterator<FileTransVerData> it = needDownloadFiles.iterator(); it.hasNext(); ) {
                    // This local hides the verData field, which is why the field is reached as
                    // MainActivity.this.verData below.
                    FileTransVerData verData = it.next();
                    HttpURLConnection conn = null;
                    InputStream is = null;
                    FileOutputStream os = null;
                    hasError = false;
                    try {
                        // The versioned name from getFileName is used both for the server url and
                        // for the local target.
                        String filePath = ResManifestManager.getInstance().getFileName(verData.getFilePath(), verData.getVer());
                        String downloadUrl = String.format("%s%s", PackageUtils.gameRootUrl, filePath);
                        Log.d(TAG, "开始下载：" + downloadUrl);
                        // Data goes to a .temp file first so a partial download never replaces the
                        // real file; any stale temp is removed beforehand.
                        String tempPath = downloadPath + filePath + ".temp";
                        FileUtils.getInstance().deleteFile(tempPath);
                        File file = new File(tempPath);
                        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                        URL url = new URL(downloadUrl);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        // 非200时跳过该文件，留给后续重试
                        if (conn.getResponseCode() == 200) {
                            int len = 0;
                            byte[] buf = new byte[1024 * 4];
                            is = conn.getInputStream();
                            os = new FileOutputStream(file);
                            CRC32 crc32 = new CRC32();
                            // A versionCrc of "0" from the base configuration switches CRC checks
                            // off for the whole pass.
                            boolean checkCrc = !PackageUtils.versionCrc.equals("0");
                            while ((len = is.read(buf)) != -1) {
                                os.write(buf, 0, len);
                                currentLen += len;
                                // Progress text reads downloading or loading depending on whether
                                // the update prompt was shown.
                                int stringId = MainActivity.this.verData.getIs_show() > 0 ? R.string.downloading : R.string.loading;
                                showProgress(currentLen, totalLen, getString(stringId));
                                if (checkCrc) crc32.update(buf, 0, len);
                            }
                            // 校验失败删除临时文件，否则移除对应的下载任务
                            String extension = filePath.substring(filePath.lastIndexOf(".") + 1);
                            // A checked file's manifest version must equal its CRC32 in lowercase
                            // hex as Long.toHexString writes it, without leading zeros. Zip and
                            // ttf files skip this check; zip entries are checked during extraction
                            // instead.
                            if (checkCrc && !extension.equals("zip") && !extension.equals("ttf") && !Long.toHexString(crc32.getValue()).equals(verData.getVer())) {
                                FileUtils.getInstance().deleteFile(tempPath);
                                CrashHandler.getInstance().commitErrorLog("downloadGameRes: " + filePath + " 资源校验错误");
                            } else {
                                String desFilePath = downloadPath + filePath;
                                // The target is replaced by deleting it and renaming the verified
                                // temp file onto its name.
                                FileUtils.getInstance().deleteFile(desFilePath);
                                File desFile = new File(desFilePath);
                                file.renameTo(desFile);
                                // 压缩文件需解压
                                if (extension.equals("zip") && !unzipFile(desFile, verData)) {
                                    FileUtils.getInstance().deleteFile(desFilePath);
                                } else {
                                    ResManifestManager.getInstance().putIntoLocalVerMap(verData);
                                    ResManifestManager.getInstance().saveLocalManifest();
                                    it.remove();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An exception, such as a 10-second timeout, ends the pass with the
                        // reconnect dialog; the remaining files stay queued and retryCount is
                        // unchanged.
                        hasError = true;
                        e.printStackTrace();
                        CrashHandler.getInstance().commitExceptionLog(e);
                    } finally {
                        try {
                            if (os != null) os.close();
                            if (is != null) is.close();
                            if (conn != null) conn.disconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashHandler.getInstance().commitExceptionLog(e);
                            // If closing fails, the pass stops here; neither the reconnect dialog
                            // nor the retry logic below runs.
                            return;
                        }
                    }
                    if (hasError) {
                        showReconnectDialog();
                        return;
                    }
                }
                // retryCount starts at 0, so passes 2, 3 and 4 run automatically; if the fourth
                // still leaves files, retryCount reaches 4, above MAX_RETRY_COUNT, and the user
                // chooses between exiting and a new round with the count reset.
                if (needDownloadFiles.size() > 0) {
                    retryCount++;
                    if (retryCount > MAX_RETRY_COUNT) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder build = new AlertDialog.Builder(MainActivity.this);
                                build.setTitle(R.string.init_fail_title);
                                build.setMessage(R.string.download_fail_msg);
                                build.setCancelable(false);
                                build.setNegativeButton(R.string.net_error_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        exitGame();
                                    }
                                });
                                build.setPositiveButton(R.string.retry_sure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        retryCount = 0;
                                        downloadGameRes(totalLen, downloadPath, version);
                                    }
                                });
                                build.create();
                                build.show();
                            }
                        });
                    } else {
                        downloadGameRes(totalLen, downloadPath, version);
                    }
                } else {
                    UserActionLog.commitUserAction(MainActivity.this, UserActionType.UpdateComp);
                    // Every file verified: the version is recorded and the game starts.
                    enterGame(version);
                }
            }
        };
        new Thread(downloadThread).start();
    }

    /**
     * Extracts every file entry next to the zip, checking each against the server manifest. Any
     * rejected entry makes the result false, but later entries are still processed, so some files
     * can be extracted and recorded even when the caller then deletes the zip.
     */
    private boolean unzipFile(File file, FileTransVerData serverVerData) {
        String outputDirPath = file.getParent() + "/";
        String fileDir = serverVerData.getFilePath();
        // 取压缩包在清单中的所在目录
        fileDir = fileDir.substring(0, fileDir.lastIndexOf("/") + 1);
        boolean hasError = false;
        try {
            ZipFile zipFile = new ZipFile(file);
            List<FileHeader> fileHeaderList = zipFile.getFileHeaders();
            FileOutputStream outputStream = null;
            InputStream inputStream = null;
            for (int i = 0; i < fileHeaderList.size(); i++) {
                FileHeader entryHeader = fileHeaderList.get(i);
                if (entryHeader.isDirectory()) {
                    continue;
                }
                try {
                    inputStream = zipFile.getInputStream(entryHeader);
                    int bufferSize = 4096;
                    byte[] buffer = new byte[bufferSize];
                    int len = 0;
                    File outputFile = new File(outputDirPath + entryHeader.getFileName());
                    // Entries whose canonical path leaves the output folder, such as "../x", are
                    // logged and skipped, and the result becomes false.
                    if (!isInsideDir(outputFile, outputDirPath)) {
                        CrashHandler.getInstance().commitErrorLog(file.getAbsolutePath() + "解压文件错误:" + entryHeader.getFileName() + " 路径超出解压目录");
                        hasError = true;
                        continue;
                    }
                    if (!outputFile.getParentFile().exists()) outputFile.getParentFile().mkdirs();
                    // The manifest key drops the part of the name from the first underscore to the
                    // first dot: "bg_3f2a.png" becomes "bg.png". Only the base name is used, so an
                    // entry "img/bg_3f2a.png" in "res/pack/a.zip" is looked up as
                    // "res/pack/bg.png".
                    String tempPath = outputFile.getName();
                    int iBegin = tempPath.indexOf("_");
                    int iEnd = tempPath.indexOf(".");
                    if (iBegin >= 0 && iEnd > iBegin) {
                        tempPath = tempPath.substring(0, iBegin) + tempPath.substring(iEnd);
                    }
                    File tempFile = new File(outputFile.getAbsolutePath() + ".temp");
                    outputStream = new FileOutputStream(tempFile);
                    CRC32 crc32 = new CRC32();
                    while ((len = inputStream.read(buffer, 0, bufferSize)) != -1) {
                        outputStream.write(buffer, 0, len);
                        if (!PackageUtils.versionCrc.equals("0")) crc32.update(buffer, 0, len);
                    }
                    outputStream.flush();
                    String verFilePath = fileDir + tempPath;
                    FileVerData verData = ResManifestManager.getInstance().getFileServerVersion(verFilePath);
                    // Entries the manifest does not list are extracted unchecked; listed ones must
                    // match their CRC32 hex version, or the temp file is deleted and the entry
                    // rejected.
                    if (!PackageUtils.versionCrc.equals("0") && verData != null && verData.getVer() != null && !Long.toHexString(crc32.getValue()).equals(verData.getVer())) {
                        FileUtils.getInstance().deleteFile(tempFile.getAbsolutePath());
                        CrashHandler.getInstance().commitErrorLog(file.getAbsolutePath() + "解压文件错误:" + outputFile + " 资源校验错误");
                        hasError = true;
                        continue;
                    }
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    tempFile.renameTo(outputFile);
                    // Unlisted entries stay on disk but are not recorded in the local manifest.
                    if (verData == null) {
                        continue;
                    }
                    FileTransVerData data = new FileTransVerData();
                    data.setFilePath(verFilePath);
                    data.setVer(verData.getVer());
                    ResManifestManager.getInstance().putIntoLocalVerMap(data);
                    ResManifestManager.getInstance().saveLocalManifest();
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashHandler.getInstance().commitExceptionLog(e);
                    // An exception on one entry deletes the zip itself, while the loop goes on
                    // with the remaining headers.
                    file.delete();
                    hasError = true;
                } finally {
                    if (inputStream != null) inputStream.close();
                    if (outputStream != null) outputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.getInstance().commitExceptionLog(e);
            hasError = true;
        }
        return !hasError;
    }

    /**
     * Canonical paths resolve ".." and symbolic links. The trailing separator keeps a sibling such
     * as "/data/game2/x" from counting as inside "/data/game".
     */
    private boolean isInsideDir(File file, String dirPath) throws IOException {
        String base = new File(dirPath).getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * The bar takes thousandths: 3,000,000 of 12,000,000 bytes gives 250, shown as 25 and
     * formatted into tips as "25%", with the percent capped at 100. A max of 0 gives Infinity,
     * cast to Integer.MAX_VALUE and capped, unless progress is also 0, where NaN casts to 0.
     */
    private void showProgress(final int progress, final int max, final String tips) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                proBar.setVisibility(View.VISIBLE);
                proText.setVisibility(View.VISIBLE);
                int realValue = (int) (progress * 1000.F / max);
                int percent = (int)(realValue / 10.f);
                if (percent > 100) percent = 100;
                proBar.setProgress(realValue);
                if (tips != null && !tips.isEmpty()) {
                    proText.setText(String.format(tips, percent + "%"));
                } else {
                    proText.setText("");
                }
            }
        });
    }

    /**
     * Touches views directly, so it must run on the UI thread after showBeforeGameView has looked
     * them up.
     */
    private void hideProgress() {
        proBar.setVisibility(View.INVISIBLE);
        proText.setVisibility(View.INVISIBLE);
    }

    /**
     * Drives the real progress bar with a value animated toward 1000 over durationTime, a timed
     * check bar not tied to any work; the empty listener methods have no effect.
     */
    private void showCheckAnimation(final long durationTime, final int stringId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(1000);//1000的总数量
                valueAnimator.setDuration(durationTime);//在指定时间内执行完
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int value = (int) valueAnimator.getAnimatedValue();
                        Log.d(TAG, value + "进度");
                        // Passing 1000 as max maps each animated value straight to the bar's
                        // thousandths.
                        showProgress(value, 1000, getString(stringId));
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                valueAnimator.start();
            }
        });
    }

    /**
     * Shared by every network failure in the startup chain. Cancel finishes the activity; confirm
     * restarts at fetchBaseInfo, so the whole chain runs again, not only the step that failed.
     */
    private void showReconnectDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder build = new AlertDialog.Builder(MainActivity.this, R.style.alertDialog);
                build.setTitle(R.string.net_error);
                build.setMessage(R.string.net_error_msg);
                build.setNegativeButton(R.string.net_error_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        MainActivity.this.finish();
                        dialogInterface.dismiss();
                    }
                });
                build.setPositiveButton(R.string.net_error_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        fetchBaseInfo();
                    }
                });
                build.setCancelable(false);
                build.show();
            }
        });
    }
}
