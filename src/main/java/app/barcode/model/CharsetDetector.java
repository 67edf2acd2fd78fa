package app.barcode.model;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Map;

import com.google.zxing.DecodeHintType;

/**
 * Guesses the charset of raw bytes by ruling candidates out in a single pass and then applying
 * preference rules.
 */
public abstract class CharsetDetector {

    public static final Charset DEFAULT_CHARSET;
    public static final Charset EUC_JP;
    public static final Charset GB2312;
    public static final Charset SHIFT_JIS;
    /**
     * True when the platform default is Shift_JIS or EUC-JP. Then any input still valid as
     * Shift_JIS is reported as Shift_JIS.
     */
    public static final boolean assumeShiftJis;

    static {
        DEFAULT_CHARSET = Charset.defaultCharset();

        // Shift_JIS, if the platform supports it
        Charset shift_jis;
        try {
            shift_jis = Charset.forName("SJIS");
        }catch (UnsupportedCharsetException ex) {
            shift_jis = null;
        }
        SHIFT_JIS = shift_jis;

        // GB2312, if the platform supports it
        Charset gb2312;
        try {
            gb2312 = Charset.forName("GB2312");
        }catch (UnsupportedCharsetException ex) {
            gb2312 =  null;
        }

        GB2312 = gb2312;
        // EUC-JP, if the platform supports it
        Charset eucjp;
        try {
            eucjp = Charset.forName("EUC_JP");
        }catch (UnsupportedCharsetException ex) {
            eucjp = null;
        }

        EUC_JP = eucjp;
        // Must come after SHIFT_JIS and EUC_JP are assigned, because it reads both.
        assumeShiftJis = (SHIFT_JIS != null && SHIFT_JIS.equals(DEFAULT_CHARSET)) || (EUC_JP !=  null && EUC_JP.equals(DEFAULT_CHARSET));
    }

