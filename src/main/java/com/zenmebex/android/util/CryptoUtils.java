/*
 * Turns text into hex HMAC-SHA256 digests using the standard Mac API, with both key and data
 * encoded as UTF-8.
 */
package com.zenmebex.android.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {
  private CryptoUtils() {
  }

  /** The HMAC-SHA256 of data keyed with key, as 64 lowercase hex digits. */
  public static String hmacSha256(String data, String key)
      throws NoSuchAlgorithmException, InvalidKeyException {
    Mac mac = Mac.getInstance("HmacSHA256");
    mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
    // Signum 1 makes BigInteger read the 32 bytes as positive, and %064x pads back any leading
    // zero digits. So a digest whose first byte is 0x00 still gives 64 characters.
    return String.format("%064x",
        new BigInteger(1, mac.doFinal(data.getBytes(StandardCharsets.UTF_8))));
  }
}
