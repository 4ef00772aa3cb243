/*
 * Derives key bytes with PBKDF2 over HMAC-SHA256 from the Spongy Castle library, where period is
 * the iteration count and size the output length in bytes.
 */
package cn.belnorex.utils.crypto;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

public class KeyDerivation {
    public static byte[] pbkdf2(byte[] password, byte[] salt, int period, int size) throws NoSuchAlgorithmException, InvalidKeySpecException {
        org.spongycastle.crypto.generators.PKCS5S2ParametersGenerator gen = new org.spongycastle.crypto.generators.PKCS5S2ParametersGenerator(new org.spongycastle.crypto.digests.SHA256Digest());
        gen.init(password, salt, period);
        // generateDerivedParameters takes a length in bits, hence size * 8: 32 bytes asks for 256
        // bits.
        org.spongycastle.crypto.params.KeyParameter param = (org.spongycastle.crypto.params.KeyParameter) gen.generateDerivedParameters(size * 8);
        return param.getKey();
    }
}
