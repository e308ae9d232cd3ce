/*
 * Encrypts and decrypts strings with a Tink AEAD held by a lazily created singleton. Its keyset
 * lives in shared preferences named after the app package and is wrapped by the master key that
 * KeystoreHelper ensures, so that key must exist before the keyset manager is built. Plaintext is
 * handled as UTF-8 bytes and ciphertext is carried as Base64 text.
 */
package app.crypto;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.aead.AeadFactory;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.crypto.tink.subtle.Base64;

import codec.StringDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

@RequiresApi(api = Build.VERSION_CODES.M)
public class SecureStringCipher {
    private static final String primaryLabel = StringDecoder.decode(new byte[] {}, "");
    private static final String secondaryLabel = StringDecoder.decode(new byte[] {}, "");
    private static SecureStringCipher instance;
    private final Aead aead;
    private final String packageName;

    /**
     * Synchronized so only one instance is ever built; the context given on the first call is the
     * one used, and later contexts are ignored.
     */
    public static synchronized SecureStringCipher getInstance(Context context) throws GeneralSecurityException, IOException {
        if (instance == null)
            instance = new SecureStringCipher(context);
        return instance;
    }

    private SecureStringCipher(Context context) throws GeneralSecurityException, IOException {
        // Tink's AEAD key types must be registered before a keyset handle or primitive can be
        // obtained.
        AeadConfig.register();
        this.packageName = context.getPackageName();
        // The master key is ensured first because the keyset manager below needs it to unwrap or
        // create the stored keyset.
        String masterKeyAlias = KeystoreHelper.ensureKey(KeystoreHelper.keySpec);
        this.aead = AeadFactory.getPrimitive(new AndroidKeysetManager.Builder().withKeyTemplate(CryptoSchemes.ValueEncryption.STANDARD.keyTemplate()).withSharedPref(context, StringDecoder.decode(new byte[] {}, "") + context.getPackageName(), StringDecoder.decode(new byte[] {}, "") + context.getPackageName()).withMasterKeyUri(StringDecoder.decode(new byte[] {}, "") + masterKeyAlias).build().getKeysetHandle());
    }

    public String encrypt(String plaintext, String associatedData) throws GeneralSecurityException {
        byte[] plaintextBytes = plaintext.getBytes(StandardCharsets.UTF_8);
        // Null and empty associated data are both passed as null, so decrypt must be given
        // matching associated data, with either empty form accepted, or it throws.
        byte[] ciphertextBytes = aead.encrypt(plaintextBytes, TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8));
        return Base64.encode(ciphertextBytes);
    }

    public String decrypt(String ciphertext, String associatedData) throws GeneralSecurityException {
        byte[] ciphertextBytes = Base64.decode(ciphertext, Base64.DEFAULT);
        byte[] plaintextBytes = aead.decrypt(ciphertextBytes, TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8));
        return StandardCharsets.UTF_8.decode(ByteBuffer.wrap(plaintextBytes)).toString();
    }
}
