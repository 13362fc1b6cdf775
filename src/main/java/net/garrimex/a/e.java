/*
 * A static user setting that stays null until the caller assigns it.
 */
package net.garrimex.a;

/**
 * User settings, set by the caller: a is the user id.
 */
public class e {

    public static String a;
}
