/*
 * Checks the shared-preferences key chain for every CryptoConfig. The cipher key must have the
 * configured length and stay the same on repeat calls and from a new instance. It is stored
 * Base64-encoded under "cipher_key", in a preferences file named "crypto" for KEY_128 and
 * "crypto." plus the config otherwise. Each IV must have the configured length and differ from the
 * next one.
 */
package com.jalmezo.phoneflash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.util.Base64;

import com.facebook.a.a.a.SharedPrefsBackedKeyChain;
import com.facebook.crypto.CryptoConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KeyChainTest {

    @Test
    public void cipherKeyIsMadeOnceAndKeptWhileEachIvIsFresh() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (CryptoConfig config : CryptoConfig.values()) {
            SharedPrefsBackedKeyChain keyChain = new SharedPrefsBackedKeyChain(context, config);
            byte[] key = keyChain.getCipherKey();
            assertEquals(config.keyLength, key.length);
            assertArrayEquals(key, keyChain.getCipherKey());
            assertArrayEquals(key, new SharedPrefsBackedKeyChain(context, config).getCipherKey());
            String prefs = config == CryptoConfig.KEY_128 ? "crypto" : "crypto." + config;
            assertArrayEquals(key, Base64.decode(context.getSharedPreferences(prefs, 0).getString("cipher_key", null), 0));
            byte[] iv = keyChain.getNewIV();
            assertEquals(config.ivLength, iv.length);
            assertFalse(Arrays.equals(iv, keyChain.getNewIV()));
        }
    }
}
