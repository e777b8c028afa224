/*
 * Helpers for Base64 encoding and decoding of UTF-8 text and a char-wise RC4-style stream
 * transform. Each treats null, empty or the literal text null in any case as no data and returns
 * an empty string.
 */
package org.brarovia.util;

import org.apache.commons.codec.binary.Base64;

/**
 * 数据安全工具类
 * 
 */

public class DataSecurity {

	private static final String ENCODE = "UTF-8";

	public static String decodeByBase64(String localStr){
		try {
			
			if(localStr == null || localStr.length() == 0 || "null".equalsIgnoreCase(localStr))
				return "";
					
			return new String(new Base64().decode(localStr.getBytes(ENCODE)), ENCODE);
			
		}catch(Throwable ex){
			// Rethrows the original exception unchanged even though the method declares none.
			throw sneakyThrow(ex);
		}
	}
	
	public static String encodeByBase64(String localStr){
		try {
			
			if(localStr == null || localStr.length() == 0 || "null".equalsIgnoreCase(localStr))
				return "";
					
			return new String(new Base64().encode(localStr.getBytes(ENCODE)));
				
		}catch(Throwable ex){
			throw sneakyThrow(ex);
		}
	}
	
	
	public static String rc4(String aInput){ 
		if(aInput == null || aInput.length() == 0 || "null".equalsIgnoreCase(aInput))
			return "";
		
		
		String keystr = ""; 

		int[] iS = new int[256];
		byte[] iK = new byte[256];

		for (short i=0;i<256;i++) 
			iS[i]=i;

		for (short i=0;i<256;i++) 
			iK[i]=(byte)keystr.charAt(i%keystr.length());

		short j=0;

		for (int i=0;i<256;i++) {
			j=(short)((j+iS[i]+iK[i])%256);
			int temp = iS[i];
			iS[i]=iS[j];
			iS[j]=temp;
		}

		int i=0;
		j=0;
		char[] iInputChar = aInput.toCharArray();
		char[] iOutputChar = new char[iInputChar.length];
		// Each character is XORed with the next keystream byte, so only its low eight bits change;
		// applying the method twice restores the input because the state is rebuilt on every call.
		for(short x=0;x<iInputChar.length;x++)  {
			i = (i+1)%256;
			j = (short)((j+iS[i])%256);
			int temp = iS[i];
			iS[i]=iS[j];
			iS[j]=temp;
			int t = (iS[i]+(iS[j]%256))%256;
			int iY = iS[t];
			char iCY = (char)iY;
			iOutputChar[x] =(char)( iInputChar[x] ^ iCY) ; 
		}
		return new String(iOutputChar);
	}

	// rethrows any throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
