/*
 * Holds process-wide settings in static fields. init reads the config URL and platform from string
 * resources, and the other fields are assigned elsewhere. The getters read further resources or
 * app info on each call. Also derives cache folders from URLs and fetches version manifests
 * through NetWork.
 */
package com.solvomex.shendu.ewan.utils;

import android.content.Context;

import com.lorneren.util.DeviceUtils;
import com.solvomex.shendu.ewan.R;
import com.solvomex.shendu.ewan.vo.NetWorkCallback;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * 应用设置 (res/values/settings.xml) 和从游戏配置接口取得的地址
 */
public class PackageUtils {
    /** 游戏配置接口 */
    public static String versionUrl;
    /** 平台标识, 请求参数 pf */
    public static String platform;
    /** 游戏配置接口返回的原文 */
    public static String appUrls;
    public static String gameRootUrl;
    public static String gameUrl;
    /** 游戏根地址在本地的缓存目录, 以 / 结尾 */
    public static String preloadAbsPath;
    public static String logUrl;
    public static String userActionUrl;
    /** 版本清单校验码, "0" 表示不校验文件 */
    public static String versionCrc;
    /** 本地已安装的资源版本 */
    public static int RES_VERSION_CODE = 0;

    public static void init(Context context) {
        // Must run before versionUrl or platform is read, since they stay null until then.
        versionUrl = context.getString(R.string.base_info_url);
        platform = context.getString(R.string.platform);
    }

    public static String getAppId(Context context) {
        return context.getString(R.string.app_id);
    }

    public static String getPacketId(Context context) {
        return context.getString(R.string.packet_id);
    }

    public static String getSignKey(Context context) {
        return context.getString(R.string.sign_key);
    }

    public static int getVersionCode(Context context) {
        return DeviceUtils.getAppVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return DeviceUtils.getAppVersionName(context);
    }

    /**
     * 地址所在目录对应的本地缓存目录 (相对 preloadPath): http://host:port/a/b.html -> host_port/a/
     */
    public static String getFileDirByUrl(String url) {
        // Without "://", the start index becomes -1 + 3 = 2, so the first two characters are
        // skipped.
        String path = url.substring(url.indexOf("://") + 3, url.lastIndexOf('/') + 1);
        return path.replace(':', '_');
    }

    /**
     * 读取本地已安装的资源版本 (version/resVer), 没有时为 0
     */
    public static void fetchResVersionCode(Context context) {
        String content = FileUtils.getInstance().readContent(preloadAbsPath + "version/resVer");
        // trim allows a trailing newline; text that is not an integer throws
        // NumberFormatException.
        RES_VERSION_CODE = content == null ? 0 : Integer.parseInt(content.trim());
    }

    /**
     * 下载指定版本的版本清单 version/<version>.json; crcCheck 不为 "0" 时清单内容的 CRC32 须与之相同
     */
    public static void getVersionFileContent(Context context, int version, final String crcCheck, final NetWorkCallback callback) {
        // For version 12 this requests gameRootUrl + "version/12.json", so gameRootUrl must be set
        // first.
        NetWork.getInstance().sendHttpRequest(gameRootUrl + "version/" + version + ".json", "GET", null, new NetWorkCallback() {
            @Override
            public void onSuccess(String content) {
                CRC32 crc32 = new CRC32();
                // The CRC is taken over the UTF-8 bytes of the decoded body text, not over the raw
                // bytes received.
                crc32.update(content.getBytes(StandardCharsets.UTF_8));
                if (!"0".equals(crcCheck) && !Long.toHexString(crc32.getValue()).equals(crcCheck)) {
                    // -2 marks a checksum mismatch, distinct from NetWork's -1 and from HTTP
                    // codes.
                    callback.onFail(-2);
                } else {
                    callback.onSuccess(content);
                }
            }

            @Override
            public void onFail(int code) {
                callback.onFail(code);
            }
        });
    }
}
