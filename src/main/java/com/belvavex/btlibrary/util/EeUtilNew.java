/*
 * Encrypts and decrypts byte arrays with AES in CTR mode, using a 16-byte key and IV held in
 * static arrays. A static block fills both arrays once from hex text. The key can be overwritten
 * at run time, and both operations read the arrays at call time.
 */
package com.belvavex.btlibrary.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EeUtilNew {
    public static final byte[] keyBytes = new byte[16];
    public static final byte[] ivBytes = new byte[16];

    static {
        String keys = "3d a2 78 4a fb 87 b1 2a 98 0f de 34 56 73 21 56";
        String ivs = "4e f7 64 32 2f da 76 32 12 3d eb 87 90 fe a2 19";

        String[] keyArr= keys.split(" ");
        String[] ivArr = ivs.split(" ");
        for (int i = 0; i < 16; i++) {
            // Each hex token is parsed as an int and narrowed to a signed byte.
            keyBytes[i]=(byte) Integer.parseInt(keyArr[i],16);
            ivBytes[i]=(byte) Integer.parseInt(ivArr[i],16);
        }
    }

    public static void setKeyBytes(byte[] bytes) {
        // A shorter array leaves the remaining key bytes unchanged; one longer than 16 throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < bytes.length; i++) {
            keyBytes[i] = bytes[i];
        }
    }

    public static byte[] encrypt(byte[] sSrc) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CTR/PKCS7Padding"); //"算法/模式/补码方式"
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        return cipher.doFinal(sSrc);
    }

    public static byte[] decrypt(byte[] sSrc) throws Exception {
        byte[] decrypted = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CTR/PKCS7Padding");
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            decrypted = cipher.doFinal(sSrc);

        } catch (Exception e) {
        }
        // Any failure in setup or doFinal is caught, so the caller gets null instead of an
        // exception.
        return decrypted;
    }

}
