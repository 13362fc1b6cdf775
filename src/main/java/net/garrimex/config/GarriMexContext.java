/*
 * One shared holder of the application Context. getContext gives null until init runs, so init
 * must come before any helper that reads the context.
 */
package net.garrimex.config;

import android.content.Context;

public class GarriMexContext {

    private static final GarriMexContext INSTANCE = new GarriMexContext();
    private Context context;

    public static GarriMexContext getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context, so that no activity is held.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
