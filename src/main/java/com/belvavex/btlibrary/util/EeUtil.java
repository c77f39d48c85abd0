package com.belvavex.btlibrary.util;

/**
 * Gives hidden byte values back as they stand: nothing is decoded.
 */
public class EeUtil {

    /**
     * @return the bytes as hex text, as they stand
     */
    public static String x(byte[] value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length * 2);
        for (byte b : value) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * @return the three parts joined
     */
    public static String qq(String dir, String dbc, String ir) {
        return String.valueOf(dir) + dbc + ir;
    }
}
