/*
 * Loads an RSA public key from PEM text and encrypts byte arrays with it. readPublicKey removes
 * the PEM armor lines, Base64-decodes the body and builds the key from X.509 bytes.
 * encryptByPublicKey then encrypts the data block by block with PKCS#1 padding and joins the
 * results.
 */
package com.zenbedex.util;

import com.zenbedex.base.util.Base64Util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RsaUtils {
	
	private static String algorithm = "RSA";
	

	public static byte[] encryptByPublicKey(byte[] data, PublicKey publicKey)
			throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException,
			BadPaddingException, IllegalBlockSizeException, IOException {
		// doFinal resets the cipher to its initialised state, so this one instance serves every
		// block below.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);

		int inputLen = data.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int offSet = 0;
		byte[] cache;
		// 最大块
		final int MAX_ENCRYPT_BLOCK = 501;
		int i = 0;
		// 对数据分段加密
		while (inputLen - offSet > 0) {
			if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
				cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
			} else {
				cache = cipher.doFinal(data, offSet, inputLen - offSet);
			}
			out.write(cache, 0, cache.length);
			i++;
			offSet = i * MAX_ENCRYPT_BLOCK;
		}
		byte[] encryptedData = out.toByteArray();
		out.close();
		return encryptedData;
	}
	
	  // read data from the public key file
    private static String readPemBody(InputStream inputStream) throws IOException {
        // Decodes with the platform default charset and does not close the stream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder keyBuilder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // Dropping lines that start with '-' removes the BEGIN and END armor lines, and the
            // remaining Base64 lines are joined with '\r' after each one.
            if(!line.isEmpty() && line.charAt(0) != '-') {
                keyBuilder.append(line);
                keyBuilder.append('\r');
            }

        }

        return keyBuilder.toString();
    }
    
	/**
	 * The parameter shares the class name: in the constructor call below, the first
	 * X509EncodedKeySpec is the type and the argument is this byte array, which must hold
	 * DER-encoded SubjectPublicKeyInfo bytes or InvalidKeySpecException is thrown.
	 */
	public static PublicKey parsePublicKey(byte [] X509EncodedKeySpec)
			throws NoSuchAlgorithmException, InvalidKeySpecException {

		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
		PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(
				X509EncodedKeySpec));
		
		return publicKey;
	}
	
	public static PublicKey readPublicKey(InputStream pubKeyInputStream) throws IOException, InvalidKeySpecException, NoSuchAlgorithmException {
    	String body =  readPemBody(pubKeyInputStream);
    	byte[] keyBytes = Base64Util.decodeBase64(body);
    	
    	return parsePublicKey(keyBytes);
    }
	
	

}
