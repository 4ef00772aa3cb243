/*
 * Checks KeyDerivation.pbkdf2 against a fixed output for a known password, salt, round count and
 * length.
 */
package cn.belnorex.utils.crypto;

import static org.junit.Assert.assertEquals;

import cn.belnorex.utils.HexUtils;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class KeyDerivationTest {

    @Test
    public void pbkdf2IsHmacSha256WithTheSizeInBytes() throws Exception {
        // The last argument is the output size in bytes; 32 bytes encode to the 64 hex characters
        // compared below.
        byte[] key = KeyDerivation.pbkdf2("passwd".getBytes(StandardCharsets.UTF_8), "salt".getBytes(StandardCharsets.UTF_8), 1000, 32);
        // PBKDF2-HMAC-SHA256("passwd", "salt", 1000 rounds, 32 bytes)
        assertEquals("fa9c158e678bfe94189b0b1a707a0921672fdc9f11fa978805969df312c2c8ef", HexUtils.encodeHex(key));
    }
}
