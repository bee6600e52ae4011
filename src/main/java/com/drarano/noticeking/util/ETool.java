/*
 * Converts between byte arrays and lowercase hex strings. main encrypts a sample string with
 * JiaJie, prints the result as hex, then decrypts it and prints it decoded as GBK.
 */
package com.drarano.noticeking.util;

import android.text.TextUtils;

public class ETool {
	public static void main(String[] args) throws Exception {
		byte[] sessinkey = JiaJie.encrypt("01234567891234567", "0123456789123456".getBytes());
		System.out.println(getHexString(sessinkey));
		sessinkey = JiaJie.decrypt(sessinkey, "0123456789123456".getBytes());
		System.out.println(new String(sessinkey,"gbk"));
	}

	public static String getHexString(byte[] b) throws Exception {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < b.length; ++i) {
			// Values below 16 get a leading zero so each byte is exactly two characters; example:
			// 0x05 becomes "05".
			if ((b[i] & 255) < 16) {
				builder.append("0");
			}
			builder.append(Integer.toHexString(b[i] & 255));
		}

		return builder.toString().toLowerCase();
	}

	// 转换十六进制字符串为十进制数组
	public static byte[] toByteArray(String hexString) {

		if (TextUtils.isEmpty(hexString))
			throw new IllegalArgumentException("this hexString must not be empty");

		hexString = hexString.toLowerCase();
		// Two characters make one byte, and an odd last character is ignored. Example: "1aF" is
		// lowercased to "1af" and yields the single byte 0x1a.
		final byte[] byteArray = new byte[hexString.length() / 2];
		int k = 0;
		for (int i = 0; i < byteArray.length; i++) {// 因为是16进制，最多只会占用8位，不够要补0
			byte high = (byte) (Character.digit(hexString.charAt(k), 16) & 0xff);
			byte low = (byte) (Character.digit(hexString.charAt(k + 1), 16) & 0xff);
			byteArray[i] = (byte) (high << 4 | low);
			k += 2;
		}
		return byteArray;
	}
}
