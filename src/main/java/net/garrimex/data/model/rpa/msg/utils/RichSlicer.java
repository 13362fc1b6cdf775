/*
 * Declares the listener that takes clicked URLs instead of opening them.
 */
package net.garrimex.data.model.rpa.msg.utils;

public class RichSlicer {

    public interface OnRichTextEventListener {
        void onUrlClicked(String url);
    }
}
