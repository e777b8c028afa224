/*
 * Fetches an HTTP resource either as text held in memory or into a file through FileUtils.inputSD,
 * using one lazily created shared instance. Both methods overwrite the same url field before
 * opening the connection, close their stream in finally, and report errors only by printing the
 * stack trace.
 */
package net.dorlevik.hefei.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownLoader {

	private URL url = null;
	private static  HttpDownLoader instance = null;
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static HttpDownLoader getInstance(){
		if(instance == null){
			instance = new HttpDownLoader();
		}
		return instance;
	}
	
	/**
	 * 保存在内存
	 * @param strurl
	 * @return
	 */
	public String downLoadText(String strurl){
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		try {
			url = new URL(strurl);
			HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
			buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			// readLine strips line terminators and nothing is put back between lines, so
			// multi-line text comes back joined into one line; on an exception whatever was read
			// so far, possibly empty, is returned.
			while((line = buffer.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (buffer != null) {
					buffer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	/**
	 * 保存在SD卡
	 * @param strurl
	 * @param path
	 * @param fileName
	 * @return
	 */
	public  int downLoadFile(String strurl, String path, String fileName){
		InputStream input = null;
		FileUtils fileUtils = new FileUtils();
		try {
			url = new URL(strurl);
			HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
			input = urlConn.getInputStream();
			File resultFile = fileUtils.inputSD(path, fileName, input);
			// A null file from inputSD is treated the same as an exception and gives -1; only a
			// completed write reaches the final 0.
			if (resultFile == null) {
				return -1;
			}
		}  catch (Exception e) {
			e.printStackTrace();
			return -1;
		}finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	
}
