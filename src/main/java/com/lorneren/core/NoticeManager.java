/*
 * Decides on each check whether to open the notice URL from the init data in the browser. It keeps
 * a per-day count as JSON in ActivationPrefs under NOTICE_INIT_COUNT_KEY. Without init data, with
 * another noticeType or with an empty URL, it only calls the callback.
 */
package com.lorneren.core;

import android.content.Context;

import com.lorneren.bean.DailyCount;
import com.lorneren.bean.InitData;
import com.lorneren.config.Constants.PrefKeys;
import com.lorneren.config.DataManager;
import com.lorneren.open.SimpleCallback;
import com.lorneren.util.ActivationPrefs;
import com.lorneren.util.AppUtils;
import com.lorneren.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The notice page of the init data (noticeType 1), opened at most showNoticeCount times a day. The
 * game goes on at once.
 */
public class NoticeManager {
    private static final int NOTICE_SHOW = 1;
    private static final NoticeManager instance = new NoticeManager();

    public static NoticeManager getInstance() {
        return instance;
    }

    public void checkNotice(Context ctx, SimpleCallback<Void> callback) {
        InitData data = DataManager.getInstance().getInitData(ctx);
        if (data != null && data.getNoticeType() == NOTICE_SHOW && StringUtils.isNotEmpty(data.getNoticeUrl())) {
            // Locale.US keeps the date in ASCII digits whatever the device locale, so stored and
            // fresh dates compare equal.
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            DailyCount count = DailyCount.fromJsonString(ActivationPrefs.getString(PrefKeys.NOTICE_INIT_COUNT_KEY));
            // A count from an earlier day counts as 0. With showNoticeCount 2, a stored count of 1
            // for today opens the page once more, and a count of 2 opens nothing; a
            // showNoticeCount of 0 never opens it.
            int shown = count.isSameDate(today) ? count.getCount() : 0;
            if (shown < data.getShowNoticeCount()) {
                count.recordDate(today);
                // The count is saved before the browser is opened.
                ActivationPrefs.saveString(PrefKeys.NOTICE_INIT_COUNT_KEY, count.toJsonStr());
                AppUtils.openUrlByBrowser(ctx, data.getNoticeUrl());
            }
        }
        // Reached on every path, so the notice never holds the game back.
        callback.callback(null);
    }
}
