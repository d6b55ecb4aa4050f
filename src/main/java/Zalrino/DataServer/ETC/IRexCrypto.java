package Zalrino.DataServer.ETC;

/**
 * 	Decoder of DB field values, named by DbfieldDecodeFactory in Crypto.properties
 */
public interface IRexCrypto {
	
	public String decrypt(String strValue) throws Exception;
}
