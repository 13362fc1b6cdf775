/*
 * Removes only the first "&formUrlTitle=…" run, up to the next "&", so f?a=1&formUrlTitle=X&b=2
 * gives f?a=1&b=2.
 */
package net.garrimex.data.model.rpa.msg.bot;

public class FormUrl {

    /**
     * The URL to open: the form URL without its display-only formUrlTitle parameter.
     */
    public static String getFormattedFormUrl(String url) {
        return url.replaceFirst("&formUrlTitle=[^&]*", "");
    }
}
