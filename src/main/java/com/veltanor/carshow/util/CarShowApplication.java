/*
 * Keeps a static reference to the single Application object, set in onCreate, for code that has no
 * Context of its own.
 */
package com.veltanor.carshow.util;

import android.app.Application;

/**
 * The app's Application, named in the manifest. It keeps itself so that ConnectivityReceiver can
 * reach a Context from static code.
 */
public class CarShowApplication extends Application {

    private static CarShowApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        mInstance = this;
    }

    public static synchronized CarShowApplication getInstance() {
        return mInstance;
    }
}
