/*
 * Maps the one value-encryption scheme to Tink's 256-bit AES-GCM key template.
 */
package app.crypto;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.aead.AesGcmKeyManager;

public class CryptoSchemes {
    public enum ValueEncryption {
        STANDARD;

        public KeyTemplate keyTemplate() {
            return AesGcmKeyManager.aes256GcmTemplate();
        }
    }
}
