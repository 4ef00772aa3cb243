package com.microsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.Test;

public class EncryptTest {

    private static void writeIni(File ini, String rule) throws Exception {
        Files.write(ini.toPath(), ("[encrypt]\nversion=7\nrule=" + rule + "\n").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void rsaOutputDecryptsWithTheBundledKeysPrivateHalf() throws Exception {
        Encrypt.initEncrypt("src/main/assets/data_dev.ini");
        assertEquals(2048, Encrypt.getRsaKeyLen());

        String secret = "a text longer than one RSA block of 245 bytes: ".repeat(6);
        String out = RSA.encrypt(secret, Encrypt.getRsaCipher(), Encrypt.getRsaKeyLen());
        byte[] blocks = Base64.getDecoder().decode(out);
        assertEquals(2 * 256, blocks.length);

        String pem = new String(Files.readAllBytes(new File("stubs/encrypt-sdk/keys/private_key.pem").toPath()),
                StandardCharsets.UTF_8);
        String body = pem.substring(pem.indexOf("-----BEGIN PRIVATE KEY-----") + 27, pem.indexOf("-----END"));
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(body)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        String plain = new String(cipher.doFinal(blocks, 0, 256), StandardCharsets.UTF_8)
                + new String(cipher.doFinal(blocks, 256, 256), StandardCharsets.UTF_8);
        assertEquals(secret, plain);
    }

    @Test
    public void mappingDecodesBackByRuleSliceBySlice() throws Exception {
        File ini = File.createTempFile("data", ".ini");
        writeIni(ini, "rule-one");
        Encrypt.initDefaultRules(ini.getPath());
        String text = "[{\"cisnum\":\"42\"}]";
        StringBuilder enc = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            enc.append(Encrypt.getMapping(i % 10 + 1, text.substring(i, i + 1)));
        }
        // the same character codes differently at another position
        assertNotEquals(Encrypt.getMapping(1, "4"), Encrypt.getMapping(2, "4"));

        decodeSoftKeyBoardRule decoder = new decodeSoftKeyBoardRule();
        decoder.setKeys(Encrypt.getKeys());
        decoder.initRules(Encrypt.getRule());
        StringBuilder dec = new StringBuilder();
        for (int i = 0; i < enc.length(); i += 24) {
            dec.append(decoder.decodeByRule(enc.substring(i, Math.min(enc.length(), i + 24))));
        }
        assertEquals(text, dec.toString());

        decoder.initRules("another rule");
        assertNotEquals(text, decoder.decodeByRule(enc.toString()));
        assertNull(decoder.decodeByRule("abc"));
    }
}
