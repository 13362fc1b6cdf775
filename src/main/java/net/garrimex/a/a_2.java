package net.garrimex.a;

/**
 * Server settings, set by the caller.
 */
public class a_2 {

    /**
     * The server address the SDK talks to, such as "https://host:port".
     */
    public static String b;
}
