/*
 * Static app settings that stay null until the caller assigns them.
 */
package net.garrimex.a;

/**
 * App settings, set by the caller: a is the app id, c the original language.
 */
public class b {

    public static String a;
    public static String c;
}
