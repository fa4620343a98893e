package com.velvonex.base.utils;

public class Base64 {

    /**
     * Standard Base64 text without line breaks.
     */
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
