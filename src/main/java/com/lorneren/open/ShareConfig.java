/*
 * Describes one share request. It is built either from a type and platform alone or from server
 * share info, and a picture can be attached afterwards through setBitmap. Text, URL and image URL
 * are filled only by the ShareInfo factory, so a config from create(int, int) has them null.
 */
package com.lorneren.open;

import android.graphics.Bitmap;

import com.lorneren.bean.ShareInfo;
import com.lorneren.util.StringUtils;

/**
 * What to share and where: the share type and platform, the content and an optional picture.
 */
public class ShareConfig {
    private int type;
    private int platform;
    private String text;
    private String url;
    private String imgUrl;
    private Bitmap bitmap;

    public static ShareConfig create(int type, int platform) {
        ShareConfig config = new ShareConfig();
        config.type = type;
        config.platform = platform;
        return config;
    }

    /**
     * @return null when the server's share info has nothing to share
     */
    public static ShareConfig create(ShareInfo info) {
        // Share info whose URL, text and image URL are all empty gives null, not an empty config,
        // so callers must check the result.
        if (info == null || (StringUtils.isEmpty(info.getUrl()) && StringUtils.isEmpty(info.getText())
                && StringUtils.isEmpty(info.getImgUrl()))) {
            return null;
        }
        ShareConfig config = create(info.getType(), info.getPlatform());
        config.text = info.getText();
        config.url = info.getUrl();
        config.imgUrl = info.getImgUrl();
        return config;
    }

    public int getType() { return type; }

    public int getPlatform() { return platform; }

    public Bitmap getBitmap() { return bitmap; }
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }

    @Override
    public String toString() {
        // Values go in unescaped, and a null field appears as "null" inside quotes; the bitmap is
        // left out.
        return "{\"type\":" + type + ",\"platform\":" + platform + ",\"text\":\"" + text + "\",\"url\":\"" + url
                + "\",\"imgUrl\":\"" + imgUrl + "\"}";
    }
}
