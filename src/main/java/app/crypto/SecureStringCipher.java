package app.crypto;

import android.content.Context;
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

@RequiresApi(api = 23)
public class SecureStringCipher {
    private static final String primaryLabel = StringDecoder.decode(new byte[] {}, "");
    private static final String secondaryLabel = StringDecoder.decode(new byte[] {}, "");
    private static SecureStringCipher instance;
    private final Aead aead;
    private final String packageName;

    public static synchronized SecureStringCipher getInstance(Context paramContext) throws GeneralSecurityException, IOException {
        if (instance == null)
            instance = new SecureStringCipher(paramContext);
        return instance;
    }

    private SecureStringCipher(Context paramContext) throws GeneralSecurityException, IOException {
        AeadConfig.register();
        this.packageName = paramContext.getPackageName();
        String str = KeystoreHelper.ensureKey(KeystoreHelper.keySpec);
        CryptoSchemes.KeyEncryption keyEncryption = CryptoSchemes.KeyEncryption.STANDARD;
        this.aead = AeadFactory.getPrimitive(new AndroidKeysetManager.Builder().withKeyTemplate(CryptoSchemes.ValueEncryption.STANDARD.keyTemplate()).withSharedPref(paramContext, StringDecoder.decode(new byte[] {}, "") + paramContext.getPackageName(), StringDecoder.decode(new byte[] {}, "") + paramContext.getPackageName()).withMasterKeyUri(StringDecoder.decode(new byte[] {}, "") + str).build().getKeysetHandle());
    }

    public String encrypt(String paramString1, String paramString2) throws GeneralSecurityException {
        byte[] arrayOfByte1 = paramString1.getBytes(StandardCharsets.UTF_8);
        byte[] arrayOfByte2 = aead.encrypt(arrayOfByte1, TextUtils.isEmpty(paramString2) ? null : paramString2.getBytes(StandardCharsets.UTF_8));
        return Base64.encode(arrayOfByte2);
    }

    public String decrypt(String paramString1, String paramString2) throws GeneralSecurityException {
        byte[] arrayOfByte1 = Base64.decode(paramString1, 0);
        byte[] arrayOfByte2 = aead.decrypt(arrayOfByte1, TextUtils.isEmpty(paramString2) ? null : paramString2.getBytes(StandardCharsets.UTF_8));
        return StandardCharsets.UTF_8.decode(ByteBuffer.wrap(arrayOfByte2)).toString();
    }
}
