/*
 * Launches whatever app handles ACTION_VIEW for the parsed URL. startActivity throws
 * ActivityNotFoundException when no app does, and GarriMexContext must already be initialised.
 */
package net.garrimex.init;

import android.content.Intent;
import android.net.Uri;

import net.garrimex.config.GarriMexContext;

public class GarriMexSupport {

    /**
     * Opens the URL in a new task, since the kept context is not an activity.
     */
    public static void showUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GarriMexContext.getInstance().getContext().startActivity(intent);
    }
}
