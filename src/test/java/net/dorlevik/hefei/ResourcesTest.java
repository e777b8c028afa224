/*
 * Checks resource wiring without opening any screen. One test scans the main Java sources for
 * R.type.name references and checks that each resolves through the app's Resources at the id hefei
 * R assigns, and that the toolkit and upgrade R classes carry the same ids. The other inflates
 * each layout listed in LAYOUTS and checks that every listed id is present and is an instance of
 * the listed view class. The tests run under a plain android.app.Application, so the app's own
 * Application subclass does not run first.
 */
package net.dorlevik.hefei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

	/**
	 * Every resource that the sources name (R.type.name) resolves at the id that hefei R gives it,
	 * the toolkit and upgrade R agree with hefei R on every entry, and no written resource sits at
	 * another entry's id.
	 */
	@Test
	public void resourcesResolveAtTheirRIds() throws Exception {
		// needed starts as every type/name the sources mention; each entry is removed as it
		// resolves, so whatever is left names a resource the sources use but R lacks.
		Set<String> needed = namesInSources();
		for (Class<?> lib : new Class<?>[] { net.dorlevik.android.toolkit.R.class,
				net.dorlevik.upgrade.R.class }) {
			// Every field of every nested class of a library R must equal the hefei R field with
			// the same type and name; a missing hefei field makes hefeiId throw and fails the
			// test.
			for (Class<?> type : lib.getClasses()) {
				for (Field f : type.getFields()) {
					String name = type.getSimpleName() + "/" + f.getName();
					assertEquals(name, hefeiId(type.getSimpleName(), f.getName()), f.getInt(null));
				}
			}
		}
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field f : type.getFields()) {
				String name = type.getSimpleName() + "/" + f.getName();
				String found;
				try {
					// An R entry with no resource behind it is allowed only if no source names it;
					// remove returns true exactly when a source needs that entry, which fails the
					// assertion with "missing".
					found = res.getResourceName(f.getInt(null));
				} catch (Resources.NotFoundException e) {
					assertTrue("missing " + name, !needed.remove(name));
					continue;
				}
				// The resolved name must be package:type/name, so an id that resolves to a
				// different entry fails here.
				assertEquals("net.dorlevik.hefei:" + name, found);
				needed.remove(name);
				checked++;
			}
		}
		assertTrue("not in R: " + needed, needed.isEmpty());
		// This lower bound, and the one in namesInSources, make a scan or an R class that yields
		// too little fail instead of passing with nothing checked.
		assertTrue(checked > 400);
	}

	private static Set<String> namesInSources() throws IOException {
		// The lookbehind skips a match preceded by a word character or a dot; for example
		// R.id.title_cancle gives id/title_cancle, while android.R.id.home is not counted. Group 1
		// is the type and group 2 the name.
		Pattern ref = Pattern.compile("(?<![\\w.])R\\.(\\w+)\\.(\\w+)");
		Set<String> names = new HashSet<String>();
		// The relative path resolves against the working directory, so the test must run from the
		// module root; try-with-resources closes the walk's open directories.
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			for (Path p : (Iterable<Path>) files::iterator) {
				// Path.endsWith compares whole name elements, so only files named exactly R.java
				// are skipped, not names that merely end in R.java.
				if (!p.toString().endsWith(".java") || p.endsWith("R.java")) {
					continue;
				}
				Matcher m = ref.matcher(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
				while (m.find()) {
					names.add(m.group(1) + "/" + m.group(2));
				}
			}
		}
		assertTrue(names.size() > 250);
		return names;
	}

	private static int hefeiId(String type, String name) throws Exception {
		// Nested classes have binary names of the form R$type, so Class.forName needs the dollar
		// sign.
		return Class.forName("net.dorlevik.hefei.R$" + type).getField(name).getInt(null);
	}

	/**
	 * Each layout the code inflates holds each id the code looks up, of the type it casts it to.
	 */
	private static final String[] LAYOUTS = {
			"main", "personal_information_item_header",
			"activity_aboutus Button:title_cancle TextView:about_phone,about_web,about_version",
			"activity_fb Button:fb_cancel,fb_sure EditText:fb_code_edit TextView:fb_content_length",
			"activity_help android.webkit.WebView:help_info Button:title_cancle",
			"activity_history ListView:history_list Button:title_cancle",
			"activity_name_choose Button:name_choose_back TextView:name_choose_sure,name_choose_title"
					+ " EditText:name_choose_edit,name_choose_edit2 ListView:name_choose_listview",
			"elements_choose TextView:element_choose_text",
			"industry TextView:industry_choose",
			"activity_track View:track_cancle",
			"evaluate_dialog View:order_driver_evaluate_very_good,order_driver_evaluate_good,"
					+ "order_driver_evaluate_bad",
			"evaluation_oder Button:evaluation_driver_back,evaluation_driver_check_track,"
					+ "order_driver_call TextView:evaluation_driver_complaint,order_driver_info_name,"
					+ "order_driver_info_number,order_driver_info_company"
					+ " RatingBar:room_ratingbar,order_drive_star",
			"mytrip_list TextView:mytrip_list_time,mytrip_list_mark,mytrip_list_start,mytrip_list_end"
					+ " LinearLayout:mytrip_list_information",
			"order_cancel_dialog View:order_cancel_dialog_positive_button,"
					+ "order_cancel_dialog_negative_button",
			"origin_list TextView:origin_address,origin_address_name"
					+ " LinearLayout:origin_address_choose_listitem",
			"otherfunction RelativeLayout:other_funtion_layout TextView:other_function_info"
					+ " ImageView:other_function_image",
			"pay_main ImageView:cast,cast2,cast3 TextView:pay_text,startId,endId,start_detail,end_detail",
			"personal_infomation Button:personal_info_back ListView:personal_info_list"
					+ " LinearLayout:personal_information_sex_layout,personal_info_age_layout"
					+ " RelativeLayout:personal_info_sex_male,personal_info_sex_female,personal_info_50s,"
					+ "personal_info_60s,personal_info_70s,personal_info_80s,personal_info_90s,"
					+ "personal_info_00s",
			"personal_information_element TextView:personal_information_element_cate,"
					+ "personal_information_element_detail ImageView:personal_information_element_arrow",
			"qr_code_dialog ImageView:qr_code_image",
			"register Button:register_confirm,register_code_get"
					+ " EditText:register_phone_edit,register_authcode_edit",
			"terminal_search ImageButton:terminal_search_back TextView:terminal_search_sure"
					+ " EditText:terminal_search_edit ListView:terminal_search_list"
					+ " RelativeLayout:search_progress,search_for_home,search_for_company"
					+ " LinearLayout:search_home_and_com",
			"update TextView:tvProcess ProgressBar:pbDownload",
			"activity_baidumap android.support.v4.widget.DrawerLayout:drawer_layout"
					+ " com.baidu.mapapi.map.MapView:bmapView ListView:left_drawer"
					+ " ImageButton:baidumap_mylocation,appointment,baidumap_administrator,baidumap_voice"
					+ " TextView:baidumap_cancel,location_body,location_title,baidumap_origin_name_address,"
					+ "baidumap_terminal_name_address,baidumap_origin_terminal_distance"
					+ " Button:baidumap_edit,confirm,baidumap_taxi ImageView:location_marker"
					+ " RelativeLayout:location_balloon,baidumap_origin_layout,baidumap_terminal_layout",
			"activity_order Button:order_driver_back,order_driver_call,order_driver_check_track,"
					+ "order_driver_evalute TextView:order_driver_cancel,order_driver_info_name,"
					+ "order_driver_info_number,order_driver_info_company ImageView:order_driver_photo"
					+ " RatingBar:order_drive_star com.baidu.mapapi.map.MapView:order_driver_map"
					+ " View:order_driver_line",
			"activity_order_canceled_completed Button:unusual_order_driver_back,"
					+ "unusual_order_driver_call,unusual_order_driver_evalute"
					+ " ImageView:unusual_order_driver_photo RatingBar:unusual_order_drive_star"
					+ " TextView:unusual_order_driver_info_name,unusual_order_driver_info_number,"
					+ "unusual_order_driver_info_company,unusual_order_driver_iscanceled"
					+ " com.baidu.mapapi.map.MapView:unusual_order_driver_map View:unusual_order_driver_line",
			"activity_origin_point TextView:origin_search_sure Button:origin_search_back,"
					+ "origin_to_location ListView:origin_address_list EditText:origin_search_edit"
					+ " com.baidu.mapapi.map.MapView:origin_mapview RelativeLayout:origin_progress,"
					+ "origin_content_map,origin_edit_search_prgress_content",
			"appointment LinearLayout:appointment_detail_linearlayout,appointment_time"
					+ " RelativeLayout:appointment_detail_relativelayout ImageButton:appointment_back"
					+ " Button:appointment_start,appointment_end,appointment_sure"
					+ " TextView:appointment_detail_day,appointment_detail_date,appointment_detail_time,"
					+ "appointment_time_button,appointment_city"
					+ " net.dorlevik.hefei.utils.datetimepicker.FutureRecentTimeSelectView:"
					+ "future_recent_time_select_view",
			"personalcenter RelativeLayout:personal_itemLayout"
					+ " TextView:personal_phone,personal_name,personal_signature View:personal_line"
					+ " net.dorlevik.hefei.utils.widget.RoundImageView:personal_image",
			"personal_infomation_portrait TextView:personal_information_list_text"
					+ " ImageView:personal_information_list_arrow"
					+ " net.dorlevik.hefei.utils.widget.RoundImageView:personal_information_list_photo" };

	@Test
	public void layoutsInflateWithTheViewsTheCodeLooksUp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		LayoutInflater inflater = LayoutInflater.from(context);
		// Each spec is a layout name followed by space-separated groups of Type:id,id; a spec with
		// only a name, such as main, is checked only to inflate.
		for (String spec : LAYOUTS) {
			String[] parts = spec.split(" ");
			// The layout id is looked up in R.layout by name, and inflating with a null parent is
			// enough to build the view tree.
			View root = inflater.inflate(R.layout.class.getField(parts[0]).getInt(null), null);
			for (int i = 1; i < parts.length; i++) {
				String[] typeAndIds = parts[i].split(":");
				String type = typeAndIds[0];
				// View maps to android.view.View, a dotted name is used as it stands, and any
				// other name is looked up in android.widget; for example ListView becomes
				// android.widget.ListView.
				Class<?> cls = Class.forName(type.equals("View") ? "android.view.View"
						: type.contains(".") ? type : "android.widget." + type);
				for (String id : typeAndIds[1].split(",")) {
					View v = root.findViewById(R.id.class.getField(id).getInt(null));
					assertNotNull(parts[0] + " lacks " + id, v);
					// isInstance also accepts subclasses, so a layout may hold a subclass of the
					// listed type.
					assertTrue(parts[0] + "/" + id + " is no " + type, cls.isInstance(v));
				}
			}
		}
	}
}
