/*
 * Posts a text message over HTTPS to a fixed path on a configured host and port and returns the
 * response body. One shared instance holds the endpoint, which the setters can change for all
 * later callers; each send opens a fresh DefaultHttpClient and shuts its connection manager down
 * afterwards.
 */
package org.brarovia.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpsClient {
	private static HttpsClient instance;
	private String host;
	private int port;

	private HttpsClient() {

	}

	public static synchronized HttpsClient getHttpsClient() {
		if (instance == null) {
			instance = new HttpsClient();
			instance.setHost(System.getProperty("brarovia.host", ""));
			// Integer.getInteger falls back to 8182 when the property is unset or not a valid
			// integer.
			instance.setPort(Integer.getInteger("brarovia.port", 8182));
		}

		return instance;
	}
	
	public String sendMessage(String message)
	{
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpost = new HttpPost("https://" + this.host + ":" + this.port + "/wstpay/taxi/cont/");
			httpost.setHeader("Content-Type", "text/html");
			// Body bytes come from the platform default charset, and the same byte length is given
			// to the entity so the request carries that content length.
			ByteArrayInputStream byteInputStream = new ByteArrayInputStream(message.getBytes(), 0, message.getBytes().length);
			InputStreamEntity inputStreamEntity = new InputStreamEntity(byteInputStream, message.getBytes().length);
			httpost.setEntity(inputStreamEntity);
			
			HttpResponse response = httpClient.execute(httpost);
		    
		    HttpEntity entity = response.getEntity();
		    
		    StringBuffer returnMsg = new StringBuffer();
		    
		    if (entity != null)
		    {
		    	BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
		    	String msg = null;
		    	while ((msg = reader.readLine()) != null)
		    	{
		    		// Lines are joined without separators, so a body of a, newline, b is returned
		    		// as ab.
		    		returnMsg.append(msg); 
		    	}
		    	reader.close();
		    }
		    
		    EntityUtils.consume(entity);
		    
		    return returnMsg.toString();
		    
		    
		} catch (Throwable th) {
			// Any failure, including checked IO exceptions, escapes unchanged without a throws
			// clause, after the finally block shuts the client down.
			throw sneakyThrow(th);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	// rethrows any throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
