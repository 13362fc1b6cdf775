/*
 * Reads FLAG_DEBUGGABLE from the host app's ApplicationInfo through the shared context, so
 * GarriMexContext.init must run first.
 */
package net.garrimex.ui.helper;

import android.content.pm.ApplicationInfo;

import net.garrimex.config.GarriMexContext;

public class BreakReleaseHelper {

    /**
     * True when the host app is debuggable.
     */
    public static boolean isBreak() {
        int flags = GarriMexContext.getInstance().getContext().getApplicationInfo().flags;
        return (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
