package Zalrino.DataServer.ETC;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 	DES (DES/ECB/PKCS5Padding) with the encrypted bytes as Base64 text
 */
public class DESEncrypt {
	
	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
	
	/**
	 * 	Encrypt
	 * @param bytData plain bytes
	 * @param bytKey  8 byte key
	 * @return Base64 text of the encrypted bytes
	 */
	public static String fnEncrypt(byte[] bytData, byte[] bytKey) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(bytKey, "DES"));
			return Base64.getEncoder().encodeToString(cipher.doFinal(bytData));
		} catch(Exception e) {
			throw new IllegalStateException("can't encrypt - DES : " + e.getMessage());
		}
	}
	
	/**
	 * 	Decrypt
	 * @param strData Base64 text that fnEncrypt wrote
	 * @param bytKey  8 byte key
	 * @return plain bytes
	 * @throws Exception
	 */
	public static byte[] fnDecrypt(String strData, byte[] bytKey) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bytKey, "DES"));
		return cipher.doFinal(Base64.getDecoder().decode(strData));
	}
}
