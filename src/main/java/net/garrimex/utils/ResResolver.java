/*
 * Looks up a string resource by name at run time. getIdentifier gives 0 for an unknown name, and
 * getString(0) then throws Resources.NotFoundException.
 */
package net.garrimex.utils;

import android.content.Context;

import net.garrimex.config.GarriMexContext;

public class ResResolver {

    /**
     * The app's string resource of that name.
     */
    public static String getString(String name) {
        Context context = GarriMexContext.getInstance().getContext();
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
