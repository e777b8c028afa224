/*
 * Sends requests to a feedback web service over HTTP and turns JSON replies into Serializable
 * entity objects by reflection. performWEBSERVICE builds a GET URL from the shared base URL and
 * the map's "URL" entry, runs it through a request factory created on first use, and wraps a
 * non-empty reply, once decrypted, in a RequestResult. JSON replies are mapped by parseEntity,
 * which walks the object's keys and fills each matching field or setter through parseValue,
 * recursing into nested entities and arrays. The combined URL and the last request are static
 * fields shared across calls, and both request methods are static synchronized, so they hold the
 * same class lock.
 */
package net.dorlevik.hefei.utils.connurl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.google.api.client.googleapis.GoogleHeaders;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.apache.ApacheHttpTransport;
import com.google.api.client.http.json.JsonHttpParser;
import com.google.api.client.json.jackson.JacksonFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.dorlevik.hefei.utils.FunUtils;
import net.dorlevik.hefei.utils.communication.Parameters;
import net.dorlevik.hefei.utils.communication.RequestResult;
import net.dorlevik.hefei.utils.encrypt.Encrypt;
import net.dorlevik.toolkit.Logger;
import net.dorlevik.toolkit.StringUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class HttpClientUtil {
	private static Logger logger = Logger.get(HttpClientUtil.class);
	private static HttpRequestFactory httpRequestFactory;
	private static HttpRequest request = null;
	/**
	 * Base for the registration check only; the host comes from the hefei.server system property
	 * when it is set, otherwise a built-in default, and is read once when the class loads.
	 */
	public static String WEBSERVICE_REGS = "http://" + System.getProperty("hefei.server", "www.service.example:48080") + "/Feedback";
	/**
	 * Base for every other function, built the same way; both bases are public and non-final, so
	 * callers can reassign them.
	 */
	public static String WEBSERVICE_URL = "http://" + System.getProperty("hefei.server", "www.service.example:48080") + "/Feedback";
	/**
	 * Written by addFunctionID just before each request and read right after, so it is only
	 * meaningful inside one synchronized call.
	 */
	private static String CombinedWEBSERVICE_URL = "";

	/**
	 * Every request from the returned factory gets an application-name header and a Jackson-backed
	 * JSON parser; performWEBSERVICE creates the factory once and reuses it.
	 */
	public static HttpRequestFactory createRequestFactory(
			final HttpTransport transport) {
		return transport
				.createRequestFactory(new HttpRequestInitializer() {
					public void initialize(HttpRequest request) {
						GoogleHeaders headers = new GoogleHeaders();
						headers.setApplicationName("WEBSERVICE");
						request.setHeaders(headers);
						JsonHttpParser parser = new JsonHttpParser(
								new JacksonFactory());
						request.addParser(parser);
					}
				});
	}

	/**
	 * Produces base/functionID? ready for query parameters, which addArgs then places on the
	 * shared request.
	 */
	private static void addFunctionID(String functionID) {
		CombinedWEBSERVICE_URL = WEBSERVICE_URL + "/" + functionID + "?";
	}

	/**
	 * The URL argument is the path after the base, taken from the caller's map, e.g.
	 * "a.action?x=1" gives WEBSERVICE_URL + "/a.action?x=1"; only checkAutoRegisterByMobile.action
	 * uses WEBSERVICE_REGS, and a null functionID throws NullPointerException.
	 */
	private static void addFunctionID(String functionID, String URL) {
		if (functionID.equals("checkAutoRegisterByMobile.action")) {
			CombinedWEBSERVICE_URL = WEBSERVICE_REGS + "/" + URL;
			Log.i("netdebug", "WEBSERVICE_REGS:" + WEBSERVICE_REGS);
		} else {
			Log.i("netdebug", "WEBSERVICE_URL:" + WEBSERVICE_URL);
			CombinedWEBSERVICE_URL = WEBSERVICE_URL + "/" + URL;
		}
	}

	/**
	 * Replaces the query parameters of the shared request's URL with the map's entries, turning
	 * each key into a string and skipping null keys; the request must already be built.
	 */
	private static void addArgs(Map<?, ?> map) {
		request.getUrl().clear();
		for (Object key : map.keySet()) {
			if (key != null) {
				Object value = map.get(key);
				request.getUrl().put(key + "", value);
			}
		}
	}

	/**
	 * Needs a no-argument constructor the caller can reach; if instantiation fails it returns null
	 * instead of throwing.
	 */
	private static Serializable createNewEntity(Class<?> clazz) {
		Serializable entity = null;
		try {
			entity = (Serializable) clazz.newInstance();
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		}
		return entity;
	}

	/**
	 * Returns null rather than an empty array for an object with no keys, which parseEntity treats
	 * as nothing to fill; the order follows the JSONObject's key iterator.
	 */
	private static String[] getFieldNames(JSONObject json) {
		int size = json.length();
		String[] names = null;

		if (size == 0) {
			names = null;
		} else {
			Iterator<?> iterator = json.keys();
			names = new String[size];
			int i = 0;
			while (iterator.hasNext()) {
				names[i] = (String) iterator.next();
				i++;
			}
		}
		return names;
	}

	private static Class<?> getFieldClass(Class<?> clazz, String fieldName) {
		Field field = getField(clazz, fieldName);
		return field != null ? field.getType() : null;
	}

	/**
	 * Searches the declared fields of clazz, then of each superclass below Object, and makes the
	 * found field accessible; returns null when no class in the chain declares it or the security
	 * check refuses.
	 */
	private static Field getField(Class<?> clazz, String fieldName) {
		Field field = null;
		try {
			field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
		} catch (SecurityException e) {
			field = null;
		} catch (NoSuchFieldException e) {
			final Class<?> superClass = clazz.getSuperclass();
			if (superClass.equals(Object.class)) {
				field = null;
			} else {
				field = getField(superClass, fieldName);
			}
		}
		return field;
	}

	/**
	 * Capitalises the first character to build the bean setter name, e.g. "name" becomes
	 * "setName", and returns the first method with that name, ignoring parameter types; an empty
	 * fieldName throws StringIndexOutOfBoundsException.
	 */
	private static Method getSetterMethod(Class<?> clazz, String fieldName) {
		String methodName = "set" + Character.toUpperCase(fieldName.charAt(0))
				+ fieldName.substring(1);
		List<Method> methods = getMethods(clazz);
		for (Method method : methods) {
			if (method.getName().equals(methodName))
				return method;
		}
		return null;
	}

	/**
	 * Subclass methods come before superclass ones, so an override is found before the method it
	 * overrides.
	 */
	private static List<Method> getMethods(Class<?> startClass) {
		List<Method> result = new ArrayList<Method>(Arrays.asList(startClass
				.getDeclaredMethods()));
		if (!startClass.getSuperclass().equals(Object.class)) {
			result.addAll(getMethods(startClass.getSuperclass()));
		}
		return result;
	}

	/**
	 * With map true, JSON keys that match neither a field nor a setter are skipped; with false
	 * they throw. A key that names a field is set directly, otherwise a setter is invoked, and
	 * every value goes through parseValue, so a field of a type it does not handle throws.
	 * Reflection and JSON errors come back wrapped in a plain Exception.
	 */
	public static Serializable parseEntity(Class<?> entityClass,
			JSONObject json, boolean map) throws Exception {
		Serializable entity = createNewEntity(entityClass);
		String[] names = getFieldNames(json);
		Class<?> clazz = null;

		if (names != null) {
			for (String name : names) {
				clazz = getFieldClass(entity.getClass(), name);

				if (clazz == null) { // Check if field is missing
					Method method = getSetterMethod(entity.getClass(), name); // Check if there is a setter for the field
					if (method == null) {
						if (!map)
							throw new Exception("Could not find field " + name
									+ " from " + entity.getClass().getName()
									+ " class"); // Check if we should throw exception
						else
							continue;
					}

					Class<?>[] paramTypes = method.getParameterTypes(); // Get parameter types
					// A setter with zero or several parameters cannot take the parsed value, so it
					// throws even when map is true.
					if (paramTypes.length != 1) {
						throw new Exception("Could not find field " + name
								+ " from " + entity.getClass().getName()
								+ " class");
					}
					clazz = paramTypes[0];
					try {
						method.setAccessible(true);
						method.invoke(entity,
								parseValue(clazz, json, name, map));
					} catch (JSONException e) {
						throw new Exception(e);
					} catch (IllegalArgumentException e) {
						throw new Exception(e);
					} catch (IllegalAccessException e) {
						throw new Exception(e);
					} catch (InvocationTargetException e) {
						throw new Exception(e);
					}
				} else {
					try {
						setEntityFieldValue(entity, name,
								parseValue(clazz, json, name, map));
					} catch (JSONException e) {
						throw new Exception(e);
					}
				}
			}
		}
		return entity;
	}

	/**
	 * The field is looked up again through the superclass chain, so inherited fields can be set;
	 * any failure, including a missing field, is rethrown wrapped.
	 */
	private static void setEntityFieldValue(Serializable entity, String name,
			Object value) throws Exception {
		try {
			Field f = getField(entity.getClass(), name);
			f.setAccessible(true);
			f.set(entity, value);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	/**
	 * True when the class or any superclass below Object lists Serializable directly among its
	 * interfaces; an interface that only extends Serializable does not count.
	 */
	private static boolean isTaxiEntity(Class<?> entityClass) {
		boolean result = false;
		Class<?>[] interfaces = entityClass.getInterfaces();

		for (Class<?> intrf : interfaces) {
			if (intrf.equals(Serializable.class)) {
				result = true;
				break;
			}
		}

		if (result == false) {
			Class<?> superclass = entityClass.getSuperclass();
			if (superclass != null && !superclass.equals(Object.class))
				result = isTaxiEntity(superclass);
		}
		return result;
	}

	/**
	 * Handles only String, boxed Integer, Long, Double and Boolean, and entity classes; a
	 * primitive type such as int matches none of them and throws "Unknown type". A missing key
	 * makes the JSONObject getter throw JSONException.
	 */
	private static Object parseValue(Class<?> clazz, JSONObject object,
			String key, boolean map) throws JSONException, Exception {
		if (clazz.isArray()) {
			JSONArray array = object.getJSONArray(key);
			Class<?> subClass = clazz.getComponentType();
			// The array uses the declared component type so it can be stored in the field, e.g. a
			// JSON array of three strings for a String[] field gives a String[3].
			Object[] result = (Object[]) Array.newInstance(subClass,
					array.length());

			for (int i = 0, l = array.length(); i < l; i++) {
				if (subClass.equals(String.class)) {
					result[i] = array.getString(i);
				} else if (subClass.equals(Integer.class)) {
					result[i] = array.getInt(i);
				} else if (subClass.equals(Long.class)) {
					result[i] = array.getLong(i);
				} else if (subClass.equals(Double.class)) {
					result[i] = array.getDouble(i);
				} else if (subClass.equals(Boolean.class)) {
					result[i] = array.getBoolean(i);
				} else if (isTaxiEntity(subClass)) {
					result[i] = parseEntity(subClass,
							array.getJSONObject(i), map);
				} else {
					throw new Exception("Unknown array type: " + subClass);
				}
			}
			return result;
		} else {
			if (clazz.equals(String.class)) {
				return object.getString(key);
			} else if (clazz.equals(Integer.class)) {
				return object.getInt(key);
			} else if (clazz.equals(Long.class)) {
				return object.getLong(key);
			} else if (clazz.equals(Double.class)) {
				return object.getDouble(key);
			} else if (clazz.equals(Boolean.class)) {
				return object.getBoolean(key);
			} else if (isTaxiEntity(clazz)) {
				return parseEntity(clazz,
						object.getJSONObject(key), map);
			} else {
				throw new Exception("Unknown type: " + clazz);
			}
		}
	}

	/**
	 * entityClass must implement Serializable for the typed array to cast to Serializable[]; an
	 * element that is not a JSON object throws, and the error comes back wrapped.
	 */
	public static Serializable[] parseEntitiesArray(Class<?> entityClass,
			JSONArray jsonEntry, boolean unmapped) throws Exception {
		Serializable[] result = (Serializable[]) Array.newInstance(entityClass,
				jsonEntry.length());

		try {
			for (int i = 0, l = jsonEntry.length(); i < l; i++) {
				JSONObject json = jsonEntry.getJSONObject(i);
				result[i] = parseEntity(entityClass, json,
						unmapped);
			}
		} catch (JSONException e) {
			throw new Exception(e);
		}
		return result;
	}

	/**
	 * Same mapping as parseEntitiesArray, but into a list that grows as elements are parsed.
	 */
	public static List<Serializable> parseEntitiesList(Class<?> entityClass,
			JSONArray jsonEntry, boolean unmapped) throws Exception {
		List<Serializable> list = new ArrayList<Serializable>();
		try {
			for (int i = 0, l = jsonEntry.length(); i < l; i++) {
				JSONObject json = jsonEntry.getJSONObject(i);
				list.add(parseEntity(entityClass, json,
						unmapped));
			}
		} catch (JSONException e) {
			throw new Exception(e);
		}
		return list;
	}

	/**
	 * Single-entity form: isArray is false, with no resultID and no token.
	 */
	public static <T> RequestResult<T> performWEBSERVICEOneRow(
			String functionID, Map<?, ?> map, Class<?> entityClass,
			Context cxt) {
		return performWEBSERVICE(functionID, map, entityClass, false, null,
				false, cxt);
	}

	/**
	 * With isArray true, a reply that is a lone JSON object is also returned as a one-element
	 * list.
	 */
	public static <T> RequestResult<T> performWEBSERVICEMulti(
			String functionID, Map<?, ?> map, Class<?> entityClass,
			Context cxt) {
		return performWEBSERVICE(functionID, map, entityClass, true, null,
				false, cxt);
	}

	/**
	 * Any exception, network errors included, yields a NO_INTERNET result, so a completed call
	 * never returns null; an empty reply fails JSON parsing and ends the same way.
	 */
	public static synchronized <T> RequestResult<T> performWEBSERVICE(String functionID,
			Map<?, ?> map, Class<?> entityClass, Boolean isArray,
			String resultID, boolean isHaveToken, Context cxt) {
		if (httpRequestFactory == null) {
			HttpTransport httpTransport = new ApacheHttpTransport();
			httpRequestFactory = createRequestFactory(httpTransport);
		}
		RequestResult<T> result = null;
		try {
			// The map must hold a String under "URL"; a value of another type throws
			// ClassCastException, which ends as NO_INTERNET.
			addFunctionID(functionID, (String) map.get("URL"));
			boolean unmapped = true;
			request = httpRequestFactory.buildGetRequest(new GenericUrl(
					CombinedWEBSERVICE_URL));
			Log.i("netdebug", "CombinedWEBSERVICE_URL:" + CombinedWEBSERVICE_URL);
			// Trimming keeps surrounding whitespace from affecting the emptiness check or the
			// leading '[' test.
			String replyString = request.execute().parseAsString()
					.trim();

			// A non-empty response is encrypted; decrypt it and return it as a plain string (one that does
			// not decrypt counts as no answer, as a failed request does)
			if(!StringUtil.isEmpty(replyString)){
				try {
					String reply = FunUtils.dediMsg(Encrypt.decryptDes(replyString),"#");
					System.out.println("result--> "+reply);
					logger .i("result--> "+reply );
					result = new RequestResult<T>(reply);
				} catch (Exception e) {
					e.printStackTrace();
					result = new RequestResult<T>(Parameters.responseType.NO_INTERNET);
				}
				return result;
			}

			// A reply starting with '[' is parsed as a list of entities whatever isArray says.
			if (replyString.startsWith("[")) {
				JSONArray replyArray = new JSONArray(
						replyString);
				result = new RequestResult<T>(
						parseEntitiesList(entityClass, replyArray,
								unmapped));
			} else {
				JSONObject replyObject = new JSONObject(
						replyString);
				boolean isOneRow = false;
				String response = "";
				// A string under "response" marks a status reply rather than entity data; a
				// missing key selects entity parsing, while a non-string value is not caught here
				// and ends in NO_INTERNET.
				try {
					response = (String) replyObject.get("response");
					isOneRow = true;
				} catch (JSONException e) {
					isOneRow = false;
				}
				if (!isOneRow) {
					if (isArray) {
						// Wrapping the object in brackets makes it a one-element array, so the
						// caller gets a list.
						JSONArray replyArray = new JSONArray("[" + replyString + "]");
						result = new RequestResult<T>(
								parseEntitiesList(entityClass,
										replyArray, unmapped));
					} else {
						result = new RequestResult<T>(
								parseEntity(entityClass, replyObject,
										unmapped));
					}
				} else {
					// Any status other than SUCCESS is returned as the result's response text.
					if (!response.equals(Parameters.responseType.SUCCESS)) {
						result = new RequestResult<T>(response);
					} else {
						// On success with no resultID the result has no payload; otherwise it
						// holds the value under resultID, and a missing resultID key throws and
						// becomes NO_INTERNET.
						if (resultID == null) {
							result = new RequestResult<T>();
						} else {
							result = new RequestResult<T>(
									replyObject.get(resultID));
							// A missing or unreadable token is only printed, and the result keeps
							// its payload.
							if (isHaveToken) {
								try {
									result.setToken(replyObject
											.getString("token"));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new RequestResult<T>(Parameters.responseType.NO_INTERNET);
		}
		return result;
	}

	@SuppressWarnings("unused")
	private static void changeStr() {
		CombinedWEBSERVICE_URL = CombinedWEBSERVICE_URL.replace(" ", "%20");
	}

	/**
	 * Lines are joined without separators, so the body's line breaks are dropped; after a read
	 * error it returns what was read so far.
	 */
	private static String getStringFromHttp(HttpEntity entity) {
		StringBuffer buffer = new StringBuffer();
		BufferedReader b;
		try {
			b = new BufferedReader(new InputStreamReader(entity.getContent()));
			String temp;
			while ((temp = b.readLine()) != null) {
				buffer.append(temp);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

	public static synchronized <T> RequestResult<T> performWEBSERVICEWithDefaultHttpClient(
			String functionID, Map<?, ?> map, Class<?> entityClass) {
		RequestResult<T> result = null;

		try {
			DefaultHttpClient client = new DefaultHttpClient();
			addFunctionID(functionID);
			addArgs(map);
			System.out.println(CombinedWEBSERVICE_URL);
			JSONStringer js = new JSONStringer();
			js.object();
			js.endObject();
			String jr = js.toString();
			System.out.println(jr);
			new StringEntity(jr);
			HttpPost httpost = new HttpPost( CombinedWEBSERVICE_URL);
			HttpResponse response = client.execute(httpost);
			String replyString = getStringFromHttp(response.getEntity());
			System.out.println("replyString=" + replyString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * True only when there is an active network and it reports itself available; no active network
	 * gives false.
	 */
	public static boolean checkNetConn(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null ? cm.getActiveNetworkInfo().isAvailable() : false) {
			return true;
		} else {
			return false;
		}
	}
}
