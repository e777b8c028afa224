/*
 * Points the shared web-service base URL at the city whose area contains a map point. It returns
 * true only when a city matched and HttpClientUtil.WEBSERVICE_URL was rewritten; otherwise the URL
 * is unchanged.
 */
package net.dorlevik.hefei.utils.city;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;

import net.dorlevik.hefei.utils.connurl.HttpClientUtil;

public class CityUrl {
	private Context context;

	public CityUrl(Context context) {
		this.context = context;
	}

	public static boolean changeUrl(Context context, LatLng point) {
		boolean result = false;
		try {
			if (point != null) {
				CityDetailBean bean = VersionUpdate.getInstance().pointInsides(
						context, point);
				if (bean != null) {
					HttpClientUtil.WEBSERVICE_URL = VersionUpdate.getInstance()
							.getHttpUrl(bean);
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
