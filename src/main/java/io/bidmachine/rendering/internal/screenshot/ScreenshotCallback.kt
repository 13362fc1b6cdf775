/*
 * Receives a screenshot result, which is either the copied bitmap or a failure.
 */
package io.bidmachine.rendering.internal.screenshot

import android.graphics.Bitmap

interface ScreenshotCallback {

    fun onScreenshotTaken(bitmap: Bitmap)

    fun onScreenshotFailed()
}
