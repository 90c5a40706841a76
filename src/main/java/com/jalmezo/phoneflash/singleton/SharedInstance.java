package com.jalmezo.phoneflash.singleton;

/**
 * The one shared instance the gallery adapters hold.
 */
public class SharedInstance {

    private static SharedInstance instance;

    private SharedInstance() {
    }

    /**
     * synchronized, so two threads calling at once still share one instance.
     */
    public static synchronized SharedInstance getInstance() {
        if (instance == null) instance = new SharedInstance();
        return instance;
    }
}
