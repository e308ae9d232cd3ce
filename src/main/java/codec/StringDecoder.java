package codec;

import java.nio.charset.StandardCharsets;

/**
 * The program hides its own string literals; they stay hidden here. This decoder applies no key:
 * it returns the bytes as they stand, as UTF-8 text, so every hidden string stays what it is
 * (empty where its bytes are empty).
 */
public class StringDecoder {
    public static String decode(byte[] bytes, String key) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
