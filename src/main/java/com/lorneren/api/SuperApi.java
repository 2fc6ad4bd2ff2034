/*
 * Static entry points for every server call. Each creates its BaseApi subclass and fills the query
 * from baseParams: the action plus app, user and device values from DataManager, ContextHolder and
 * the device utilities. The body gets the call's own fields, then the callback is attached and
 * execute runs. The subclass's parseData shapes the result; LoginApi also stores the user.
 * GlobalData must hold the app and packet ids before the first call, or every query carries empty
 * values.
 */
package com.lorneren.api;

import android.content.Context;
import android.text.TextUtils;

import com.lorneren.bean.ContentData;
import com.lorneren.bean.GlobalData;
import com.lorneren.bean.InitData;
import com.lorneren.bean.PayOrder;
import com.lorneren.bean.PayProduct;
import com.lorneren.bean.ShareInfo;
import com.lorneren.bean.UserData;
import com.lorneren.channel.open.ChannelUserInfo;
import com.lorneren.config.Constants.VersionInfo;
import com.lorneren.config.DataManager;
import com.lorneren.core.ContextHolder;
import com.lorneren.open.CollectInfo;
import com.lorneren.open.GameInfo;
import com.lorneren.open.PayConfig;
import com.lorneren.open.ShareConfig;
import com.lorneren.util.DeviceUtils;
import com.lorneren.util.NetworkUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The server API: each call builds its request and runs it. The query carries the action and the
 * app's and device's common values; the body the call's own values.
 */
public class SuperApi {

    /**
     * The activation request carries the device's screen resolution and MAC address in its body.
     */
    public static void activate(Context ctx, ApiCallback<ContentData> callback) {
        BaseApi api = new ActivationApi(1);
        api.putQueryParams(baseParams(ctx, "activate"));
        api.putBodyParam("resolution", DeviceUtils.getResolution(ctx));
        api.putBodyParam("mac", DeviceUtils.getMacAddress(ctx));
        api.setCallback(callback).execute();
    }

    /**
     * Init sends only the common query values and nothing of its own.
     */
    public static void init(Context ctx, ApiCallback<InitData> callback) {
        BaseApi api = new InitApi(2);
        api.putQueryParams(baseParams(ctx, "init"));
        api.setCallback(callback).execute();
    }

    /**
     * The channel user's uid goes in the body as "uid". The query's openid still belongs to the
     * previous user, or is "" before any login.
     */
    public static void login(Context ctx, ChannelUserInfo user, ApiCallback<UserData> callback) {
        BaseApi api = new LoginApi(3);
        api.putQueryParams(baseParams(ctx, "login"));
        api.putBodyParam("uid", user.getUid());
        api.putBodyParam("token", user.getToken());
        api.putBodyParam("username", user.getUsername());
        api.putBodyParam("extra", user.getExtra());
        api.setCallback(callback).execute();
    }

    /**
     * The role fields come from gameParams and are left out entirely when the info has no
     * GameInfo.
     */
    public static void collectData(Context ctx, CollectInfo info, ApiCallback<Void> callback) {
        BaseApi api = new CollectDataApi(4);
        api.putQueryParams(baseParams(ctx, "collect"));
        api.putBodyParam("eventtype", info.getEventType());
        api.putBodyParams(gameParams(info.getGameInfo()));
        api.putBodyParam("extra", info.getExtra());
        api.setCallback(callback).execute();
    }

    /**
     * @param callback gets the products keyed by the channel's product id
     */
    public static void queryProducts(Context ctx, List<String> cpProductIds, ApiCallback<Map<String, PayProduct>> callback) {
        BaseApi api = new ProductApi(5);
        api.putQueryParams(baseParams(ctx, "products"));
        // Ids are joined with commas, e.g. ["gold1","gold2"] becomes "gold1,gold2"; an empty list
        // sends "", and TextUtils.join throws on a null list.
        api.putBodyParam("productids", TextUtils.join(",", cpProductIds));
        api.setCallback(callback).execute();
    }

    /**
     * The server gets every PayConfig price field as given, both the base price and currency and
     * the local ones; this method does no conversion.
     */
    public static void createOrder(Context ctx, PayConfig config, ApiCallback<PayOrder> callback) {
        BaseApi api = new OrderApi(6);
        api.putQueryParams(baseParams(ctx, "order"));
        api.putBodyParam("productid", config.getProductId());
        api.putBodyParam("productname", config.getProductName());
        api.putBodyParam("price", config.getPrice());
        api.putBodyParam("currency", config.getCurrency());
        api.putBodyParam("localprice", config.getLocalPrice());
        api.putBodyParam("localcurrency", config.getLocalCurrency());
        api.putBodyParam("cporder", config.getCpOrder());
        api.putBodyParam("extra", config.getExtra());
        api.putBodyParam("mark", config.getMark());
        // Role fields are added after the order fields and use different keys.
        api.putBodyParams(gameParams(config.getGameInfo()));
        api.setCallback(callback).execute();
    }

    public static void getShareInfo(Context ctx, ShareConfig config, ApiCallback<ShareInfo> callback) {
        BaseApi api = new ShareApi(7);
        api.putQueryParams(baseParams(ctx, "share"));
        // The type and platform codes go as the game gave them; ShareApi reads the same keys back.
        api.putBodyParam("sharetype", config.getType());
        api.putBodyParam("platform", config.getPlatform());
        api.setCallback(callback).execute();
    }

    /**
     * TreeMap keeps the keys in alphabetical order, so the common values always iterate in the
     * same order whatever order they were put in.
     */
    private static Map<String, Object> baseParams(Context ctx, String action) {
        GlobalData gd = DataManager.getInstance().getGlobalData(ctx);
        UserData user = gd.getUserData();
        Map<String, Object> params = new TreeMap<>();
        params.put("action", action);
        params.put("appid", gd.getAppId());
        params.put("packetid", gd.getPacketId());
        // Before any login there is no UserData, so openid is sent as "" rather than failing.
        params.put("openid", user == null ? "" : user.getOpenId());
        params.put("devicecode", DeviceUtils.getDeviceId(ctx));
        params.put("adid", ContextHolder.getAdId(ctx));
        params.put("model", DeviceUtils.getModel());
        params.put("sysversion", DeviceUtils.getSysVersionName());
        params.put("gameversion", DeviceUtils.getAppVersionName(ctx));
        // sdkversion is a build-time constant, while gameversion is read from the installed app.
        params.put("sdkversion", VersionInfo.VERSION_NAME);
        params.put("language", ContextHolder.getLanguage(ctx));
        params.put("network", NetworkUtils.getNetworkType(ctx));
        return params;
    }

    /**
     * Null game info gives an empty map, so callers can always pass the result to putBodyParams.
     */
    private static Map<String, Object> gameParams(GameInfo game) {
        Map<String, Object> params = new TreeMap<>();
        if (game != null) {
            params.put("serverid", game.getServerId());
            params.put("servername", game.getServerName());
            params.put("roleid", game.getRoleId());
            params.put("rolename", game.getRoleName());
            params.put("rolelevel", game.getRoleLevel());
            params.put("viplevel", game.getVipLevel());
        }
        return params;
    }
}
