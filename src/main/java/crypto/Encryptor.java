/*
 * encrypt and decrypt share one key derivation, secretKey, so text round-trips only under the same
 * key string. A new random IV on each call makes two encryptions of the same text differ, and
 * decrypt takes the IV back from the front of the data.
 */
package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 設定に保存する文字列の暗号化。鍵文字列の SHA-256 を AES 鍵にし、AES/CBC で暗号化して
 * 「IV + 暗号文」を Base64 にする。空文字列はそのまま返す。
 */
public final class Encryptor {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_SIZE = 16;

    private Encryptor() {
    }

    public static String encrypt(String key, String text) throws GeneralSecurityException {
        if (text == null || text.isEmpty()) {
            return "";
        }
        byte[] iv = new byte[IV_SIZE];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // Example: 5 UTF-8 bytes pad to one 16-byte block, so the output is 16 + 16 = 32 bytes, or
        // 44 Base64 characters.
        byte[] out = new byte[IV_SIZE + body.length];
        System.arraycopy(iv, 0, out, 0, IV_SIZE);
        System.arraycopy(body, 0, out, IV_SIZE, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String text) throws GeneralSecurityException {
        if (text == null || text.isEmpty()) {
            return "";
        }
        byte[] data;
        try {
            data = Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Bad Base64 becomes a GeneralSecurityException, so callers catch one type.
            throw new GeneralSecurityException("not encrypted data", e);
        }
        // 16 bytes or fewer leave no ciphertext after the IV.
        if (data.length <= IV_SIZE) {
            throw new GeneralSecurityException("encrypted data too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(Arrays.copyOf(data, IV_SIZE)));
        byte[] plain = cipher.doFinal(data, IV_SIZE, data.length - IV_SIZE);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // SHA-256 always yields 32 bytes, so the key is AES-256 whatever the key string's length.
        // A null key hashes like an empty one.
        byte[] hash = digest.digest((key != null ? key : "").getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
