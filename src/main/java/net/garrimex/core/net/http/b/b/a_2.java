/*
 * Hashes a string with MD5. BigInteger drops leading zero bytes, so %032x pads the result back to
 * a fixed 32 digits.
 */
package net.garrimex.core.net.http.b.b;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class a_2 {

    /**
     * MD5 of the UTF-8 string, as 32 lower-case hex digits.
     */
    public static String a(String s) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
