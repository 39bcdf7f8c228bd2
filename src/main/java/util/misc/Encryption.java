/*
 * Static AES helpers that take the key and the ciphertext as Base64 text. encrypt turns the text
 * into UTF-8 bytes, runs AES, then Base64-encodes the result. decrypt reverses each step. Both ask
 * the JCA for plain "AES", so the provider's default mode and padding are used, the same on both
 * sides.
 */
package util.misc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption with keys and ciphertext carried as Base64 text. A wrong key, bad text or null
 * throws.
 */
public class Encryption {

    private static final String ALGORITHM = "AES";

    public static SecretKey stringToSecretKey(String keyString) {
        // Surrounding whitespace, such as a trailing newline, is trimmed before decoding. A
        // decoded key that is not a valid AES length makes init throw.
        byte[] keyBytes = Base64.getDecoder().decode(keyString.trim());
        return new SecretKeySpec(keyBytes, ALGORITHM);
    }

    public static String encrypt(String plainText, SecretKey secretKey) throws Exception {
        // A new Cipher is made on each call, so no cipher state is shared between calls.
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(encrypted);
    }

    public static String decrypt(String encryptedText, SecretKey secretKey) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        // The input is trimmed and decoded from Base64 before AES. Bad Base64 throws
        // IllegalArgumentException, and a wrong key usually fails in doFinal.
        byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encryptedText.trim()));
        return new String(decrypted, StandardCharsets.UTF_8);
    }
}
