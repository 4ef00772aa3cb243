// Stand-in for the broker's backend, which can't be had: the ciphers of the app's protocol, written
// here on the JDK alone from what the app's code does (body cipher, partly encrypted trade data, login keys).
package stubserver;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.stream.Collectors;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Crypto() {
    }

    /** AES/CBC/PKCS5, output Base64 without padding or wrapping (the app's body and trade cipher). */
    public static String encrypt(byte[] plain, byte[] key, byte[] iv) throws GeneralSecurityException {
        return Base64.getEncoder().withoutPadding().encodeToString(aes(Cipher.ENCRYPT_MODE, key, iv, plain));
    }

    public static byte[] decrypt(String b64, byte[] key, byte[] iv) throws GeneralSecurityException {
        byte[] in;
        try {
            in = Base64.getDecoder().decode(b64.trim().replace("\n", ""));
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException(e);
        }
        return aes(Cipher.DECRYPT_MODE, key, iv, in);
    }

    static byte[] aes(int mode, byte[] key, byte[] iv, byte[] in) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return c.doFinal(in);
    }

    /** The key of the digest clients: SHA-256(token + X-antispams + X-device + X-timestamp). */
    public static byte[] headerDigest(String token, String antispams, String device, String timestamp) {
        return sha256((token + antispams + device + timestamp).getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] sha256(byte[] in) {
        return digest("SHA-256", in);
    }

    public static byte[] md5(byte[] in) {
        return digest("MD5", in);
    }

    private static byte[] digest(String alg, byte[] in) {
        try {
            return MessageDigest.getInstance(alg).digest(in);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** PBKDF2 with HMAC-SHA256 over raw password bytes. */
    public static byte[] pbkdf2(byte[] password, byte[] salt, int rounds, int size) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(password, "HmacSHA256"));
        byte[] out = new byte[size];
        for (int block = 1, off = 0; off < size; block++) {
            mac.update(salt);
            byte[] u = mac.doFinal(ByteBuffer.allocate(4).putInt(block).array());
            byte[] t = u.clone();
            for (int i = 1; i < rounds; i++) {
                u = mac.doFinal(u);
                for (int j = 0; j < t.length; j++) t[j] ^= u[j];
            }
            int n = Math.min(t.length, size - off);
            System.arraycopy(t, 0, out, off, n);
            off += n;
        }
        return out;
    }

    /** sK = PBKDF2(md5(password), salt, 10000, 32), as the app derives it. */
    public static byte[] passwordKey(String password, byte[] salt) throws GeneralSecurityException {
        return pbkdf2(md5(password.getBytes(StandardCharsets.UTF_8)), salt, 10000, 32);
    }

    /** The AES key of a login auth: PBKDF2(LE32(revision) | sK, salt, 10000, 32). */
    public static byte[] authKey(int revision, byte[] sK, byte[] salt) throws GeneralSecurityException {
        byte[] m = ByteBuffer.allocate(4 + sK.length).order(ByteOrder.LITTLE_ENDIAN).putInt(revision).put(sK).array();
        return pbkdf2(m, salt, 10000, 32);
    }

    /**
     * Opens a login auth (hex) made with the given password and salt; it holds
     * LE32(1) | LE32(revision) | sK | LE64(ts) | 32 random bytes. Returns the hex of the random tail
     * (the login or trade key), or null when the password does not match.
     */
    public static String openAuth(String authHex, String password, byte[] salt, byte[] iv, int... revisions) {
        try {
            byte[] sK = passwordKey(password, salt);
            byte[] cipher = hex(authHex);
            for (int rev : revisions) {
                try {
                    byte[] p = aes(Cipher.DECRYPT_MODE, authKey(rev, sK, salt), iv, cipher);
                    ByteBuffer b = ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN);
                    if (p.length == 80 && b.getInt(0) == 1 && b.getInt(4) == rev
                            && Arrays.equals(Arrays.copyOfRange(p, 8, 40), sK)) {
                        return hex(Arrays.copyOfRange(p, 48, 80));
                    }
                } catch (GeneralSecurityException wrongKey) {
                    // try the next revision
                }
            }
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
        return null;
    }

    /** Makes a login auth the way the app does (for tests and tools). */
    public static String makeAuth(String password, byte[] salt, byte[] iv, int revision, long ts, byte[] tail)
            throws GeneralSecurityException {
        byte[] sK = passwordKey(password, salt);
        byte[] p = ByteBuffer.allocate(80).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putInt(revision).put(sK).putLong(ts)
                .put(tail).array();
        return hex(aes(Cipher.ENCRYPT_MODE, authKey(revision, sK, salt), iv, p));
    }

    /** An RSA private key from PKCS#8 PEM text (lines of "#" comments and "-----" armour are skipped). */
    public static PrivateKey privateKey(String pem) throws GeneralSecurityException {
        String body = pem.lines().filter(l -> !l.startsWith("#") && !l.startsWith("-")).collect(Collectors.joining());
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(body)));
    }

    /** RSA/ECB/PKCS1 decryption of blocks of the key's size, as the app's encryption writes them. */
    public static byte[] rsaDecrypt(byte[] in, PrivateKey key) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, key);
        int block = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int off = 0; off < in.length; off += block) out.writeBytes(c.doFinal(in, off, Math.min(block, in.length - off)));
        return out.toByteArray();
    }

    public static byte[] random(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    public static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) sb.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
        return sb.toString();
    }

    public static byte[] hex(String s) {
        if (s.length() % 2 != 0) throw new IllegalArgumentException("odd hex length");
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16), lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) throw new IllegalArgumentException("bad hex");
            b[i] = (byte) (hi * 16 + lo);
        }
        return b;
    }
}
