package Zalrino.DataServer.ETC;

/**
 * 	DB field decoder for values stored in the form that
 * 	RequestProcessorShowDataCSV.fnOutputEncrypt(value, "DES") writes:
 * 	DES with the CSV output key over the UTF-16LE bytes, as Base64 text.
 */
public class DESCrypto implements IRexCrypto {
	
	private static final byte[] KEY = {'C','H','A','N','G','E','M','E'};
	
	public String decrypt(String strValue) throws Exception {
		return new String(DESEncrypt.fnDecrypt(strValue, KEY), "UTF-16LE");
	}
}
