/*
 * Holds one eagerly made instance whose init does nothing, so calling it at any time has no
 * effect.
 */
package com.lorneren.core;

import android.content.Context;

/**
 * Services started with the application, before init. This build has none.
 */
public class ServiceManager {
    private static final ServiceManager instance = new ServiceManager();

    public static ServiceManager getInstance() {
        return instance;
    }

    public void init(Context ctx) {
    }
}
