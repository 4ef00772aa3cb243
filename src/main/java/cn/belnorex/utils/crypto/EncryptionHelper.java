/*
 * Builds an encrypted token from a device id, a revision number, a salt and a timestamp. encrypt
 * derives a 32-byte key sK from the MD5 of the device id and the salt. From the little-endian
 * revision plus sK it derives a second 32-byte value, sIv. buildPayload then packs version,
 * revision, sK, timestamp and 32 random bytes and AES-CBC encrypts them. The string inputs
 * ciphertextHash, salt and iv are turned into bytes by decodeBase64, which calls
 * HexUtils.decodeHex.
 */
package cn.belnorex.utils.crypto;

import cn.belnorex.utils.HexUtils;
import cn.belnorex.utils.NumberToBytes;
import cn.belnorex.utils.NumberUtils;

import java.nio.ByteOrder;
import java.security.GeneralSecurityException;

public class EncryptionHelper {

    /**
     * Carries the hex nonce and raw ciphertext from buildPayload back to encrypt, which
     * hex-encodes the bytes.
     */
    private static class Envelope {
        String nonce;

        byte[] ciphertext;

        Envelope(String nonce, byte[] ciphertext) {
            this.nonce = nonce;
            this.ciphertext = ciphertext;
        }
    }

    /**
     * The order matters: deriveIv needs sK from deriveKey, and buildPayload needs both. Each call
     * draws fresh random bytes, so the same inputs give a different nonce and ciphertext every
     * time.
     */
    public static EncryptedResult encrypt(String ciphertextHash, String revision, String salt, String deviceUniqueId, long timestamp) throws GeneralSecurityException {
        byte[] sK = deriveKey(deviceUniqueId, salt);
        byte[] sIv = deriveIv(revision, sK, salt);
        Envelope e = buildPayload(ciphertextHash, revision, timestamp, sK, sIv);

        String nonce = e.nonce;
        String ciphertext = HexUtils.encodeHex(e.ciphertext);
        return new EncryptedResult(nonce, ciphertext);
    }


    /**
     * Separate from encrypt: iv is decoded from text, key is used as given, and the result is
     * unpadded Base64 bytes, the form decryptPayload accepts.
     */
    public static byte[] encryptPayload(String iv, byte[] payload, byte[] key)
            throws GeneralSecurityException {
        byte[] ivBytes = decodeBase64(iv);
        byte[] encrypted = AesCipher.AesEncryptor.encrypt(ivBytes, key, payload);
        return AesCipher.AesEncryptor.base64Encode(encrypted);
    }

    private static byte[] deriveKey(String deviceUniqueId, String salt) throws GeneralSecurityException {
        byte[] password = Md5Utils.md5(deviceUniqueId);
        byte[] saltBytes = decodeBase64(salt);
        // PBKDF2-SHA256 with 10000 iterations and 32 output bytes, using the 16-byte MD5 of the
        // device id as the password.
        return KeyDerivation.pbkdf2(password, saltBytes, 10000, 32);
    }

    private static byte[] deriveIv(String revision, byte[] sK, String salt) throws GeneralSecurityException {
        // A revision that does not parse as an int contributes 0; "7" gives 07 00 00 00.
        byte[] revisionBytes = NumberToBytes.intToBytes(NumberUtils.parseIntOr(revision, 0), ByteOrder.LITTLE_ENDIAN);
        // 4 revision bytes followed by 32 bytes of sK make a 36-byte password, hashed with the
        // same salt as deriveKey.
        byte[] concated = new byte[revisionBytes.length + sK.length];
        byte[] saltBytes = decodeBase64(salt);
        System.arraycopy(revisionBytes, 0, concated, 0, revisionBytes.length);
        System.arraycopy(sK, 0, concated, 0 + revisionBytes.length, sK.length);
        return KeyDerivation.pbkdf2(concated, saltBytes, 10000, 32);
    }

    // Plaintext layout: version | revision | key | timestamp | 32 random bytes
    private static Envelope buildPayload(String ciphertextHash, String revision, long timestamp, byte[] sK, byte[] sIv) throws GeneralSecurityException {
        // Field widths are 4 + 4 + 32 + 8 + 32 = 80 bytes, and the offsets after each copy are 4,
        // 8, 40 and 48. 80 is a multiple of 16, so padding adds a full block and the ciphertext is
        // 96 bytes.
        byte[] ver = NumberToBytes.intToBytes(1, ByteOrder.LITTLE_ENDIAN);
        byte[] rev = NumberToBytes.intToBytes(NumberUtils.parseIntOr(revision, 0), ByteOrder.LITTLE_ENDIAN);
        byte[] ts = NumberToBytes.longToBytes(timestamp , ByteOrder.LITTLE_ENDIAN);
        byte[] dd = AesCipher.randomBytes(32);
        byte[] concated = new byte[ver.length + rev.length + sK.length + ts.length + dd.length];

        // ciphertextHash, once decoded, is passed as the iv argument of AesEncryptor.encrypt and
        // sIv as its key, so it must decode to 16 bytes; the 32-byte sIv gives AES-256.
        byte[] ciphertextBytes = decodeBase64(ciphertextHash);

        int offset = 0;
        System.arraycopy(ver, 0, concated, offset, ver.length);
        offset += ver.length;
        System.arraycopy(rev, 0, concated, offset, rev.length);
        offset += rev.length;
        System.arraycopy(sK, 0, concated, offset, sK.length);
        offset += sK.length;
        System.arraycopy(ts, 0, concated, offset, ts.length);
        offset += ts.length;
        System.arraycopy(dd, 0, concated, offset, dd.length);

        // The nonce is the hex form of the same 32 random bytes that end the plaintext, so it is
        // 64 characters long.
        return new Envelope(HexUtils.encodeHex(dd), AesCipher.AesEncryptor.encrypt(ciphertextBytes, sIv, concated));
    }

    /**
     * Reverses encryptPayload: payload is Base64-decoded without padding, then decrypted with the
     * decoded iv. A wrong key or iv can show up as BadPaddingException.
     */
    public static byte[] decryptPayload(String iv, byte[] payload, byte[] key) throws GeneralSecurityException {
        byte[] ivBytes = decodeBase64(iv);
        return AesCipher.AesDecryptor.decrypt(ivBytes, key, AesCipher.AesDecryptor.base64Decode(payload));
    }

    /**
     * Turns IllegalArgumentException from HexUtils.decodeHex into GeneralSecurityException, so
     * callers handle one checked type.
     */
    private static byte[] decodeBase64(String s) throws GeneralSecurityException {
        try {
            return HexUtils.decodeHex(s);
        } catch (IllegalArgumentException ex) {
            throw new GeneralSecurityException(ex);
        }
    }
}
