package com.facebook.a.a.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.Arrays;

import com.facebook.android.crypto.keychain.FixedSecureRandom;
import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.keychain.KeyChain;

/**
 * Keychain that keeps its key in shared preferences.
 */
public class SharedPrefsBackedKeyChain implements KeyChain {

  private final SharedPreferences sharedPreferences;
  private final FixedSecureRandom secureRandom;
  private final CryptoConfig cryptoConfig;

  protected boolean cipherKeySet;
  protected byte[] cipherKey;

  public SharedPrefsBackedKeyChain(Context context, CryptoConfig config) {
    // Each key size gets its own preferences file. 128-bit keeps the plain name "crypto"; other
    // configs append the config name.
    this.sharedPreferences = context.getSharedPreferences(prefNameForConfig(config), Context.MODE_PRIVATE);
    this.secureRandom = new FixedSecureRandom();
    this.cryptoConfig = config;
  }

  /**
   * Example: KEY_128 gives "crypto" and any other config gives "crypto." plus the config's string
   * form. Keys made under one config are never read under another.
   */
  private static String prefNameForConfig(CryptoConfig config) {
    return config == CryptoConfig.KEY_128
        ? "crypto" : "crypto." + config;
  }

  /**
   * Gets the encryption key from shared prefs or generates a new one and stores it in shared prefs
   * if needed.
   *
   * @return The key
   */
  @Override
  public synchronized byte[] getCipherKey() {
    // The key is loaded or generated once and then kept in memory. Synchronized so concurrent
    // first calls get the same key.
    if (!cipherKeySet) {
      this.cipherKey = maybeGenerateKey("cipher_key", cryptoConfig.keyLength);
    }
    // This is set only after the load returns. If maybeGenerateKey throws, the flag stays false
    // and the next call tries again.
    cipherKeySet = true;
    return cipherKey;
  }

  /**
   * Gets the MAC key from shared prefs, or generates and stores it the first time.
   *
   * @return The key
   */
  @Override
  public byte[] getMacKey() {
    // Nothing is cached or synchronized here. Each call reads preferences again, and the length is
    // fixed at 64 bytes whatever the config.
    return maybeGenerateKey("mac_key", 64);
  }

  /**
   * Generates random bytes of the configured length
   */
  @Override
  public byte[] getNewIV() {
    // Unlike getCipherKey(), this returns new bytes on every call and stores nothing.
    byte[] buffer = new byte[cryptoConfig.ivLength];
    secureRandom.nextBytes(buffer);
    return buffer;
  }

  /**
   * Forgets the cipher key in memory and removes the stored keys, so the next call makes new ones.
   */
  @Override
  public synchronized void destroyKeys() {
    cipherKeySet = false;
    // getCipherKey returns this array itself, so zeroing it also clears the bytes any caller still
    // holds.
    if (cipherKey != null) Arrays.fill(cipherKey, (byte) 0);
    cipherKey = null;
    // The MAC key has no in-memory copy, so removing its preference is all that resets it.
    sharedPreferences.edit().remove("cipher_key").remove("mac_key").commit();
  }

  /**
   * A stored value is returned as decoded. keyLength is used only when a new key has to be made.
   */
  private byte[] maybeGenerateKey(String preferenceKey, int keyLength) {
    String base64Key = sharedPreferences.getString(preferenceKey, null);
    // No stored key yet, so one is generated and saved.
    if (base64Key == null) {
      return generateAndSaveKey(preferenceKey, keyLength);
    }
    return decodeFromPrefs(base64Key);
  }

  private byte[] generateAndSaveKey(String preferenceKey, int keyLength) {
    byte[] key = new byte[keyLength];
    secureRandom.nextBytes(key);

    SharedPreferences.Editor edit = sharedPreferences.edit();
    edit.putString(preferenceKey, encodeForPrefs(key));
    // commit writes synchronously, so the key is on disk before it is returned.
    edit.commit();

    return key;
  }

  byte[] decodeFromPrefs(String value) {
    return value == null ? null : Base64.decode(value, Base64.DEFAULT);
  }

  /**
   * Null maps to null both ways. Base64.DEFAULT output may contain line breaks, which decode
   * accepts, so stored keys round-trip.
   */
  String encodeForPrefs(byte[] value) {
    return value == null ? null : Base64.encodeToString(value, Base64.DEFAULT);
  }
}
