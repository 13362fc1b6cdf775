/*
 * An enum singleton that locates action_log.txt in the files dir. reset resolves it through
 * GarriMexContext, so init must come first.
 */
package net.garrimex.data.track.event.utils;

import android.content.Context;

import java.io.File;

import net.garrimex.config.GarriMexContext;

public enum ActionHelper {

    INSTANCE;

    public String getFilePath(Context context) {
        return new File(context.getFilesDir(), "action_log.txt").getPath();
    }

    /**
     * Empties the action log by removing its file.
     */
    public void reset() {
        // When no file exists, delete just returns false, and that result is ignored.
        new File(getFilePath(GarriMexContext.getInstance().getContext())).delete();
    }
}
