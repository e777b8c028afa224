/*
 * Keeps the city list current and finds which city contains a map point. getCityList reads the
 * list file, decrypts it with Encrypt.decryptDes and parses it into the static cityVersions.
 * checkUpdate asks the server whether the stored version is current and downloads a new file in
 * the background. versionContrast chooses between waiting for a download and parsing the local
 * file. pointInsides runs a ray-casting test over each city's vertices and returns the first
 * match, and getHttpUrl turns that city's ip and port into a service URL. State lives in static
 * fields, so every caller sees the same list.
 */
package net.dorlevik.hefei.utils.city;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dorlevik.hefei.R;
import net.dorlevik.hefei.utils.communication.RequestResult;
import net.dorlevik.hefei.utils.connurl.ConnUrl;
import net.dorlevik.hefei.utils.connurl.HttpClientUtil;
import net.dorlevik.hefei.utils.encrypt.Encrypt;
import net.dorlevik.toolkit.FileUtil;
import net.dorlevik.toolkit.FileUtils;
import net.dorlevik.hefei.utils.HttpDownLoader;
import net.dorlevik.toolkit.StringUtil;
import net.dorlevik.toolkit.lazy.LongOperation;
import net.dorlevik.toolkit.ui.DialogUtil;

/**
 * 版本更新
 * 
 */
public class VersionUpdate {
	private static VersionUpdate instance = null;
	/** 城市版本默认1.0.1 **/
	public static CityVersionBean cityVersions = null;
	/**
	 * Holds the result of the last version query; longExecute writes it and reads it straight
	 * after.
	 */
	RequestResult<String> resopce = null;
	/**
	 * The scheme and the path suffix that getHttpUrl places around ip:port.
	 */
	String http = "http://";
	String feedback = "/Feedback";

	public static VersionUpdate getInstance() {
		if (instance == null) {
			instance = new VersionUpdate();
		}
		return instance;
	}

