/*
 * Standard Base64 with + and / and = padding. encode packs each 3 bytes into 4 characters and adds
 * a space after every 15 groups. decodeTo skips whitespace and control characters between groups,
 * so it reads that output back, and decodeChar maps each symbol to its 6-bit value.
 */
package com.obdavan.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * BASE64编码/解码
 */
public final class Base64Coder {
	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	// 字符对应的解码值.
	private static int decodeChar(char c) {
		// Maps A–Z to 0–25, a–z to 26–51 and 0–9 to 52–61. '=' counts as 0 so padded groups decode
		// in the same pass, and any other character throws.
		if (c >= 'A' && c <= 'Z') {
			return c - 'A';
		}
		if (c >= 'a' && c <= 'z') {
			return c - 'a' + 26;
		}
		if (c >= '0' && c <= '9') {
			return c - '0' + 26 + 26;
		}
		switch (c) {
		case '+':
			return 62;
		case '/':
			return 63;
		case '=':
			return 0;
		default:
			throw new RuntimeException("unexpected code: " + c);
		}
	}

	/**
	 * 生成BASE64编码的字符串
	 * 
	 * @param buf
	 *            <em>byte[]</em> 需要编码的字节数源
	 * @return <em>String</em> 生成BASE64编码的字符串
	 */
	public final static String encode(byte buf[]) {

		int size = buf.length;
		// The capacity is only a starting size. The output is about 4/3 of the input plus spaces.
		StringBuffer sb = new StringBuffer(size * 3 / 2);
		// end is the last index where a full 3-byte group can start. For sizes 0 to 2 it is
		// negative and the loop is skipped.
		int end = size - 3;
		int i = 0;
		int n = 0;

		while (i <= end) {
			// Packs three bytes into 24 bits, masking each with 0xFF to stop sign extension. For
			// example, "Man" becomes TWFu.
			int b = (((buf[i] & 0xFF) << 16) | ((buf[i + 1] & 0xFF) << 8) | (buf[i + 2] & 0xFF));

			sb.append(ALPHABET[b >> 18 & 0x3f]);
			sb.append(ALPHABET[b >> 12 & 0x3f]);
			sb.append(ALPHABET[b >> 6 & 0x3f]);
			sb.append(ALPHABET[b & 0x3f]);

			i += 3;

			// 每输出15组后插入一个空格
			if (n++ >= 14) {
				n = 0;
				sb.append(" ");
			}
		}

		// Two leftover bytes give three characters and one '=', and one leftover byte gives two
		// and "==". For example, "Ma" becomes TWE=.
		if (i == size - 2) {
			int b = (((buf[i] & 0xFF) << 16) | ((buf[i + 1] & 0xFF) << 8));

			sb.append(ALPHABET[b >> 18 & 0x3f]);
			sb.append(ALPHABET[b >> 12 & 0x3f]);
			sb.append(ALPHABET[b >> 6 & 0x3f]);
			sb.append("=");
		} else if (i == size - 1) {
			int b = (((buf[i] & 0xFF) << 16));
			sb.append(ALPHABET[b >> 18 & 0x3f]);
			sb.append(ALPHABET[b >> 12 & 0x3f]);
			sb.append("==");
		}
		return sb.toString();
	}
	
	/**
	 * BASE解码
	 * 
	 * @param s
	 *            <em>String</em> 需要解码的字符串源
	 * @param out
	 *            <em>OutputStream</em> 输出到指定的数据流
	 * @throws IOException
	 * 
	 */
	private static void decodeTo(String s, OutputStream out) throws IOException {
		int i = 0;

		int len = s.length();

		while (true) {
			// Skips whitespace and control characters before each group, which removes the spaces
			// that encode adds.
			while (i < len && s.charAt(i) <= ' ') {
				i++;
			}
			if (i == len) {
				break;
			}

			// Reads four characters at once, so the four characters of a group must be contiguous.
			// A truncated group makes charAt throw.
			int tri = (decodeChar(s.charAt(i)) << 18)
					+ (decodeChar(s.charAt(i + 1)) << 12)
					+ (decodeChar(s.charAt(i + 2)) << 6)
					+ decodeChar(s.charAt(i + 3));

			out.write((tri >> 16) & 255);

			// '=' in the third position means the group holds one byte, and in the fourth two
			// bytes. Decoding stops at the first padded group.
			if (s.charAt(i + 2) == '=') {
				break;
			}
			out.write((tri >> 8) & 255);
			if (s.charAt(i + 3) == '=') {
				break;
			}
			out.write(tri & 255);

			i += 4;
		}
	}

	/**
	 * BASE64解码
	 * 
	 * @param s
	 *            <em>String</em> 解码的字符串
	 * @return <em>Byte[]</em> 解码的字节数源
	 */
	public final static byte[] decode(String s) {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			decodeTo(s, bos);
		} catch (IOException e) {
			// The IOException is wrapped as an unchecked exception so that decode needs no throws
			// clause.
			throw new RuntimeException();
		}
		byte[] decodedBytes = bos.toByteArray();
		try {
			bos.close();
		} catch (IOException ex) {
			System.err.println("Error while decoding BASE64: " + ex.toString());
		}
		return decodedBytes;
	}
}
