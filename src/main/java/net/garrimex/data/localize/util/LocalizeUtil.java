/*
 * Builds a per-type JSON path in the app's private files dir, so type 100 gives
 * filesDir/localize_100.json. GarriMexContext.init must run first.
 */
package net.garrimex.data.localize.util;

import java.io.File;

import net.garrimex.config.GarriMexContext;

public class LocalizeUtil {

    /**
     * Path of the local config file of the given type in the app's files dir; 100 is the
     * sampling config.
     */
    public static String getFileLocation(int type) {
        File dir = GarriMexContext.getInstance().getContext().getFilesDir();
        return new File(dir, String.format("localize_%d.json", type)).getPath();
    }
}
