/*
 * Wraps one request's result and hands it back cast to T.
 */
package net.dorlevik.hefei.utils.communication;

/**
 * 功能：服务器请求的结果（解密后的应答字符串，或"NO_INTERNET"）
 */
public class RequestResult<T> {
	private Object result;
	private String token;

	public RequestResult() {
	}

	public RequestResult(Object result) {
		this.result = result;
	}

	@SuppressWarnings("unchecked")
	public T getResult() {
		// The cast is unchecked, so a wrong T fails only where the caller uses the value, with a
		// ClassCastException.
		return (T) result;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
