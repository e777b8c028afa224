/*
 * Holds the city-list version string and the parsed city entries as one serializable object.
 * VersionUpdate keeps one instance in a static field, sets its version from the file's first
 * record and replaces its entries on each full parse.
 */
package net.dorlevik.hefei.utils.city;

import java.io.Serializable;
import java.util.List;

public class CityVersionBean implements Serializable {
	private static final long serialVersionUID = -5547136490089551323L;
	/**
	 * This default holds until a list file is parsed; getCityList then overwrites it with the
	 * file's first record.
	 */
	private String version = "1.0.1";
	/**
	 * Null until getCityList(true) succeeds; pointInsides treats null as "not loaded".
	 */
	private List<CityDetailBean> cityDetailBeans;

	public CityVersionBean() {
	};

	public CityVersionBean(String version, List<CityDetailBean> cityDetailBeans) {
		super();
		this.version = version;
		this.cityDetailBeans = cityDetailBeans;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<CityDetailBean> getCityDetailBeans() {
		return cityDetailBeans;
	}

	public void setCityDetailBeans(List<CityDetailBean> cityDetailBeans) {
		this.cityDetailBeans = cityDetailBeans;
	}

}
