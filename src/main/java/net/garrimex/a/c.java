/*
 * String values kept in static nested classes. The colours are #RRGGBB strings for
 * Color.parseColor, and the type names are matched against an attachment's type field.
 */
package net.garrimex.a;

/**
 * Fixed values.
 */
public class c {

    /**
     * Link colours: j for user messages, k for agent messages and source 2.
     */
    public static class a_2 {
        public static String j = "#1565C0";
        public static String k = "#FFD54F";
    }

    /**
     * Attachment types that stay plain media URLs: d the image type, e the video type.
     */
    public static class e {
        public static String d = "image";
        public static String e = "video";
    }
}
