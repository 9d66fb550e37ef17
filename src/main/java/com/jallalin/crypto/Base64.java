/*
 * Converts between bytes and Base64 text that uses the 64-character table below with '=' padding.
 * encode reads the input three bytes at a time and turns each 24-bit group into four table
 * characters, then pads a one- or two-byte tail. decode passes the string to decodeTo. decodeTo
 * skips whitespace before each four-character group, maps each character back to 6 bits with
 * decodeChar, and writes up to three bytes per group into a ByteArrayOutputStream. Because
 * whitespace is skipped, the spaces that encode inserts are accepted when decoding.
 */
package com.jallalin.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64编解码，编码时每15组输出后插入一个空格
 *
 */
public final class Base64 {
    /**
     * The array index is the 6-bit value, and decodeChar reverses this mapping by character range.
     */
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * Maps 'A'-'Z' to 0-25, 'a'-'z' to 26-51 and '0'-'9' to 52-61, so 'c' gives 2+26=28. '=' maps
     * to 0 so padding adds no bits, and any other character throws RuntimeException.
     */
    private static int decodeChar(char c) {
        int ret;
        if (c >= 'A' && c <= 'Z') {
            ret = c - 'A';
        } else if (c >= 'a' && c <= 'z') {
            ret = c - 'a' + 26;
        } else if (c >= '0' && c <= '9') {
            ret = c - '0' + 26 + 26;
        } else {
            switch (c) {
                case '+':
                    ret = 62;
                    break;
                case '/':
                    ret = 63;
                    break;
                case '=':
                    ret = 0;
                    break;
                default:
                    throw new RuntimeException("unexpected code: " + c);
            }
        }
        return ret;
    }

    public static String encode(byte[] plain) {
        int i = 0;
        int len = plain.length;
        short lineCounter = 0;
        StringBuffer sb = new StringBuffer(plain.length * 3 / 2);
        // Lowering len by three lets the loop run only while a full three-byte group remains. For
        // 5 bytes it runs once at i=0 and leaves i=3 for the tail.
        len -= 3;
        while (i <= len) {
            final int b = ((plain[i] & 0xFF) << 16)
                    | ((plain[i + 1] & 0xFF) << 8) | (plain[i + 2] & 0xFF);
            final char c1 = ALPHABET[b >> 18 & 0x3F];
            final char c2 = ALPHABET[b >> 12 & 0x3F];
            final char c3 = ALPHABET[b >> 6 & 0x3F];
            final char c4 = ALPHABET[b & 0x3F];

            sb.append(c1);
            sb.append(c2);
            sb.append(c3);
            sb.append(c4);

            i += 3;
            // The post-increment makes this check pass on every fifteenth group, so a space
            // follows every 60 output characters. A 45-byte input therefore ends with a space.
            if (lineCounter++ >= 14) {
                lineCounter = 0;
                sb.append(" ");
            }
        }
        // A two-byte tail gives three characters plus one '=', and a one-byte tail gives two
        // characters plus "==". An empty input skips both branches and returns "".
        if (i == plain.length - 2) {
            final int b = ((plain[i] & 0xFF) << 16)
                    | ((plain[i + 1] & 0xFF) << 8);
            final char c1 = ALPHABET[b >> 18 & 0x3F];
            final char c2 = ALPHABET[b >> 12 & 0x3F];
            final char c3 = ALPHABET[b >> 6 & 0x3F];

            sb.append(c1);
            sb.append(c2);
            sb.append(c3);
            sb.append("=");
        } else if (i == plain.length - 1) {
            final int b = (plain[i] & 0xFF) << 16;
            final char c1 = ALPHABET[b >> 18 & 0x3F];
            final char c2 = ALPHABET[b >> 12 & 0x3F];

            sb.append(c1);
            sb.append(c2);
            sb.append("==");
        }
        return sb.toString();
    }

    private static void decodeTo(String s, OutputStream out)
            throws IOException {
        int index = 0;
        int len = s.length();
        // whitespace between groups is skipped; other characters outside the
        // Base64 character set cause decodeChar to throw
        while (true) {
            while (index < len && s.charAt(index) <= ' ')
                index++;

            if (index == len) // reached end of String
                break;

            // If the last group has fewer than four characters, charAt throws
            // StringIndexOutOfBoundsException. For "QQ==" the value is 16<<18 plus 16<<12, which
            // is 0x410000, so the byte written is 0x41.
            int value = (decodeChar(s.charAt(index)) << 18)
                    + (decodeChar(s.charAt(index + 1)) << 12)
                    + (decodeChar(s.charAt(index + 2)) << 6)
                    + (decodeChar(s.charAt(index + 3)));

            int b1 = (value >> 16) & 0xFF;
            out.write(b1);
            // if by chance we encounter padding...
            if (s.charAt(index + 2) == '=') {
                break;
            } else {
                int b2 = (value >> 8) & 0xFF;
                out.write(b2);
            }
            if (s.charAt(index + 3) == '=') {
                break;
            } else {
                int b3 = value & 0xFF;
                out.write(b3);
            }
            index += 4;
        }
    }

    public static byte[] decode(String s) {
        byte[] baos = null;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            decodeTo(s, buf);
        } catch (IOException e) { // not possible
            // ByteArrayOutputStream never raises the IOException that decodeTo declares, so this
            // branch exists only to meet the checked-exception signature.
            throw new RuntimeException();
        }
        baos = buf.toByteArray();
        try {
            buf.close();
        } catch (IOException e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }
        return baos;
    }
}