	/**
	 * Returns true when the caller should download the list itself: no local file, a file that
	 * does not parse, or an exception. Returns false once a background check has started. That
	 * check sends the stored version to the server, and uiUpdate afterwards reparses the file in
	 * full.
	 */
	public boolean checkUpdate(final Context context) {
		boolean result = true;
		try {
			if (cityVersions == null) {
				cityVersions = new CityVersionBean();
			}
			String nwPath = FileUtil.getFolder(Paramater.FOLDER_NAME).getAbsolutePath();
			FileUtils fu = new FileUtils();
			boolean isExist = fu.isFileExist(nwPath + "/"
					+ Paramater.VERSION_NAME);
			// 本地没有可用的城市列表时由调用方直接下载
			if (!isExist || !getCityList(false)) {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
		
		new LongOperation(context, new LongOperation.Execution() {
			
			@Override
			public void longExecute() {
				try {
					Map<String, String> param = new HashMap<String, String>();
					param.put("URL", ConnUrl.msgCityVersion(cityVersions.getVersion()));
					resopce = HttpClientUtil
							.performWEBSERVICEOneRow("city.action",
									param, String.class, context);
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.showLongToast(context, R.string.emptycarnofail);
				}
				try {
					// An empty answer or "-1" downloads a fresh file over the local one; any other
					// answer leaves the file as it is.
					if (StringUtil.isEmpty(resopce.getResult())) {
						HttpDownLoader.getInstance().downLoadFile(Paramater.CITY_VERSION_URL, FileUtil.getFolder(Paramater.FOLDER_NAME).getAbsolutePath(), Paramater.VERSION_NAME);
					} else if (resopce.getResult().equals("-1")) {
						HttpDownLoader.getInstance().downLoadFile(Paramater.CITY_VERSION_URL, FileUtil.getFolder(Paramater.FOLDER_NAME).getAbsolutePath(), Paramater.VERSION_NAME);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void uiUpdate() {
				getCityList(true);// 下载后的新列表
			}
		}).setShowDialog(false).execute();
		return false;
	}

	/**
	 * 获取城市列表
	 * 
	 * @param getCityList
	 * @return
	 */
	public boolean getCityList(boolean getCityList) {
		// The file is split on '#': the first record is the version and each later record is a
		// city split on '&'. With false, only the version is updated; with true, the city entries
		// are rebuilt. A missing, blank or single-record file returns false, and so does any parse
		// error, which leaves the previous entries in place.
		boolean queryResult = false;
		try {
			if (cityVersions == null) {
				cityVersions = new CityVersionBean();
			}
			FileUtils fu = new FileUtils();
			String fileData = fu.readFileSdcard(FileUtil.getFolder(Paramater.FOLDER_NAME).getAbsolutePath()+ "/" + Paramater.VERSION_NAME);
			if (StringUtil.isEmpty(fileData)) {
				return queryResult;
			}
			
			if (StringUtil.isEmpty(fileData.trim())) {
				return queryResult;
			}
			fileData = Encrypt.decryptDes(fileData.trim());
			String[] allCitys = fileData.split("#");
			// With fewer than two records there is no city data after the version, so the file
			// counts as unusable.
			if (allCitys.length <= 1) {
				return queryResult;
			}
			cityVersions.setVersion(allCitys[0]);
			if (getCityList) {
				List<CityDetailBean> cityDetailBeans = new ArrayList<CityDetailBean>();
				// The version record is visited too, but it has no '&', so datas.length is 1 and
				// it is skipped.
				for (String city : allCitys) {
					CityDetailBean tBean = new CityDetailBean();
					String[] datas = city.split("&");
					// A record with two or more fields needs at least eleven (indexes 0 to 10).
					// Otherwise the array access throws and the whole parse returns false.
					if (datas.length > 1) {
						tBean.setId(datas[0]);
						tBean.setName(datas[1]);
						tBean.setIp(datas[2]);
						tBean.setPort(datas[3]);
						tBean.setSharing(Integer.parseInt(datas[4]));
						tBean.setFixprice(Integer.parseInt(datas[5]));
						tBean.setInitial(Double.parseDouble(datas[6]));
						tBean.setLiverys(Double.parseDouble(datas[7]));
						tBean.setUnitprice(Double.parseDouble(datas[8]));
						tBean.setUnitkm(Double.parseDouble(datas[9]));
						tBean.setPlolygon(Integer.parseInt(datas[10]));
						// Fields from index 11 on are vertices written as "x,y", and a field
						// without a comma is skipped. Each value is parsed as a float and then
						// widened to double: "117.2,31.8" gives x 117.2 and y 31.8.
						if (datas.length > 11) {
							List<PointF> pointFs = new ArrayList<PointF>();
							for (int i = 11; i < datas.length; i++) {
								String[] temD = datas[i].split(",");
								if (temD.length > 1) {
									PointF tPointF = new PointF();
									tPointF.x = Float.parseFloat(temD[0]);
									tPointF.y = Float.parseFloat(temD[1]);
									pointFs.add(tPointF);
								}
							}
							tBean.setPoints(pointFs);
						}
						cityDetailBeans.add(tBean);
					}
				}
				cityVersions.setCityDetailBeans(cityDetailBeans);
			}
			queryResult = true;
		} catch (Exception e) {
			e.printStackTrace();
			queryResult = false;
		}
		return queryResult;
	}

	/**
	 * 版本对比
	 */
	public void versionContrast(Context context) {
		// If checkUpdate reports no usable local file, this waits for downLoadFile and parses only
		// when it returns 0. Otherwise it parses the current file at once, while the background
		// check may replace the file later.
		if (checkUpdate(context)) {
			int score = HttpDownLoader.getInstance().downLoadFile(Paramater.CITY_VERSION_URL, FileUtil.getFolder(Paramater.FOLDER_NAME).getAbsolutePath(), Paramater.VERSION_NAME);
			if(score==0){
				getCityList(true);
			}
		} else {
			getCityList(true);
		}

	}

	/**
	 * 获得路径
	 * 
	 * @param cityDetailBean
	 * @return
	 */
	public String getHttpUrl(CityDetailBean cityDetailBean) {
		Log.i("CarTrackActivity", "http+bean.getIp():bean.getPort()+feedback:" + http+cityDetailBean.getIp()+":"+cityDetailBean.getPort()+feedback);
		return new StringBuilder().append(http).append(cityDetailBean.getIp()).append(":").append(cityDetailBean.getPort()).append(feedback).toString();
	}

	/**
	 * 得到点对应的路径
	 * 
	 * @param context
	 * @param point
	 * @return
	 */
	public CityDetailBean pointInsides(Context context, LatLng point) {

		// Loads the list on demand when no city entries are held. If they are still missing
		// afterwards, there is nothing to search and null is returned.
		if (VersionUpdate.cityVersions == null
				|| VersionUpdate.cityVersions.getCityDetailBeans() == null) {
			versionContrast(context);
			if (VersionUpdate.cityVersions.getCityDetailBeans() == null)
				return null;
		}
		// The point's axes are placed in the same order as the stored vertices: x is longitude and
		// y is latitude.
		PointF pointF = new PointF();
		pointF.x = point.longitude;
		pointF.y = point.latitude;
		List<CityDetailBean> cBeans = VersionUpdate.cityVersions
				.getCityDetailBeans();
		// Cities are tested in list order, so where areas overlap, the city earlier in the file
		// wins.
		for (int i = 0; i < cBeans.size(); i++) {
			boolean isInPolygon = isPolygonContainPoint(pointF, cBeans.get(i));
			if (isInPolygon) {
				return cBeans.get(i);
			}
		}
		return null;

	}

	/**
	 * Even-odd ray casting counts the polygon edges crossed by a ray running right from pt; an odd
	 * count means inside. Because the y test is half-open (at least the minimum, below the
	 * maximum), a vertex shared by two edges is counted once. Example: for the square
	 * (0,0),(2,0),(2,2),(0,2) and pt (1,1), only the two vertical edges span y 1. They cross at x
	 * 2 and x 0, and only x 2 lies right of 1, so one crossing means inside.
	 */
	public boolean isPolygonContainPoint(PointF pt, CityDetailBean cBean) {

		int nCross = 0;
		if (cBean.getPoints() == null) // 没有区域边界的城市不含任何点
			return false;
		for (int i = 0; i < cBean.getPoints().size(); i++) {
			PointF p1 = cBean.getPoints().get(i);
			PointF p2 = cBean.getPoints().get((i + 1) % cBean.getPoints().size()); // 点P1与P2形成一条边（最后一个点和第一个点形成最后一条边）

			if (p1.y == p2.y) // 边P1P2是水平的
				continue;

			if (pt.y < Math.min(p1.y, p2.y)) // 射线不可能和边P1P2有交点
				continue;

			if (pt.y >= Math.max(p1.y, p2.y)) // 射线不可能和边P1P2有交点
				continue;

			// Linear interpolation along the edge. Skipping horizontal edges above keeps p2.y -
			// p1.y nonzero.
			double x = (pt.y - p1.y) * (p2.x - p1.x)
					/ (p2.y - p1.y) + p1.x;	//求交点的X坐标Xxx（利用两点式）
			if (x > pt.x) // 只统计单边交点
				nCross++;
		}
		if (nCross % 2 == 1)
			return true;
		else
			return false;

	}
	
	/**判断是否在区域内
	 * @param point
	 * @param context
	 * @return
	 */
	@Deprecated
	public boolean pointInside(Context context, LatLng point) {
		// Region-based check. The first city's vertices are scaled by 1E6 and drawn as a closed
		// Path, which is clipped to a fixed rectangle, and the point is scaled the same way and
		// tested against it. Only the first city is ever checked.
		if (VersionUpdate.cityVersions == null) {
			versionContrast(context);
		}
		CityDetailBean temBeans = VersionUpdate.cityVersions
				.getCityDetailBeans().get(0);
		Path path = new Path();
		path.moveTo((float)(temBeans.getPoints().get(0).x * 1E6), (float)(temBeans.getPoints().get(0).y * 1E6));  // 设置Path的起点  
		System.out.println("起始点  x "+(temBeans.getPoints().get(0).x * 1E6)+" y "+(temBeans.getPoints().get(0).y * 1E6));
		// A single vertex cannot enclose an area, so the result is false.
		if(temBeans.getPoints().size()>1){
			for(int i=1;i<temBeans.getPoints().size();i++){
				float x = (float)(temBeans.getPoints().get(i).x * 1E6);
				float y = (float)(temBeans.getPoints().get(i).y * 1E6);
				System.out.println(" x "+x+" Y "+y);
				path.lineTo(x, y);
			}
		}else {
			return false;
		}
		path.close(); // 闭合
		
		Region region = new Region();
		Region r = new Region(new Rect(77752000, 17618800, 135032000, 53686800));
		region.setPath(path, r);
		// The (int) casts truncate the scaled coordinates, so a point very close to an edge may
		// land on either side.
		boolean contains = region.contains((int)(point.longitude * 1E6), (int)(point.latitude * 1E6));
		System.out.println("结果 "+contains);
		return contains;
	}


	/**
	 * Builds a fixed ten-vertex polygon inside a clip region from 1 to 100 and returns whether it
	 * contains (10, 12); no city data is involved.
	 */
	public boolean checkPath() {
		Region region = new Region();  
        Region r = new Region(1, 1, 100, 100);  
        Path path = new Path();
        path.moveTo(1, 1);
        path.lineTo(1, 13); 
        path.lineTo(2, 23); 
        path.lineTo(3, 33); 
        path.lineTo(22, 83); 
        path.lineTo(30, 91);   
        path.lineTo(40, 61);   
        path.lineTo(50, 31); 
        path.lineTo(60, 11);
        path.lineTo(70, 1);  
        path.close(); 
        region.setPath(path, r);
        boolean b = region.contains(10, 12);
		return b;
	}

}
