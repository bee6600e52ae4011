/*
 * Pins MD5Util.encryptionMD5 to a 32-character lowercase hex digest, checked on a three-byte ASCII
 * input and on an empty byte array.
 */
package com.drarano.mnrtclib.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MD5UtilTest {

    @Test
    public void digestIsLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.encryptionMD5("abc".getBytes()));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.encryptionMD5(new byte[0]));
    }
}
