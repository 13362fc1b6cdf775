/*
 * A singleton that gives the SIM's country code from TelephonyManager through the shared
 * application context, such as "de" in ActionTrackerTest. GarriMexContext must be initialised
 * first.
 */
package net.garrimex.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import net.garrimex.config.GarriMexContext;

public class DeviceInfoUtil {

    private static final DeviceInfoUtil INSTANCE = new DeviceInfoUtil();

    public static DeviceInfoUtil getInstance() {
        return INSTANCE;
    }

    public String getSimCountryIso() {
        Context context = GarriMexContext.getInstance().getContext();
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
    }
}
