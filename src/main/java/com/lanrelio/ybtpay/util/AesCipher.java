/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding. The key is derived once in
 * the constructor from the given password with PBKDF2. The derived key and the IV are kept in
 * fields, so every call on one instance uses the same key and IV. Text encrypted by one instance
 * therefore decrypts with any instance built from the same password. Ciphertext travels as Base64
 * through Base64Codec, and failures come back as null rather than as exceptions.
 */
package com.lanrelio.ybtpay.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	private final String keyAlgorithm = "PBKDF2WithHmacSHA1";
	private final String transformation = "AES/CBC/PKCS5Padding";
	private final int iterationCount = 10;
	/**
	 * 128 bits gives a 16-byte derived key, so the cipher runs as AES-128.
	 */
	private final int keyLength = 128;
	// placeholder salt
	private byte[] salt = new byte[16];
	private SecretKeyFactory keyFactory = null;
	private SecretKey secretKey = null;
	private SecretKeySpec keySpec = null;
	/**
	 * Sixteen bytes, which matches the AES block size that CBC needs for its IV.
	 */
	private byte[] iv = new byte[] { 0x0A, 0x01, 0x0B, 0x05, 0x04, 0x0F, 0x07,
			0x09, 0x17, 0x03, 0x01, 0x06, 0x08, 0x0C, 0x0D, 0x5B };
	private IvParameterSpec ivSpec;
	private char[] password;

	public AesCipher(final char[] passwordToUse) {
		// 生成密钥
		try {
			keyFactory = SecretKeyFactory.getInstance(keyAlgorithm);
			this.password = passwordToUse;
			secretKey = keyFactory.generateSecret(new PBEKeySpec(password, salt, iterationCount, keyLength));
		} catch (NoSuchAlgorithmException e) {
		} catch (InvalidKeySpecException e) {
		}
		// If getInstance or generateSecret throws, the catch leaves secretKey null, so getEncoded
		// here throws a NullPointerException out of the constructor.
		byte[] keyBytes = secretKey.getEncoded();
		// AES加密处理
		keySpec = new SecretKeySpec(keyBytes, "AES");
		ivSpec = new IvParameterSpec(iv);
	}

	/**
	 * Builds a fresh Cipher on every call and returns the ciphertext, or null if any of the listed
	 * exceptions occurs.
	 */
	private byte[] encryptBytes(final String transformationToUse,
			final SecretKey secret, final IvParameterSpec iv,
			final byte[] input) {
		byte[] result = null;
		try {
			Cipher cipher = Cipher.getInstance(transformationToUse);
			cipher.init(Cipher.ENCRYPT_MODE, secret, iv);
			result = cipher.doFinal(input);
		} catch (NoSuchAlgorithmException e) {
		} catch (NoSuchPaddingException e) {
		} catch (InvalidKeyException e) {
		} catch (InvalidAlgorithmParameterException e) {
		} catch (IllegalBlockSizeException e) {
		} catch (BadPaddingException e) {
		}

		return result;
	}

	/**
	 * Mirrors encryptBytes in decrypt mode. A wrong password or altered ciphertext normally fails
	 * the PKCS5 padding check, and that is the only case that prints a stack trace before null is
	 * returned.
	 */
	private byte[] decryptBytes(final String transformationToUse,
			final SecretKey secret, final IvParameterSpec iv,
			final byte[] input) {
		try {
			Cipher cipher = Cipher.getInstance(transformationToUse);
			cipher.init(Cipher.DECRYPT_MODE, secret, iv);
			return cipher.doFinal(input);
		} catch (NoSuchAlgorithmException e) {
		} catch (NoSuchPaddingException e) {
		} catch (InvalidKeyException e) {
		} catch (InvalidAlgorithmParameterException e) {
		} catch (IllegalBlockSizeException e) {
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns null when decryption fails; the plain bytes become text in the platform default
	 * charset.
	 */
	public String decrypt(final String encrypted) {
		byte[] encryptedBytes = Base64Codec.decode(encrypted);
		byte[] decryptedBytes = decryptBytes(transformation, keySpec, ivSpec,
				encryptedBytes);
		if (decryptedBytes == null) {
			return null;
		}
		return new String(decryptedBytes);
	}

	/**
	 * A null from encryptBytes goes on to Base64Codec.encode, which returns null, so a failed
	 * encryption yields null.
	 */
	public String encrypt(final byte[] toEncrypt) {
		return Base64Codec.encode(encryptBytes(transformation, keySpec,
				ivSpec, toEncrypt));
	}
}
