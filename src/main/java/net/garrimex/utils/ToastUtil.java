/*
 * An enum singleton that shows text as a short toast on the given context.
 */
package net.garrimex.utils;

import android.content.Context;
import android.widget.Toast;

public enum ToastUtil {

    INSTANCE;

    public void makeRawToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
