/*
 * Encrypts and decrypts strings with AES-GCM using keys held in the Android Keystore, through one
 * lazily created shared instance. encryptText generates a key under the given alias and returns
 * the ciphertext together with the IV that the cipher chose. decryptData later looks up that alias
 * and needs that same IV to reverse it. Both directions encode text as UTF-8.
 */
package com.obmebex.meltwaterkit;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class Crypto {

    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * Set lazily by getInstance; it stays null if the constructor threw, and getInstance then
     * returns null.
     */
    private static Crypto crypto;
    private KeyStore keyStore;

    private Crypto() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        this.keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        // A Keystore must be loaded before entries can be read, and the Android Keystore takes a
        // null parameter here.
        this.keyStore.load(null);
    }

    private SecretKey genSecretKey(String alias) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
        // The key is limited to GCM with no padding, matching TRANSFORMATION; a cipher with any
        // other mode or padding is refused this key.
        keyGenerator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return keyGenerator.generateKey();
    }

    public static Crypto getInstance() {
        if (crypto == null) {
            try {
                crypto = new Crypto();
            } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
                e.printStackTrace();
            }
        }
        return crypto;
    }

    private SecretKey getSecretKey(String alias) throws NoSuchAlgorithmException, UnrecoverableEntryException, KeyStoreException {
        // An alias with no stored entry makes getEntry return null, so this line throws a
        // NullPointerException instead of a checked exception.
        return ((KeyStore.SecretKeyEntry) keyStore.getEntry(alias, null)).getSecretKey();
    }

    public String decryptData(String alias, byte[] cipherData, byte[] iv) throws UnrecoverableEntryException, NoSuchAlgorithmException, KeyStoreException, NoSuchPaddingException, InvalidKeyException, IOException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // 128 is the GCM tag length in bits, and iv must be the one saved from encryptText; a
        // wrong IV or altered data makes doFinal throw rather than return wrong text.
        GCMParameterSpec spec = new GCMParameterSpec(128, iv);
        cipher.init(Cipher.DECRYPT_MODE, getSecretKey(alias), spec);
        return new String(cipher.doFinal(cipherData), StandardCharsets.UTF_8);
    }

    public Data encryptText(String alias, String text) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, IOException, InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // No IV is passed, so the Keystore cipher picks a random one, which is why encryptText
        // must return it alongside the ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, genSecretKey(alias));

        Data data = new Data();
        data.iv = cipher.getIV();
        data.bytes = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return data;
    }

    public static class Data {
        public byte[] iv;
        public byte[] bytes;
    }

}
