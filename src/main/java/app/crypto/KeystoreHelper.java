/*
 * Builds, at class load, a keystore key spec for a 256-bit key that can both encrypt and decrypt,
 * and makes sure that key exists. ensureKey checks the spec's size and purposes, asks the keystore
 * whether the spec's alias is present, and generates a key only when it is missing. It returns the
 * alias so callers can refer to the key. The provider name decoded first in the static block is
 * used by both the lookup and the generator.
 */
package app.crypto;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import codec.StringDecoder;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class KeystoreHelper {
    private static String KEYSTORE_PROVIDER;

    private static final int KEY_SIZE = 256;

    static final String auxiliaryKeyString;

    static {
        KEYSTORE_PROVIDER = StringDecoder.decode(new byte[] {}, "");
        auxiliaryKeyString = StringDecoder.decode(new byte[] {}, "");
        // keyAlias is assigned here, above its declaration line; that declaration has no
        // initializer, so the value set here stays.
        keyAlias = StringDecoder.decode(new byte[] {}, "");
        // keySpec is built from its own decoded alias, not from keyAlias, which only
        // defaultKeySpec uses.
        keySpec = buildKeySpec(StringDecoder.decode(new byte[] {}, ""));
    }

    static String keyAlias;

    @NonNull
    public static final KeyGenParameterSpec keySpec;

    @NonNull
    private static KeyGenParameterSpec buildKeySpec(@NonNull String alias) {
        return (new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT))
                .setBlockModes(new String[] { StringDecoder.decode(new byte[] {}, "") })
                .setEncryptionPaddings(new String[] { StringDecoder.decode(new byte[] {}, "") })
                .setKeySize(KEY_SIZE)
                .build();
    }

    @NonNull
    private static KeyGenParameterSpec defaultKeySpec() {
        return buildKeySpec(keyAlias);
    }

    @NonNull
    public static String ensureKey(@NonNull KeyGenParameterSpec spec) throws GeneralSecurityException, IOException {
        validateSpec(spec);
        // An existing key is reused, so repeated calls with the same alias never generate a second
        // key.
        if (!keyExists(spec.getKeystoreAlias()))
            generateKey(spec);
        return spec.getKeystoreAlias();
    }

    private static void validateSpec(KeyGenParameterSpec spec) {
        // A spec whose key size is not exactly 256, or whose purposes are not exactly encrypt plus
        // decrypt, throws IllegalArgumentException with the offending value.
        if (spec.getKeySize() != KEY_SIZE)
            throw new IllegalArgumentException(StringDecoder.decode(new byte[] {}, "") + spec.getKeySize() + StringDecoder.decode(new byte[] {}, ""));
        if (spec.getBlockModes().equals(new String[] { StringDecoder.decode(new byte[] {}, "") }))
            throw new IllegalArgumentException(StringDecoder.decode(new byte[] {}, "") + Arrays.toString(spec.getBlockModes()));
        if (spec.getPurposes() != (KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT))
            throw new IllegalArgumentException(StringDecoder.decode(new byte[] {}, "") + spec.getPurposes());
        if (spec.getEncryptionPaddings().equals(new String[] { StringDecoder.decode(new byte[] {}, "") }))
            throw new IllegalArgumentException(StringDecoder.decode(new byte[] {}, "") + Arrays.toString(spec.getEncryptionPaddings()));
    }

    private static void generateKey(@NonNull KeyGenParameterSpec spec) throws GeneralSecurityException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[] {}, ""), KEYSTORE_PROVIDER);
        // The generated key is not returned; later code reaches it through the spec's alias.
        keyGenerator.init(spec);
        keyGenerator.generateKey();
    }

    private static boolean keyExists(@NonNull String alias) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
        // A KeyStore must be loaded before it can be queried; null supplies no input stream and no
        // password.
        keyStore.load(null);
        return keyStore.containsAlias(alias);
    }
}
