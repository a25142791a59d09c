/*
 * Stand-in for Decoder.BASE64Encoder, a jar copy of the JDK's sun.misc.BASE64Encoder in package
 * Decoder that no registry serves. Only encode(byte[]) is used (cipher/RSACipherHelper). Like the
 * original it breaks the output into lines of 76 characters with "\n" and ends without a newline.
 */
package Decoder;

import android.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] data) {
        String s = Base64.encodeToString(data, Base64.DEFAULT);
        return s.endsWith("\n") ? s.substring(0, s.length() - 1) : s;
    }
}
