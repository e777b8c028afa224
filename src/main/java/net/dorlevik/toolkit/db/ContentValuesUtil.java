/*
 * Writes typed values into a ContentValues under a key, converting each to a column-friendly form:
 * dates become formatted strings, enums their ordinal, booleans 1 or 0. Empty strings and null
 * dates or enums are skipped so the key stays absent, while null wrapper numbers and Booleans are
 * written as zero or false.
 */
package net.dorlevik.toolkit.db;

import android.content.ContentValues;

import java.util.Date;

import net.dorlevik.toolkit.StringUtil;

/**
 * Content Values工具类
 */
public class ContentValuesUtil {
	
	public final static void put(ContentValues cv,String key,String value){
		if(StringUtil.isEmpty(value)){
			return;
		}
		cv.put(key, value);
	}
	
	public final static void put(ContentValues cv,String key,Date value){
		if(value==null){
			return;
		}
		cv.put(key, StringUtil.format(value));
	}
	
	public final static void put(ContentValues cv,String key,Enum<?> value){
		if(value==null){
			return;
		}
		// Stores the position in the enum declaration, so reordering the constants changes what
		// existing rows mean; the third constant stores 2.
		cv.put(key,value.ordinal());
	}
	
	public final static void put(ContentValues cv,String key,Boolean value){
		put(cv,key,value==null?false:value.booleanValue());
	}
	
	public final static void put(ContentValues cv,String key,boolean value){
		if(value){
			cv.put(key, 1);
		}else{
			cv.put(key, 0);
		}
	}
	
	public final static void put(ContentValues cv,String key,Integer value){
		cv.put(key, value==null?0:value);
	}
	
	public final static void put(ContentValues cv,String key,int value){
		cv.put(key, value);
	}
	
	public final static void put(ContentValues cv,String key,Double value){
		cv.put(key, value==null?0D:value);
	}
	
	public final static void put(ContentValues cv,String key,double value){
		cv.put(key, value);
	}
	
	public final static void put(ContentValues cv,String key,Float value){
		cv.put(key, value==null?0F:value);
	}
	
	public final static void put(ContentValues cv,String key,float value){
		cv.put(key, value);
	}

}
