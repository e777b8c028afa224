/*
 * Converts between a Bitmap and PNG bytes. A null input returns null in either direction, and an
 * empty byte array also returns null.
 */
package net.dorlevik.hefei.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class PhotoUtil {

	/**
	 * 图片转字节
	 * @param photo
	 * @return
	 */
	public static byte[] getByteByPhoto(Bitmap photo){
		byte[] b = null;
		if( photo == null ){
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 does not change the bytes.
		photo.compress(Bitmap.CompressFormat.PNG, 100, baos);  //"保存"图片, 这里的100是图片资源的品质, 值为0-100.

		//压缩之后，已经保存到baos的字节数组中了
		b = baos.toByteArray();

		return b;

	}
	
	/**
	 * 字节数流转图片
	 * @param data
	 * @return
	 */
	public static Bitmap getPhotoByByte( byte[] data ){
		Bitmap bitmap = null;
		if( data != null && data.length > 0 ){
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		return bitmap;
	}
}
