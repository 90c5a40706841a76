package com.facebook.crypto.d;

import com.facebook.crypto.cipher.NativeGCMCipher;
import com.facebook.crypto.streams.TailInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that decrypts the data read from another stream.
 */
public class NativeGCMCipherInputStream extends InputStream {

  /**
   * Holds the stream's tail, which finishCipher passes to decryptFinal as the tag. The bytes
   * returned by read go through update.
   */
  private final TailInputStream tailInputStream;
  private final NativeGCMCipher cipher;
  private byte[] skipBuffer;
  private boolean cipherFinished = false;

  /**
   * Create a new instance.
   *
   * @param stream The stream to read cipher text from.
   * @param cipher The cipher to use on the data read from the stream.
   * @param bufferSize The buffer size passed to the wrapping stream.
   */
  public NativeGCMCipherInputStream(InputStream stream, NativeGCMCipher cipher, int bufferSize) {
    // TailInputStream's constructor is protected, so an empty subclass creates it.
    this.tailInputStream = new TailInputStream(stream, bufferSize) {
    };
    this.cipher = cipher;
  }

  @Override
  public int available() throws IOException {
    return tailInputStream.available();
  }

  @Override
  public void close() throws IOException {
    // The source stream is closed even when the tag step throws.
    try {
      finishCipher();
    } finally {
      tailInputStream.close();
    }
  }

  @Override
  public void mark(int readlimit) {
    // Rereading would pass the same bytes through the cipher a second time, so mark and reset
    // throw instead of doing nothing.
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean markSupported() {
    return false;
  }

  /**
   * Single-byte reads, mark and reset are not supported; use the array overloads.
   */
  @Override
  public int read() {
    throw new UnsupportedOperationException();
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    return read(buffer, 0, buffer.length);
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    // Checks only that the range ends within the buffer.
    if (buffer.length < byteOffset + byteCount) {
      throw new ArrayIndexOutOfBoundsException(byteOffset + byteCount);
    }
    // This may return fewer than byteCount. Only the bytes actually read are decrypted, and a read
    // of 0 decrypts nothing.
    int read = tailInputStream.read(buffer, byteOffset, byteCount);
    // At end of stream the cipher is finished with the tag before -1 is returned.
    if (read == -1) {
      finishCipher();
      return -1;
    } else {
      // Decrypts in place: the output goes back into the same range of the buffer.
      return cipher.update(buffer, byteOffset, read, buffer, byteOffset);
    }
  }

  // Finishes the cipher with the stream's trailing tag, only once
  private void finishCipher() throws IOException {
    // Both end of stream and close call this, and the flag keeps it to one run. cipher.destroy() runs even
    // when the tag step throws.
    if (cipherFinished) return;
    cipherFinished = true;
    try {
      byte[] tag = tailInputStream.getTail();
      cipher.decryptFinal(tag, tag.length);
    } finally {
      cipher.destroy();
    }
  }

  @Override
  public synchronized void reset() {
    throw new UnsupportedOperationException();
  }

  @Override
  public long skip(long byteCount) throws IOException {
    // Skipped data still passes through the cipher, so it is read into a reused 256-byte scratch
    // buffer.
    if (skipBuffer == null) skipBuffer = new byte[256];
    long skipped = 0;
    while (byteCount > 0) {
      int toRead = (int) Math.min(byteCount, 256);
      // This goes through this class's read, so reaching the end inside skip also finishes the
      // cipher and checks the tag. skip(600) reads 256, 256, then 88.
      int read = read(skipBuffer, 0, toRead);
      if (read < 0) {
        break;
      }
      skipped += read;
      byteCount -= read;
    }
    // Returns -1, not 0, when nothing was skipped, including for a count of zero or less.
    return skipped == 0 ? -1 : skipped;
  }
}
