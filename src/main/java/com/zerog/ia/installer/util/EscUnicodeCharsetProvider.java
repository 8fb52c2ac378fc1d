/*
 * Supplies an EscUnicode charset through the CharsetProvider service interface. The decoder turns
 * each byte into the char of the same value, replacing a backslash, 'u' and four hex digits with
 * one char. The encoder writes chars below 0x80 as one byte and all others as such six-byte
 * escapes.
 */
package com.zerog.ia.installer.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.spi.CharsetProvider;
import java.util.Collections;
import java.util.Iterator;

/**
 * The "EscUnicode" charset that licence and note texts are read with: ISO-8859-1 text in which
 * "\\uXXXX" stands for the character XXXX, e.g. "caf\\u00e9" reads "caf\u00e9".
 */
public class EscUnicodeCharsetProvider extends CharsetProvider {

    public static final Charset ESC_UNICODE = new EscUnicode();

    public Iterator charsets() {
        return Collections.singleton(ESC_UNICODE).iterator();
    }

    public Charset charsetForName(String name) {
        return ESC_UNICODE.name().equalsIgnoreCase(name) ? ESC_UNICODE : null;
    }

    static class EscUnicode extends Charset {

        EscUnicode() {
            // No aliases, so charsetForName finds it only by this name, in any case.
            super("EscUnicode", new String[0]);
        }

        public boolean contains(Charset cs) {
            return cs == this;
        }

        public CharsetDecoder newDecoder() {
            // Average and maximum of one char per byte: an escape turns six bytes into one char.
            return new CharsetDecoder(this, 1.0f, 1.0f) {
                protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
                    while (in.hasRemaining()) {
                        if (!out.hasRemaining()) {
                            return CoderResult.OVERFLOW;
                        }
                        int start = in.position();
                        // The mask gives the unsigned byte value, 0 to 255.
                        char c = (char)(in.get() & 0xff);
                        if (c == '\\') {
                            // An escape needs five bytes after the backslash; with fewer, the
                            // backslash is put back and UNDERFLOW asks for more input, so an
                            // escape split across buffers is still read whole.
                            if (in.remaining() < 5) {
                                // Wait for the rest of a possible escape.
                                in.position(start);
                                return CoderResult.UNDERFLOW;
                            }
                            int code = escapedChar(in);
                            // Without a valid escape the position stays just past the backslash,
                            // so the backslash is output as itself.
                            if (code != -1) {
                                c = (char)code;
                                in.position(start + 6);
                            }
                        }
                        out.put(c);
                    }
                    return CoderResult.UNDERFLOW;
                }
            };
        }

        /**
         * The character of "uXXXX" at the buffer's position, or -1 when it holds none.
         */
        static int escapedChar(ByteBuffer in) {
            int p = in.position();
            // Absolute gets leave the position unmoved; the caller's length check keeps p+4 in
            // range.
            if (in.get(p) != 'u') {
                return -1;
            }
            int code = 0;
            for (int i = 1; i <= 4; i++) {
                int digit = Character.digit((char)(in.get(p + i) & 0xff), 16);
                if (digit == -1) {
                    return -1;
                }
                // Digits 0, 0, e, 9 give 0xe9, which is 233.
                code = code * 16 + digit;
            }
            return code;
        }

        public CharsetEncoder newEncoder() {
            // Six bytes per char at most, the length of an escape.
            return new CharsetEncoder(this, 1.0f, 6.0f) {
                protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
                    while (in.hasRemaining()) {
                        char c = in.get();
                        // OR-ing with 0x10000 pads to five hex digits and substring drops the
                        // leading 1: 0xe9 gives 100e9, then 00e9.
                        String bytes = c < 0x80 ? String.valueOf(c) : "\\u" + Integer.toHexString(0x10000 | c).substring(1);
                        if (out.remaining() < bytes.length()) {
                            // Puts the char back so the next call encodes it into a fresh buffer.
                            in.position(in.position() - 1);
                            return CoderResult.OVERFLOW;
                        }
                        for (int i = 0; i < bytes.length(); i++) {
                            out.put((byte)bytes.charAt(i));
                        }
                    }
                    return CoderResult.UNDERFLOW;
                }
            };
        }
    }
}