    public static Charset guessEncoding(byte[] bytes, Map<DecodeHintType, ?> hints){

        // A caller's hint overrides all detection. toString lets the hint be a Charset or a name.
        // An unsupported name throws from Charset.forName.
        if (hints != null && hints.containsKey(DecodeHintType.CHARACTER_SET)) {
            return Charset.forName(hints.get(DecodeHintType.CHARACTER_SET).toString());
        }

        // Does it start with BOM?
        if (bytes.length > 2
                && ((bytes[0] == (byte) 0xFE && bytes[1] == (byte) 0xFF) || (bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xFE))) {
            // Either byte-order mark selects UTF-16, but only for inputs longer than 2 bytes. A
            // bare 2-byte mark falls through to detection.
            return StandardCharsets.UTF_16;
        }

        // For now, merely try to determine Sjis, UTF-8, ISO-8859-1 or fall back to default
        boolean canBesSjis = SHIFT_JIS != null;
        // The UTF-8 byte-order mark counts only when more than 3 bytes are present. The input must
        // still pass the UTF-8 checks.
        boolean canBeUTF8 = bytes.length > 3 && bytes[0] == (byte) 0xEF && bytes[1] == (byte) 0xBB && bytes[2] == (byte) 0xBF;
        int utf8bytes = 0;
        int utf2BytesChars = 0;
        int utf3BytesChars = 0;
        int utf4BytesChars = 0;
        boolean utf8 = true;
        int sjisBytes = 0;
        int sjisKatakanaChars = 0;
        int sjisCurKatakanaWordLength = 0;
        int sjisCurDoubleBytesWordLength = 0;
        int sjisMaxKatakanaWordLength = 0;
        int sjisMaxDoubleBytesWordLength = 0;
        boolean canBeISO88591 = true;
        int isoHighOther = 0;

        // The scan stops early once all three candidates are ruled out.
        for (int i = 0, length = bytes.length; i < length && (canBeISO88591 || canBesSjis || utf8); i++) {

            int value = bytes[i] & 0xFF;

            // UTF-8 stuff
            if (utf8) {
                // utf8bytes is the number of continuation bytes still expected. Here any byte with
                // the high bit set is accepted as one.
                if (utf8bytes > 0) {
                    if ((value & 0x80) != 0) {
                        --utf8bytes;
                    } else {
                        utf8 = false;
                    }
                } else {
                    if ((value & 0x80) != 0) {
                        if ((value & 0x40) != 0) {
                            // Lead bytes: 110xxxxx expects 1 more byte, 1110xxxx expects 2,
                            // 11110xxx expects 3, and 11111xxx rules out UTF-8.
                            if ((value & 0x20) == 0) {
                                utf2BytesChars++;
                                utf8bytes++;
                            } else {
                                if ((value & 0x10) != 0) {
                                    utf8bytes += 3;
                                    if ((value & 0x08) == 0) {
                                        utf4BytesChars++;
                                    } else {
                                        utf8 = false;
                                    }
                                } else {
                                    utf3BytesChars++;
                                    utf8bytes += 2;
                                }
                            }
                        } else {
                            // A 10xxxxxx byte with no pending sequence rules out UTF-8.
                            utf8 = false;
                        }
                    }
                }
            }
            // ISO-8859-1 stuff
            if (canBeISO88591) {
                // Bytes 0x80-0x9F are control codes in ISO-8859-1 and rule it out. isoHighOther
                // counts the high bytes that are symbols rather than letters: 0xA0-0xBF, 0xD7 and
                // 0xF7.
                if (value > 0x7F && value < 0xA0) {
                    canBeISO88591 = false;
                } else if (value > 0x9F) {
                    if (value < 0xC0 || value == 0xD7 || value == 0xF7) {
                        isoHighOther++;
                    }
                }
            }
            // Shift_JIS stuff
            if (canBesSjis) {
                if (sjisBytes > 0) {
                    // A trail byte must be in 0x40-0xFC and must not be 0x7F.
                    if (value < 0x40 || value == 0x7F || value > 0xFC) {
                        canBesSjis = false;
                    } else {
                        --sjisBytes;
                    }
                } else {
                    // 0xA1-0xDF are single-byte half-width katakana. Other bytes above 0x7F start
                    // a two-byte character. Runs of each are tracked for the heuristics below.
                    if (value == 0x80 || value == 0xA0 || value > 0xEF) {
                        canBesSjis = false;
                    } else if (value > 0xA0 && value < 0xE0) {
                        sjisKatakanaChars++;
                        sjisCurDoubleBytesWordLength = 0;
                        sjisCurKatakanaWordLength++;
                        if (sjisCurKatakanaWordLength > sjisMaxKatakanaWordLength) {
                            sjisMaxKatakanaWordLength = sjisCurKatakanaWordLength;
                        }
                    } else if (value > 0x7F) {
                        sjisBytes++;
                        sjisCurKatakanaWordLength = 0;
                        sjisCurDoubleBytesWordLength++;
                        if (sjisCurDoubleBytesWordLength > sjisMaxDoubleBytesWordLength) {
                            sjisMaxDoubleBytesWordLength = sjisCurDoubleBytesWordLength;
                        }
                    } else {
                        sjisCurKatakanaWordLength = 0;
                        sjisCurDoubleBytesWordLength = 0;
                    }
                }
            }
        }
        // A multi-byte sequence cut off at the end of the input rules out that encoding.
        if (utf8 && utf8bytes > 0) {
            utf8 = false;
        }
        if (canBesSjis && sjisBytes > 0) {
            canBesSjis = false;
        }

        // Easy -- if there is BOM or at least 1 valid not-single byte character (and no evidence it can't be UTF-8), done
        if (utf8 && (canBeUTF8 || utf2BytesChars + utf3BytesChars + utf4BytesChars > 0)) {
            return StandardCharsets.UTF_8;
        }
        // Easy -- if assuming Shift_JIS or >= 3 valid consecutive not-ascii characters (and no evidence it can't be), done
        if (canBesSjis && (assumeShiftJis || sjisMaxKatakanaWordLength >= 3 || sjisMaxDoubleBytesWordLength >= 3)) {
            return SHIFT_JIS;
        }
        // Distinguishing Shift_JIS and ISO-8859-1 can be a little tough for short words. The crude heuristic is:
        // - If we saw
        //   - only two consecutive katakana chars in the whole text, or
        //   - at least 10% of bytes that could be "other" high-bit characters,
        // try Shift_JIS
        // - Otherwise, try ISO-8859-1
        if (canBeISO88591 && canBesSjis) {
            // The 10% test: 20 bytes with 2 such high bytes gives 20 >= 20, so Shift_JIS is
            // chosen.
            if ((sjisMaxKatakanaWordLength == 2 && sjisKatakanaChars == 2) || isoHighOther * 10 >= bytes.length) {
                return SHIFT_JIS;
            }
            // Otherwise, we default to ISO-8859-1 unless we know it can't be
            return StandardCharsets.ISO_8859_1;
        }
        // Otherwise, try in order ISO-8859-1, Shift JIS, UTF-8 and fall back to default platform encoding
        if (canBeISO88591) {
            return StandardCharsets.ISO_8859_1;
        }
        if (canBesSjis) {
            return SHIFT_JIS;
        }
        if (utf8) {
            return StandardCharsets.UTF_8;
        }
        // Otherwise, we take a wild guess with platform encoding
        return DEFAULT_CHARSET;
    }
}
