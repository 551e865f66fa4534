/*
 * Registers a JCA provider named AndroidKeyStore whose KeyStore and AES KeyGenerator services
 * share one static map from alias to secret key. A key generated with a KeyGenParameterSpec goes
 * into the map under the spec's alias. The KeyStore type reads, lists and deletes entries in that
 * same map, so code that generates a key and later loads it through KeyStore.getInstance gets the
 * same key object. Nothing is persisted: load and store do nothing, and entries live as long as
 * the loaded class.
 */
package com.obmebex.mobile;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Test fixture: the device's "AndroidKeyStore" for the JVM, which Robolectric does not have. It keeps
 * AES keys in memory under their alias, so the app's own Crypto/Preferences code stores and reads
 * the sign-in token as on a device.
 */
public final class JvmAndroidKeyStore extends Provider {

    /**
     * Static and concurrent so that every Generator and Store instance the provider creates sees
     * the same keys. Entries are removed only by engineDeleteEntry.
     */
    private static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    private JvmAndroidKeyStore() {
        super("AndroidKeyStore", "1.0", "In-memory AndroidKeyStore for JVM tests");
        // The provider maps service names to class names, and the JCA creates the nested classes
        // by reflection. That is why they are public static classes with no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    /** Installs the store (again when an earlier test sandbox installed its own copy). */
    public static synchronized void install() {
        // A provider of the same name but another class is removed and replaced. One of this class
        // is kept, so repeated calls add nothing.
        Provider installed = Security.getProvider("AndroidKeyStore");
        if (installed != null && installed.getClass() != JvmAndroidKeyStore.class) {
            Security.removeProvider("AndroidKeyStore");
            installed = null;
        }
        if (installed == null) {
            Security.addProvider(new JvmAndroidKeyStore());
        }
    }

    public static final class Generator extends KeyGeneratorSpi {
        /**
         * Set only by the spec init. A key generated after the other inits is returned but never
         * stored.
         */
        private String alias;
        private final SecureRandom random = new SecureRandom();

        @Override
        protected void engineInit(SecureRandom secureRandom) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom secureRandom) {
            // The cast assumes a KeyGenParameterSpec; any other spec throws ClassCastException.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        protected void engineInit(int keySize, SecureRandom secureRandom) {
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // Always 32 random bytes, a 256-bit AES key, whatever size was asked for. The size
            // init is ignored.
            byte[] bytes = new byte[32];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // Generating again under the same alias replaces the earlier key in the map.
            if (alias != null) {
                KEYS.put(alias, key);
            }
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored, and an unknown alias returns null.
            return KEYS.get(alias);
        }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
            SecretKey key = KEYS.get(alias);
            return key == null ? null : new KeyStore.SecretKeyEntry(key);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // No certificates are kept, so chain, certificate and creation-date lookups always
            // return null.
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Casts to SecretKey, so a key that is not secret makes this throw. The chain and
            // password are ignored.
            KEYS.put(alias, (SecretKey) key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // Enumerates the live key set of the concurrent map. Entries added or removed during
            // the enumeration may or may not appear.
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every entry is a key entry, since certificates are never stored.
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        /**
         * Load and store do nothing, so KeyStore.load(null) succeeds and the map stays the only
         * state.
         */
        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
