/*
 * Process-wide singleton that masks and unmasks assets and values using an int taken from a key's
 * hashCode, which init sets. Images have only their first 20 bytes XORed before decoding. Ints and
 * longs are XORed, floats are offset by addition, and strings become lowercase hex of their XORed
 * bytes.
 */
package com.galdalia.helper;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

public class DecipherRes {

	private static final DecipherRes INSTANCE = new DecipherRes();
	private boolean isDecipher = false;
	private final String hexStr = "0123456789abcdef";
	private int hashCode;

	private DecipherRes() {
	}
	
	/**
	 * 单例模式
	 */
	public static DecipherRes getInstance() {
		return INSTANCE;
	}
	
	public void init(boolean isDecipher,String key){
		this.isDecipher = isDecipher;
		hashCode = key.hashCode();
	}
	
	public Pixmap getPixmap(FileHandle handle) {
		byte[] allBytes = null;
		try {
			allBytes = handle.readBytes();
			// 只对前20个字节做异或处理
			for (int i = 0; i < allBytes.length && i<20; i++) {
				// The compound XOR narrows to a byte, so only the low 8 bits of the hash affect
				// each byte.
				allBytes[i] ^= hashCode;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Pixmap(allBytes, 0, allBytes.length);
	}

	public Texture getTexture(FileHandle handle) {
		Pixmap pixmap = getPixmap(handle);
		Texture texture = new Texture(pixmap);
		// The pixmap is freed once uploaded; the caller owns the returned texture.
		pixmap.dispose();
		return texture;
	}
	
	
	
	public boolean isDecipher() {
		return isDecipher;
	}

	/**
	 * 用来对数据做处理，加密则传入明文返回密文，解密则传入密文返回明文
	 */
	public int dataDeal(int num){
		return hashCode^num;
	}
	
	public float dataDeal(float num,boolean isDecipher){
		// Encoding adds the hash and decoding subtracts it, so the same flag direction must be
		// used on both sides.
		return isDecipher?num - hashCode : hashCode + num;
	}
	
	public long dataDeal(long num){
		return hashCode^num;
	}
	
	
	public String encrypt(String strIn) {
		byte[] arrB = strIn.getBytes();
		int iLen = arrB.length;
		StringBuffer sb = new StringBuffer(iLen << 1);

		for (int i = 0; i < iLen; i++) {
			arrB[i] ^= hashCode;
			int intTmp = arrB[i];

			// Turns a negative byte into the 0–255 range, so -1 becomes 255 and is written as
			// "ff".
			while (intTmp < 0)
				intTmp += 256;

			// Padding keeps every byte at exactly two hex characters, which decrypt depends on.
			if (intTmp < 16)
				sb.append("0");

			sb.append(Integer.toHexString(intTmp));
		}
		return sb.toString();
	}

	public String decrypt(String strIn) {
		if (strIn == null)
			throw new IllegalArgumentException("数据不能为null");

		char[] hexChars = strIn.toCharArray();
		byte[] arrOut = new byte[hexChars.length >> 1];

		for (int i = 0; i < hexChars.length; i += 2) {
			// Each pair of hex digits is rebuilt into one byte and XORed again, undoing encrypt.
			// An odd-length input throws on the last pair, and dataDeal turns that into null.
			arrOut[i >> 1] = (byte) (((charToByte(hexChars[i]) << 4) | (charToByte(hexChars[i + 1]))) ^ hashCode);
		}
		return new String(arrOut);
	}

	private int charToByte(char c) {
		// Only lowercase digits are found; any other character gives -1.
		return hexStr.indexOf(c);
	}

	public String dataDeal(String value, boolean isDecipher) {

		try {
			return isDecipher ? decrypt(value) : encrypt(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
