/*
 * Derives an 8-byte code from input data and encrypts it with a Triple-DES key given as hex.
 * encryptData hashes the input with SHA-1, keeps 8 masked digest bytes, encrypts them in CBC mode
 * with PKCS5 padding, stores the whole ciphertext and returns only its first 8 bytes. decryptData
 * and toString then work on that stored ciphertext, so they reflect the last encryptData call on
 * the same instance.
 */
package com.prirozo.laundryvalue.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Encrypt{
	DESedeKeySpec keySpec = null;
	IvParameterSpec ivSpec = null;	
	SecretKeyFactory keyFactory;
	SecretKey secretKey;
	Cipher cipher;
	/**
	 * Full ciphertext from the last encryptData call; null until one succeeds.
	 */
	byte[] encrypted;	
	
	/**
	 * Leaves every cipher field null; only the key constructor prepares them.
	 */
	public Encrypt() {
	}
	
	/**
	 * key is hex text; DESedeKeySpec needs at least 24 bytes from it, and any setup exception is
	 * printed and swallowed.
	 */
	public Encrypt(String key) {
		byte[] encryptKey = Utils.hexStringToByteArray(key);
           try {
               keySpec = new DESedeKeySpec(encryptKey);
               ivSpec = new IvParameterSpec(new byte[]{0,0,0,0,0,0,0,0});
               keyFactory = SecretKeyFactory.getInstance("DESede");
               secretKey = keyFactory.generateSecret(keySpec);
               cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
           } catch (Exception e) {
               e.printStackTrace();
           }

	}
	
	public byte[] encryptData(String target)throws Exception{
		// getBytes uses the platform default charset.
		byte[] tmp = target.getBytes();
		byte[] rtn = new byte[8];
				
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
		// Eight input bytes with PKCS5 padding gain a full 8-byte pad block, giving a 16-byte
		// ciphertext of which only the first block is returned.
		encrypted = cipher.doFinal(encryptBaseData(tmp));
		System.arraycopy(encrypted, 0, rtn, 0, rtn.length);
		return rtn;
	}
	
	public byte[] encryptData(byte[] target)throws Exception{
		byte[] rtn = new byte[8];
				
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
		encrypted = cipher.doFinal(encryptBaseData(target));
		System.arraycopy(encrypted, 0, rtn, 0, rtn.length);
		return rtn;
	}
	
	public byte[] encryptBaseData(byte[] target)throws Exception{
		byte[] rtn = new byte[8];
		MessageDigest d = MessageDigest.getInstance("SHA-1");
		d.reset();
		d.update(target);
		byte[] sha1 = d.digest();

		// first 8 bytes of the SHA-1 digest, each XORed with 0xa5
		for (int i = 0; i < 8; i++)
			rtn[i] = sha1[i] ^= 0xa5;
		
		// rtn is always 8 bytes, whatever the input length, including empty input.
		return rtn;
	}
	
	/**
	 * Decrypts the stored ciphertext back to the 8 derived bytes and returns them as hex; null if
	 * nothing was encrypted or decryption throws.
	 */
	public String decryptData(){
		String rtn = null;
		
		if (encrypted == null)
			return rtn;
		try{
			cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
			rtn = Utils.byteToHexString(cipher.doFinal(encrypted));			
		}catch (Exception e) {
            e.printStackTrace();
        }
		
		return rtn;
	}
	
	@Override
	public String toString(){
		// Hex of the whole stored ciphertext, not the 8-byte value encryptData returned.
		return (encrypted != null)?Utils.byteToHexString(encrypted): "NULL";
	}
}
