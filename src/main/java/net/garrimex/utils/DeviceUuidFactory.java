/*
 * Gives a per-install id stored under key "uuid" in the private "device_uuid" preferences, so it
 * lasts until the app data is cleared.
 */
package net.garrimex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceUuidFactory {

    /**
     * A random UUID, made on the first call and kept in SharedPreferences.
     */
    public static String id(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE);
        String id = preferences.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk later but updates the in-memory preferences at once, so the
            // next call in this process reads the same id.
            preferences.edit().putString("uuid", id).apply();
        }
        return id;
    }
}
