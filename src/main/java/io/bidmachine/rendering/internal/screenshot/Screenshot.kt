/*
 * Copies a view's on-screen pixels out of its window with PixelCopy. A ScreenshotPixelCopyListener
 * receives the result, the callback and the target bitmap on a main-looper handler.
 */
package io.bidmachine.rendering.internal.screenshot

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.Window

/**
 * Copies the view's area of its window into a bitmap of the view's size; the callback gets the
 * bitmap or a failure on the main thread.
 */
fun takeScreenshot(window: Window, view: View, callback: ScreenshotCallback) {
    // A view that is not yet laid out has a width or height of 0, and createBitmap throws
    // IllegalArgumentException for that.
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    val location = IntArray(2).also { view.getLocationInWindow(it) }
    // Uses window coordinates: a 120x80 view at (10, 40) copies Rect(10, 40, 130, 120).
    val rect = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
    PixelCopy.request(window, rect, bitmap, ScreenshotPixelCopyListener(callback, bitmap), Handler(Looper.getMainLooper()))
}
