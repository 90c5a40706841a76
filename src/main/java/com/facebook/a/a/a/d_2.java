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
public class d_2 implements KeyChain {

  private final SharedPreferences d;
  private final FixedSecureRandom e;
  private final CryptoConfig c;

  protected boolean b;
  protected byte[] a;

  public d_2(Context context, CryptoConfig config) {
    // Each key size gets its own preferences file. 128-bit keeps the plain name "crypto"; other
    // configs append the config name.
    this.d = context.getSharedPreferences(a(config), Context.MODE_PRIVATE);
    this.e = new FixedSecureRandom();
    this.c = config;
  }

  private static String a(CryptoConfig config) {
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
    if (!b) {
      this.a = a("cipher_key", c.keyLength);
    }
    b = true;
    return a;
  }

  /**
   * Gets the MAC key from shared prefs, or generates and stores it the first time.
   *
   * @return The key
   */
  @Override
  public byte[] getMacKey() {
    return a("mac_key", 64);
  }

  /**
   * Generates random bytes of the configured length
   */
  @Override
  public byte[] getNewIV() {
    // Unlike getCipherKey(), this returns new bytes on every call and stores nothing.
    byte[] buffer = new byte[c.ivLength];
    e.nextBytes(buffer);
    return buffer;
  }

  /**
   * Forgets the cipher key in memory and removes the stored keys, so the next call makes new ones.
   */
  @Override
  public synchronized void destroyKeys() {
    b = false;
    if (a != null) Arrays.fill(a, (byte) 0);
    a = null;
    d.edit().remove("cipher_key").remove("mac_key").commit();
  }

  private byte[] a(String preferenceKey, int keyLength) {
    String base64Key = d.getString(preferenceKey, null);
    // No stored key yet, so one is generated and saved.
    if (base64Key == null) {
      return b(preferenceKey, keyLength);
    }
    return a(base64Key);
  }

  private byte[] b(String preferenceKey, int keyLength) {
    byte[] key = new byte[keyLength];
    e.nextBytes(key);

    SharedPreferences.Editor edit = d.edit();
    edit.putString(preferenceKey, a(key));
    // commit writes synchronously, so the key is on disk before it is returned.
    edit.commit();

    return key;
  }

  byte[] a(String value) {
    return value == null ? null : Base64.decode(value, Base64.DEFAULT);
  }

  String a(byte[] value) {
    return value == null ? null : Base64.encodeToString(value, Base64.DEFAULT);
  }
}
