/*
 * Turns taxi records into EmptyCar beans from two wire forms: JSON whose "data" key holds the
 * cars, and text split by '#' into records and by '&' into fields. taxiJson walks the "data"
 * array. taxiJsonTokener drops the customerId and imei keys from an envelope and hands the rest to
 * taxiJson. msgTrack reads a single car from the third '#' segment, and msgNearBy reads one car
 * from every segment after the second. Failures are printed and caught: taxiJson returns the cars
 * parsed so far, and the text parsers return null.
 */
package net.dorlevik.hefei.utils;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.hefei.beans.EmptyCar;
import net.dorlevik.toolkit.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TaxiInfoJson {

	/**
	 * Each element of "data" must carry all seven keys, because getString and getDouble throw on a
	 * missing key. The catch then returns only the earlier cars: if element 2 of 3 lacks "lat",
	 * the list holds one car.
	 */
	public static List<EmptyCar> taxiJson(String info) {
		List<EmptyCar> taxiInfos = new ArrayList<EmptyCar>();
		try {

			JSONObject jsonObjs = new JSONObject(info);
			JSONArray jsonObjs2 = jsonObjs.getJSONArray("data");
			for (int i = 0; i < jsonObjs2.length(); i++) {
				EmptyCar taxiInfo = new EmptyCar();
				// opt returns the raw element, so an element that is not an object fails the cast
				// with ClassCastException, which the general catch handles the same way.
				JSONObject jsonObj = (JSONObject) jsonObjs2.opt(i);
				taxiInfo.setCarno(jsonObj.getString("carno"));
				taxiInfo.setStatus(jsonObj.getString("status"));
				taxiInfo.setLon(jsonObj.getDouble("lon"));
				taxiInfo.setLat(jsonObj.getDouble("lat"));
				taxiInfo.setMdtPhone(jsonObj.getString("mdtPhone"));
				taxiInfo.setDriverPhone(jsonObj.getString("driverPhone"));
				taxiInfo.setDriverName(jsonObj.getString("driverName"));

				taxiInfos.add(taxiInfo);
			}
			return taxiInfos;

		} catch (Exception e) {
			System.out.println("Json parse error 错误");
			e.printStackTrace();
		}
		return taxiInfos;
	}

	@SuppressWarnings("unused")
	public static List<EmptyCar> taxiJsonOne(String info) {
		try {
			EmptyCar taxiInfo = new EmptyCar();

			JSONObject jsonObjs = new JSONObject(info);

			JSONObject jsonObj = jsonObjs.getJSONObject("data");

			taxiInfo.setCarno(jsonObj.getString("carno"));
			taxiInfo.setStatus(jsonObj.getString("status"));
			taxiInfo.setLon(jsonObj.getDouble("lon"));
			taxiInfo.setLat(jsonObj.getDouble("lat"));
			taxiInfo.setMdtPhone(jsonObj.getString("mdtPhone"));
			taxiInfo.setDriverPhone(jsonObj.getString("driverPhone"));
			taxiInfo.setDriverName(jsonObj.getString("driverName"));

		} catch (JSONException e) {
			System.out.println("Json parse error 错误");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * nextValue parses only the first JSON value, and a value that is not an object fails the cast
	 * and returns null. taxiJson catches its own errors, so a bad "data" gives an empty or partial
	 * list here, not null.
	 */
	public static List<EmptyCar> taxiJsonTokener(String info) {
		try {
			JSONTokener jsonParser = new JSONTokener(info);
			JSONObject person = (JSONObject) jsonParser.nextValue();
			// both keys must be present, otherwise parsing fails
			person.getInt("customerId");
			person.getString("imei");
			// Only these two keys are removed, so "data" survives into the re-serialised string
			// that taxiJson parses.
			person.remove("customerId");
			person.remove("imei");
			String result = person.toString();
			List<EmptyCar> taxiInfos = taxiJson(result);
			return taxiInfos;
		} catch (Exception e) {
			System.out.println("Json parse error 错误");
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Expects exactly three '#' parts: the customer id, a middle part that is not read, and nine
	 * '&' fields in the order carno, status, company, lon, lat, mdtPhone, driverPhone, driverName,
	 * driverNo. For example "c1#x#A1&1&Co&117.2&31.8&m&d&n&7".
	 */
	public static EmptyCar msgTrack(String result) {
		if(StringUtil.isEmpty(result)){
			return null;
		}
		EmptyCar info = new EmptyCar();
		try {
			String[] split = result.split("#");
			if(split.length>1&&split.length==3){
				info.setCustomerId(split[0].trim());
				// Fewer than nine fields throws ArrayIndexOutOfBoundsException and yields null.
				// String.split also drops trailing empty strings, so "...&n&" leaves fewer fields
				// than it shows.
				String[] t = split[2].split("&");
				
				// A field that is empty or the literal text "null" is skipped, which leaves the
				// bean's default for that property.
				if(!StringUtil.isEmpty(t[0])&&!"null".equals(t[0]))info.setCarno(t[0].trim());
				if(!StringUtil.isEmpty(t[1])&&!"null".equals(t[1]))info.setStatus(t[1].trim());
				if(!StringUtil.isEmpty(t[2])&&!"null".equals(t[2]))info.setCompanyName(t[2].trim());
				// A coordinate that is not numeric makes parseDouble throw NumberFormatException,
				// and the catch turns the whole result into null.
				if(!StringUtil.isEmpty(t[3])&&!"null".equals(t[3]))info.setLon(Double.parseDouble(t[3].trim()));
				if(!StringUtil.isEmpty(t[4])&&!"null".equals(t[4]))info.setLat(Double.parseDouble(t[4].trim()));
				if(!StringUtil.isEmpty(t[5])&&!"null".equals(t[5]))info.setMdtPhone(t[5].trim());
				if(!StringUtil.isEmpty(t[6])&&!"null".equals(t[6]))info.setDriverPhone(t[6].trim());
				if(!StringUtil.isEmpty(t[7])&&!"null".equals(t[7]))info.setDriverName(t[7].trim());
				if(!StringUtil.isEmpty(t[8])&&!"null".equals(t[8]))info.setDriverNo(t[8].trim());
			}else{
				return null;
			}
		} catch (Exception e) {
			info=null;
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * Each segment from index 2 on is one car in the same nine-field layout as msgTrack, and every
	 * car gets the customer id from segment 0. So "c1#x#A&..#B&.." gives two cars. Fewer than
	 * three segments returns null.
	 */
	public static List<EmptyCar> msgNearBy(String result) {
		if(StringUtil.isEmpty(result)){
			return null;
		}
		List<EmptyCar> list =new ArrayList<EmptyCar>();
		try {
			String[] split = result.split("#");
			if(split.length>2){
				for (int i = 2; i < split.length; i++) {
					EmptyCar info = new EmptyCar();
					info.setCustomerId(split[0].trim());
					String[] t = split[i].split("&");
					if(!StringUtil.isEmpty(t[0])&&!"null".equals(t[0]))info.setCarno(t[0].trim());
					if(!StringUtil.isEmpty(t[1])&&!"null".equals(t[1]))info.setStatus(t[1].trim());
					if(!StringUtil.isEmpty(t[2])&&!"null".equals(t[2]))info.setCompanyName(t[2].trim());
					if(!StringUtil.isEmpty(t[3])&&!"null".equals(t[3]))info.setLon(Double.parseDouble(t[3].trim()));
					if(!StringUtil.isEmpty(t[4])&&!"null".equals(t[4]))info.setLat(Double.parseDouble(t[4].trim()));
					if(!StringUtil.isEmpty(t[5])&&!"null".equals(t[5]))info.setMdtPhone(t[5].trim());
					if(!StringUtil.isEmpty(t[6])&&!"null".equals(t[6]))info.setDriverPhone(t[6].trim());
					if(!StringUtil.isEmpty(t[7])&&!"null".equals(t[7]))info.setDriverName(t[7].trim());
					if(!StringUtil.isEmpty(t[8])&&!"null".equals(t[8]))info.setDriverNo(t[8].trim());
					list.add(info);
				}
			}else{
				return null;
			}
		} catch (Exception e) {
			// A single malformed segment throws away every car already parsed, not just that one.
			list=null;
			e.printStackTrace();
		}
		return list;
	}
	

}
