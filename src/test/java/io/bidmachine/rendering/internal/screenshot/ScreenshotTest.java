/*
 * Robolectric tests of takeScreenshot. A laid-out view's copy must reach the callback at the
 * view's size, and a PixelCopy error code must report a failure instead of a bitmap.
 */
package io.bidmachine.rendering.internal.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest {

    private Bitmap taken;
    /**
     * Counts the failure calls, so the tests can check that the failure path ran exactly once or
     * never.
     */
    private int failures;
    private final ScreenshotCallback callback = new ScreenshotCallback() {
        @Override
        public void onScreenshotTaken(Bitmap bitmap) {
            taken = bitmap;
        }

        @Override
        public void onScreenshotFailed() {
            failures++;
        }
    };

    @Test
    public void requestHandsOverBitmapOfViewSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(120, 80));
        // Idling the main looper runs the pending layout, so the view has its 120x80 size before
        // the bitmap is made.
        shadowOf(Looper.getMainLooper()).idle();

        ScreenshotKt.takeScreenshot(activity.getWindow(), view, callback);
        // The listener runs through the main-looper handler, so its result arrives only once the
        // looper is idled again.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(120, taken.getWidth());
        assertEquals(80, taken.getHeight());
        assertEquals(0, failures);
    }

    @Test
    public void otherResultReportsFailureWithoutBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // Calls the listener directly with an error code, without PixelCopy, to reach its failure
        // branch.
        new ScreenshotPixelCopyListener(callback, bitmap).onPixelCopyFinished(PixelCopy.ERROR_SOURCE_NO_DATA);

        assertNull(taken);
        assertEquals(1, failures);
    }
}
