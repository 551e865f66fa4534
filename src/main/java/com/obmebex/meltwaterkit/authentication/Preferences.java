/*
 * Stores strings in SharedPreferences encrypted with Crypto, as Base64 ciphertext plus a Base64 IV
 * saved under a second key, and reads them back. The data key doubles as the Keystore alias, so
 * each stored value has its own key. getToken and encryptSaveToken apply this scheme to the
 * authentication token.
 */
package com.obmebex.meltwaterkit.authentication;

import android.content.SharedPreferences;
import android.util.Base64;

import com.obmebex.meltwaterkit.Crypto;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Preferences {

    private static final String TOKEN_IV = "TOKEN_IV";
    public static final String AUTHENTICATION_TOKEN = "authenticationToken";

    /**
     * Returns "" when nothing is stored or when decryption fails, and returns the stored text
     * unchanged when no IV is present.
     */
    public static String decryptString(String dataKey, String ivKey, SharedPreferences sharedPreferences) {
        String tokenString = sharedPreferences.getString(dataKey, "");
        if (tokenString.length() > 0) {
            String iv = sharedPreferences.getString(ivKey, null);
            if (iv != null) {
                try {
                    // NO_WRAP must match the flag used when encryptString encoded these values.
                    return Crypto.getInstance().decryptData(dataKey, Base64.decode(tokenString, Base64.NO_WRAP), Base64.decode(iv, Base64.NO_WRAP));
                } catch (UnrecoverableEntryException | NoSuchAlgorithmException | KeyStoreException | NoSuchPaddingException | InvalidKeyException | IOException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }
        return tokenString;
    }

    public static boolean encryptSaveToken(String token, SharedPreferences.Editor sharedPreferencesEditor) {
        return encryptString(token, AUTHENTICATION_TOKEN, TOKEN_IV, sharedPreferencesEditor);
    }

    /**
     * A new key is generated under dataKey on each call, so the saved ciphertext and IV only work
     * as a pair. The values are only put on the editor, so the caller must apply or commit it.
     */
    public static boolean encryptString(String string, String dataKey, String ivKey, SharedPreferences.Editor sharedPreferencesEditor) {
        try {
            Crypto.Data encryptedDataIv = Crypto.getInstance().encryptText(dataKey, string);
            sharedPreferencesEditor.putString(dataKey, Base64.encodeToString(encryptedDataIv.bytes, Base64.NO_WRAP));
            sharedPreferencesEditor.putString(ivKey, Base64.encodeToString(encryptedDataIv.iv, Base64.NO_WRAP));
            return true;
        } catch (NoSuchAlgorithmException | NoSuchProviderException | NoSuchPaddingException | InvalidKeyException | IOException | InvalidAlgorithmParameterException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getToken(SharedPreferences sharedPreferences) {
        return decryptString(AUTHENTICATION_TOKEN, TOKEN_IV, sharedPreferences);
    }
}
