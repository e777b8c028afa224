/*
 * Constants for the city list file: its download URL, with the host read from the system property
 * hefei.files, and its local folder and name.
 */
package net.dorlevik.hefei.utils.city;

public class Paramater {
	public static final String CITY_VERSION_URL = "http://" + System.getProperty("hefei.files", "203.0.113.10:48080") + "/citylistfile.eg";

	public static final String FOLDER_NAME = "Dadi";
	/**
	 * The same name as the last part of the URL, so the download keeps its name.
	 */
	public static final String VERSION_NAME = "citylistfile.eg";

}
