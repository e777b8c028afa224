/*
 * Turns one positional string array into an OrderTaxi. Index 1 is the plate number, indexes 2 to 6
 * fill phone, name, company and identity fields, index 7 is an integer level, and index 0 is never
 * read; the array needs at least eight elements.
 */
package net.dorlevik.hefei.utils.beanutil;

import android.util.Log;

import net.dorlevik.hefei.beans.OrderTaxi;
import net.dorlevik.toolkit.StringUtil;

public class OrderTaxiUtil {

	public static OrderTaxi setDataToTaxi( String[] info ){
		OrderTaxi orderTaxi = new OrderTaxi();
		orderTaxi.setLicenseNumber(info[1]);//车牌号
		// A field that is empty or holds the literal text "null" is left unset, so the bean keeps
		// its default.
		if ( !StringUtil.isEmpty( info[2] ) && !"null".equals( info[2] ) ) {
			orderTaxi.setCarPhone(info[2]);
		}
		
		if ( !StringUtil.isEmpty( info[3] ) && !"null".equals( info[3] ) ) {
			orderTaxi.setDriverPhone(info[3]);
		}
		
		if ( !StringUtil.isEmpty( info[4] ) && !"null".equals( info[4] ) ) {
			orderTaxi.setDriverName(info[4]);
		}
		
		if ( !StringUtil.isEmpty( info[5] ) && !"null".equals( info[5] ) ) {
			Log.i("zhenlong", " orderTaxi.setCompanyName(info[5]):::"+ info[5]);
			orderTaxi.setCompanyName(info[5]);
		}
		
		if ( !StringUtil.isEmpty( info[6] ) && !"null".equals( info[6] ) ) {
			orderTaxi.setIdentity(info[6]);
		}
		
		// Only null and empty are skipped here; the text "null" or any other non-numeric value
		// makes parseInt throw NumberFormatException to the caller.
		if ( info[7] != null && !"".equals(info[7]) ) {
			orderTaxi.setLevel( Integer.parseInt(info[7] ) );  
		}
		
		return orderTaxi;
		
	}
	
}
