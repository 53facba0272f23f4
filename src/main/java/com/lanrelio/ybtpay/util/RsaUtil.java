/*
 * Encrypts text with an RSA public key: the UTF-8 bytes are cut into blocks, each block is
 * encrypted separately with PKCS#1 padding, and the concatenated ciphertext is Base64-encoded.
 * loadPublicKey turns a Base64 X.509 key string into the PublicKey the encrypt method needs.
 */
package com.lanrelio.ybtpay.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

/**
 * RSA加密工具类
 * <p>提供基于RSA算法的加密功能
 * <p>支持公钥加密、公钥加载等功能
 */
public class RsaUtil {

	/**
	 * 使用公钥进行RSA加密
	 * <p>实现了分段加密功能，支持大于117字节的明文加密
	 * 
	 * @param publicKey RSA公钥，用于加密数据
	 * @param plainText 要加密的明文字符串
	 * @return Base64编码的加密后密文，加密失败返回null
	 * @throws Exception 加密过程中可能抛出的异常
	 */
	public static String encryptWithPublicKey(PublicKey publicKey,
			String plainText) throws Exception {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			InputStream in = new ByteArrayInputStream(
					plainText.getBytes("utf-8"));
			// PKCS#1 v1.5 padding takes 11 bytes, so 117 is the largest block a 1024-bit key
			// accepts; 300 bytes go out as 117, 117 and 66.
			byte[] buf = new byte[117];
			int bufl;

			while ((bufl = in.read(buf)) != -1) {
				byte[] newBuf = null;
				// A short last read is copied to its exact length, so leftover bytes from the
				// previous block are not encrypted.
				if (buf.length == bufl) {
					newBuf = buf;
				} else {
					newBuf = new byte[bufl];
					System.arraycopy(buf, 0, newBuf, 0, bufl);
				}
				byte[] encryptedBytes = cipher.doFinal(newBuf);
				bOut.write(encryptedBytes);
			}
			byte[] encryptedBytes = bOut.toByteArray();
			String encryptedStr = Base64Codec.encode(encryptedBytes);
			return encryptedStr;
		}  catch (InvalidKeyException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
			return null;
		} catch (BadPaddingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据公钥字符串加载RSA公钥
	 * 
	 * @param key 公钥的Base64编码字符串
	 * @return RSA公钥对象，加载失败抛出异常
	 * @throws Exception 加载过程中可能抛出的异常
	 */
	public static PublicKey loadPublicKey(String key) throws Exception {
		byte[] keyBytes = Base64Codec.decode(key);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey publicKey = keyFactory.generatePublic(keySpec);
		return publicKey;
	}
}
