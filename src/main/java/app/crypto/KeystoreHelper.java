package app.crypto;

import android.security.keystore.KeyGenParameterSpec;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import codec.StringDecoder;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

@RequiresApi(api = 23)
public final class KeystoreHelper {
    private static String KEYSTORE_PROVIDER;

    private static final int KEY_SIZE = 256;

    static final String auxiliaryKeyString;

    static {
        KEYSTORE_PROVIDER = StringDecoder.decode(new byte[] {}, "");
        auxiliaryKeyString = StringDecoder.decode(new byte[] {}, "");
        keyAlias = StringDecoder.decode(new byte[] {}, "");
        keySpec = buildKeySpec(StringDecoder.decode(new byte[] {}, ""));
    }

    static String keyAlias;

    @NonNull
    public static final KeyGenParameterSpec keySpec;

    @NonNull
    private static KeyGenParameterSpec buildKeySpec(@NonNull String paramString) {
        return (new KeyGenParameterSpec.Builder(paramString, 3))
                .setBlockModes(new String[] { StringDecoder.decode(new byte[] {}, "") })
                .setEncryptionPaddings(new String[] { StringDecoder.decode(new byte[] {}, "") })
                .setKeySize(256)
                .build();
    }

    @NonNull
    private static KeyGenParameterSpec defaultKeySpec() {
        return buildKeySpec(keyAlias);
    }

    @NonNull
    public static String ensureKey(@NonNull KeyGenParameterSpec paramKeyGenParameterSpec) throws GeneralSecurityException, IOException {
        validateSpec(paramKeyGenParameterSpec);
        if (!keyExists(paramKeyGenParameterSpec.getKeystoreAlias()))
            generateKey(paramKeyGenParameterSpec);
        return paramKeyGenParameterSpec.getKeystoreAlias();
    }

    private static void validateSpec(KeyGenParameterSpec paramKeyGenParameterSpec) {
        if (paramKeyGenParameterSpec.getKeySize() != 256)
            throw new IllegalArgumentException(StringDecoder.decode(new byte[] {}, "") + paramKeyGenParameterSpec.getKeySize() + StringDecoder.decode(new byte[] {}, ""));
        if (paramKeyGenParameterSpec.getBlockModes().equals(new String[] { StringDecoder.decode(new byte[] {}, "") }))
            throw new IllegalArgumentException(StringDecoder.decode(new byte[] {}, "") + Arrays.toString(paramKeyGenParameterSpec.getBlockModes()));
        if (paramKeyGenParameterSpec.getPurposes() != 3)
            throw new IllegalArgumentException(StringDecoder.decode(new byte[] {}, "") + paramKeyGenParameterSpec.getPurposes());
        if (paramKeyGenParameterSpec.getEncryptionPaddings().equals(new String[] { StringDecoder.decode(new byte[] {}, "") }))
            throw new IllegalArgumentException(StringDecoder.decode(new byte[] {}, "") + Arrays.toString(paramKeyGenParameterSpec.getEncryptionPaddings()));
    }

    private static void generateKey(@NonNull KeyGenParameterSpec paramKeyGenParameterSpec) throws GeneralSecurityException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[] {}, ""), KEYSTORE_PROVIDER);
        keyGenerator.init(paramKeyGenParameterSpec);
        keyGenerator.generateKey();
    }

    private static boolean keyExists(@NonNull String paramString) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
        keyStore.load(null);
        return keyStore.containsAlias(paramString);
    }
}
