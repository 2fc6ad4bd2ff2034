/*
 * Hands the base context to SuperCore before the application attaches it, and notifies SuperCore
 * after the framework's own onCreate has run.
 */
package com.solvomex.shendu.ewan;

import android.app.Application;
import android.content.Context;

import com.lorneren.core.SuperCore;

/**
 * Starts the super SDK with the app, so its activity callbacks and the channel's own start run.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // The context the app actually uses is whatever SuperCore returns for base.
        super.attachBaseContext(SuperCore.getInstance().onAttachBaseContext(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SuperCore.getInstance().onAppCreate(this);
    }
}
