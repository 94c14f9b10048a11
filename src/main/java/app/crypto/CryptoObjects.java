/*
 * Creates a cipher-backed BiometricPrompt.CryptoObject: it generates an AES key with CBC and PKCS7
 * padding in the Android key store, reads the key back by alias and initialises a cipher to
 * encrypt with it. Any failure along the way yields null instead of an exception.
 */
package app.crypto;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.biometric.BiometricPrompt;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Crypto objects for the biometric prompt.
 */
public final class CryptoObjects {
    /**
     * Fixed alias, so every call generates its key under the same name in the key store.
     */
    private static final String KEY_NAME = "androidxBiometric";

    private CryptoObjects() {
    }

    /**
     * A crypto object over a throwaway AES key in the Android key store. Passing one makes the
     * system accept only strong biometrics before Android 11. Returns null when no key can be made.
     */
    public static BiometricPrompt.CryptoObject createPlaceholder() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android key store must be loaded before getKey; it takes no stream or password,
            // hence null.
            keyStore.load(null);
            // The purposes, block mode and padding here must agree with the cipher transformation
            // below, or init rejects the key.
            KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build();
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyGenerator.init(spec);
            keyGenerator.generateKey();
            SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // Initialising for encryption lets the cipher pick a fresh random IV, so none has to
            // be supplied.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return new BiometricPrompt.CryptoObject(cipher);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
