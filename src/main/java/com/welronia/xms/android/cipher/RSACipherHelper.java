/*
 * Encrypts and decrypts text with RSA and PKCS#1 padding. Plaintext is cut into 39-character
 * pieces, and the Base64 of each encrypted piece is concatenated; decryption reverses this by
 * slicing the ciphertext into 174-character Base64 pieces. Keys arrive as Base64 strings and are
 * parsed as X.509 public or PKCS#8 private keys. The one-argument methods take those strings from
 * native methods in a library loaded when the single instance is built. Checked errors are
 * printed, not thrown, so callers get whatever text was produced before a failure.
 */
package com.welronia.xms.android.cipher;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.text.TextUtils;
import android.util.Base64;

import com.welronia.xms.android.util.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSACipherHelper implements CipherHelper {

    private static final String TAG = "RSACipherHelper";
    /**
     * Created lazily by getInstance. The private constructor makes this the only way to get an
     * instance, and so to load the native library that the key getters need.
     */
    private static RSACipherHelper mSingleton;

    private static final String RSA = "RSA";
    private static final String RSA_ECB_PKCS1Padding = "RSA/ECB/PKCS1Padding";
    private static final int RSA_ECB_PKCS1Padding_BIT = 11;
    private static final String RSA_ECB_NoPadding = "RSA/ECB/NoPadding";
    private static final int RSA_ECB_NoPadding_BIT = 1;
    private static final int RSA_MODULUS = 8;

    private static final String LIB_CIPHER_KEY = "keystore";
    private static final String CHARSET = "UTF-8";
    private static final int SPLIT_PLAINTEXT_LENGTH = 39;
    private static final int SPLIT_CIPHERTEXT_LENGTH = 174;

    private RSACipherHelper() {
        System.loadLibrary(LIB_CIPHER_KEY);
    }

    public static RSACipherHelper getInstance() {
        if (mSingleton == null) {
            mSingleton = new RSACipherHelper();
        }
        return mSingleton;
    }

    @Override
    public String encrypt(String pData, String pKey) {
        // TextUtils.isEmpty also treats null as empty, so null or empty input returns an empty
        // string without touching the cipher or the key.
        if (TextUtils.isEmpty(pData)) {
            return "";
        }
        StringBuffer _CipherText = new StringBuffer();
        try {
            Cipher _Cipher = Cipher.getInstance(RSA_ECB_PKCS1Padding);
            PublicKey _PublicKey = getPublicKey(pKey);
            _Cipher.init(Cipher.ENCRYPT_MODE, _PublicKey);

            // A chunk of at most 39 chars becomes at most 117 UTF-8 bytes (at most three bytes per
            // char, four per surrogate pair). For example, an 80-char text gives chunks of 39, 39
            // and 2 chars, and three Base64 blocks are appended with no separator.
            String[] _Arrays = splitString(pData, SPLIT_PLAINTEXT_LENGTH);
            for (String _Arr : _Arrays){
                _CipherText.append(new BASE64Encoder().encode(_Cipher.doFinal(_Arr.getBytes(CHARSET))));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return _CipherText.toString();
    }

    @Override
    public String encrypt(String pData) {
        // The public key string comes from the native library, so the caller supplies no key.
        return encrypt(pData, getPublicKey());
    }

    @Override
    public String decrypt(String pData, String pKey) {
        LogUtil.d(TAG, "密文:" + pData);
        if (TextUtils.isEmpty(pData)) {
            return "";
        }
        StringBuffer _PlainText = new StringBuffer();
        try {
            Cipher _Cipher = Cipher.getInstance(RSA_ECB_PKCS1Padding);
            PrivateKey _PrivateKey = getPrivateKey(pKey);
            _Cipher.init(Cipher.DECRYPT_MODE, _PrivateKey);

            // Decryption depends on each 174-character slice being exactly one Base64 block as
            // written by encrypt, since the ciphertext carries no separators. Each slice is
            // decoded, decrypted and appended in order as UTF-8 text.
            String[] _Arrays = splitString(pData, SPLIT_CIPHERTEXT_LENGTH);
            for (String _Arr : _Arrays) {
                _PlainText.append(new String(_Cipher.doFinal(new BASE64Decoder().decodeBuffer(_Arr)), CHARSET));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return _PlainText.toString();
    }

    @Override
    public String decrypt(String pData) {
        // Uses the private key string returned by the native library.
        return decrypt(pData, getPrivateKey());
    }

    /**
     * Expects Base64 of an X.509-encoded public key. Bad Base64 or bad key bytes surface as the
     * declared exceptions, which encrypt catches.
     */
    public static PublicKey getPublicKey(String pKey) throws NoSuchAlgorithmException, InvalidKeySpecException, IOException {
        // 编码解码公钥
        byte[] keyBytes = new BASE64Decoder().decodeBuffer(pKey);

        // 构造X509EncodedKeySpec对象
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);

        // 指定公钥RSA
        KeyFactory keyFactory = KeyFactory.getInstance(RSA);

        // 生成公钥
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }

    /**
     * Same steps as getPublicKey, but for a Base64 PKCS#8 private key, as used by decrypt.
     */
    public static PrivateKey getPrivateKey(String pKey) throws NoSuchAlgorithmException, InvalidKeySpecException, IOException {
        byte[] keyBytes = new BASE64Decoder().decodeBuffer(pKey);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        return privateKey;
    }

    private String getKeyString(Key pKey) throws Exception {
        String sKey = Base64.encodeToString(pKey.getEncoded(), Base64.DEFAULT);
        return sKey;
    }

    /**
     * 分割数组
     */
    private static byte[][] splitArray(byte[] pData, int pLen) {
        int x = pData.length / pLen;
        int y = pData.length % pLen;
        int z = 0;
        if(y != 0) {
            z = 1;
        }

        byte[][] arrays = new byte[x + z][];
        for (int i = 0; i < x + z; i++) {
            byte[] arr;
            if (i == x + z - 1 && y != 0) {
                arr = new byte[y];
                System.arraycopy(pData, i * pLen, arr, 0, y);
            } else {
                arr = new byte[pLen];
                System.arraycopy(pData, i * pLen, arr, 0, pLen);
            }
            arrays[i] = arr;
        }
        return arrays;
    }

    /**
     * Splits the string into pieces of at most pLen chars without splitting a surrogate pair. If a
     * piece would end on a high surrogate with more text after it, the piece ends one char
     * earlier. For example, with pLen 39 and a high surrogate at index 38, the first piece is 38
     * chars and the second starts with the pair.
     */
    private static String[] splitString(String pString, int pLen) {
        List<String> strings = new ArrayList<String>();
        int start = 0;
        while (start < pString.length()) {
            int end = Math.min(start + pLen, pString.length());
            // The end - start > 1 guard keeps every piece at least one char long, so start always
            // advances and the loop ends even when pLen is 1.
            if (end < pString.length() && end - start > 1
                    && Character.isHighSurrogate(pString.charAt(end - 1))) {
                end--;
            }
            strings.add(pString.substring(start, end));
            start = end;
        }
        return strings.toArray(new String[0]);
    }

    private int getKeyLength(RSAKey pRsaKey) {
        return pRsaKey.getModulus().bitLength() / 8;
    }

    /**
     * Implemented in the library loaded by the constructor. Each returns a Base64 key string for
     * the one-argument encrypt or decrypt.
     */
    private native String getPublicKey();
    private native String getPrivateKey();
}
