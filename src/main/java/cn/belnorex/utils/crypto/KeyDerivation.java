package cn.belnorex.utils.crypto;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

public class KeyDerivation {
    public static byte[] pbkdf2(byte[] password, byte[] salt, int period, int size) throws NoSuchAlgorithmException, InvalidKeySpecException {
        org.spongycastle.crypto.b.a_2 gen = new org.spongycastle.crypto.b.a_2(new org.spongycastle.crypto.a.c_2());
        gen.a(password, salt, period);
        // size is multiplied by 8 before being passed on, so the callers' 32 becomes 256.
        org.spongycastle.crypto.d.a_2 param = (org.spongycastle.crypto.d.a_2) gen.a(size * 8);
        return param.a();
    }
}
