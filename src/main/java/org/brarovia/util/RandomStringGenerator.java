/*
 * Builds a string of the requested length, each character drawn uniformly from the fixed
 * moldstring set with a new Random per call.
 */
package org.brarovia.util;

import java.util.Random;

/**
 * 随机字符串生成类
 * 
 * 
 */

public class RandomStringGenerator {
	
	public static String getRandomStringByLength(int length){
		Random r = new Random();
		final String moldstring="";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			sb.append(moldstring.charAt(r.nextInt(moldstring.length())));
		}
		return sb.toString();
	}

}
