/*
 * Static shortcuts that pass data to a CipherHelper's encrypt or decrypt overload that takes no
 * key.
 */
package com.welronia.xms.android.cipher;

public class CipherUtils {

    public static String encrypt(String pData, CipherHelper pCipherHelper) {
        return pCipherHelper.encrypt(pData);
    }

    public static String decrypt(String pData, CipherHelper pCipherHelper) {
        return pCipherHelper.decrypt(pData);
    }
}
