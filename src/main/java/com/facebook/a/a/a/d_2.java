package com.facebook.a.a.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.keychain.KeyChain;

/**
 * Keychain that keeps its key in shared preferences.
 */
public class d_2 implements KeyChain {

  private final SharedPreferences d;
  private final b_2 e;
  private final CryptoConfig c;

  protected boolean b;
  protected byte[] a;

  public d_2(Context context, CryptoConfig config) {
    // Each key size gets its own preferences file. 128-bit keeps the plain name "crypto"; other
    // configs append the config name.
    this.d = context.getSharedPreferences(a(config), Context.MODE_PRIVATE);
    this.e = new b_2();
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
  public synchronized byte[] a() {
    // The key is loaded or generated once and then kept in memory. Synchronized so concurrent
    // first calls get the same key.
    if (!b) {
      this.a = a("cipher_key", c.d);
    }
    b = true;
    return a;
  }

  /**
   * Generates random bytes of the configured length
   */
  @Override
  public byte[] b() {
    // Unlike a(), this returns new bytes on every call and stores nothing.
    byte[] buffer = new byte[c.e];
    e.nextBytes(buffer);
    return buffer;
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
