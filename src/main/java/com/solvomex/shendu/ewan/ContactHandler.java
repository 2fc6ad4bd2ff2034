/*
 * Handles messages on the main looper for the MainActivity it was built with: it either hides the
 * web view or adds a finished download's size.
 */
package com.solvomex.shendu.ewan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solvomex.shendu.ewan.vo.FileTransVerData;

import java.lang.ref.WeakReference;

/**
 * 把网页和后台下载的消息转到主线程的 MainActivity
 */
public class ContactHandler extends Handler {
    /**
     * A weak reference, so pending messages do not keep a finished activity alive.
     */
    private final WeakReference<MainActivity> activityRef;

    public ContactHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        MainActivity activity = activityRef.get();
        // Messages that arrive after the activity has been collected are dropped.
        if (activity == null) {
            return;
        }
        if (msg.what == MainActivity.HIDE_WEB_CONTENT) {
            activity.hideWebView();
        } else if (msg.what == ResManifestManager.FILE_DOWNLOADED) {
            // obj must be the FileTransVerData that ResManifestManager sends with FILE_DOWNLOADED.
            activity.addTotalDownSize((FileTransVerData) msg.obj);
        }
    }
}
