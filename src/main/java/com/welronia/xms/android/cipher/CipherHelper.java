/*
 * Defines string encryption and decryption, either with a given key string or without one.
 */
package com.welronia.xms.android.cipher;

public interface CipherHelper {

    String encrypt(String pData, String pKey);

    String encrypt(String pData);

    String decrypt(String pData, String pKey);

    String decrypt(String pData);
}
