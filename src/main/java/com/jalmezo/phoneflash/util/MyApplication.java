package com.jalmezo.phoneflash.util;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.orhanobut.hawk.Hawk;
import com.raizlabs.android.dbflow.config.FlowManager;

public class MyApplication extends MultiDexApplication {

    private static MyApplication instance;

    /**
     * @return MyApplication
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance is non-null for the setup calls below; before onCreate runs it
        // returns null.
        instance = this;
        Hawk.init(this).build();
        // This handler prints the stack trace, then passes the throwable on to the earlier default
        // handler, which ends the process as Android does.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                throwable.printStackTrace();
                if (previous != null) previous.uncaughtException(thread, throwable);
            }
        });
        FlowManager.init(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        AdLoader.getInstance().initialize(this);
    }
}
