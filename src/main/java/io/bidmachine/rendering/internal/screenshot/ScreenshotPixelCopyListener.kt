/*
 * Forwards an Android PixelCopy result to a ScreenshotCallback, handing over the destination
 * bitmap on success and signalling a bare failure otherwise.
 */
package io.bidmachine.rendering.internal.screenshot

import android.graphics.Bitmap
import android.view.PixelCopy

class ScreenshotPixelCopyListener internal constructor(
    private val callback: ScreenshotCallback,
    private val bitmap: Bitmap
) : PixelCopy.OnPixelCopyFinishedListener {

    override fun onPixelCopyFinished(copyResult: Int) {
        // Every code other than SUCCESS is reported as a failure, and the bitmap is not passed on.
        when (copyResult) {
            PixelCopy.SUCCESS -> callback.onScreenshotTaken(bitmap)
            else -> callback.onScreenshotFailed()
        }
    }
}
