/*
 * Stand-in for Decoder.BASE64Decoder, a jar copy of the JDK's sun.misc.BASE64Decoder in package
 * Decoder that no registry serves. Only decodeBuffer(String) is used (cipher/RSACipherHelper).
 * Line breaks in the input are skipped.
 */
package Decoder;

import android.util.Base64;

import java.io.IOException;

public class BASE64Decoder {

    public byte[] decodeBuffer(String s) throws IOException {
        try {
            return Base64.decode(s, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage());
        }
    }
}
