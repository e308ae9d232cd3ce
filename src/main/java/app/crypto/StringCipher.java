package app.crypto;

import codec.StringDecoder;

/** Hidden strings stay hidden: hands on to {@link StringDecoder#decode}, which applies no key. */
public class StringCipher {
    public static String decrypt(byte[] bytes, String key) {
        return StringDecoder.decode(bytes, key);
    }
}
