/*
 * Builds the request strings the app sends to its server. Each public method joins a msgId from
 * MessageId with key=value pairs and URL-encodes free-text values. It then logs the plaintext,
 * passes it through Encrypt.encryptDes and prefixes MAIN, so every result is "main.action?values="
 * followed by the encrypted query. Most methods append the clientId from Preferences before
 * encrypting. Register, verification code, registration receipt and city-version do not. Every
 * method declares throws Exception, so encoding, parsing or encryption failures reach the caller.
 */
package net.dorlevik.hefei.utils.connurl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;

import java.net.URLEncoder;

import net.dorlevik.hefei.StaticValues;
import net.dorlevik.hefei.beans.EmptyCar;
import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.beans.UserInfo;
import net.dorlevik.hefei.utils.DateUtil;
import net.dorlevik.hefei.utils.MyCoordinateUtil;
import net.dorlevik.hefei.utils.encrypt.Encrypt;
import net.dorlevik.hefei.utils.preferences.Preferences;
import net.dorlevik.toolkit.Logger;
import net.dorlevik.toolkit.MD5;

// 功能：发送服务器数据URL的封装
public class ConnUrl {
    private static Logger logger = Logger.get(ConnUrl.class);
    /**
     * This is the prefix of every returned string. The encrypted payload goes directly after
     * values= with no further encoding in this class.
     */
    private static String MAIN = "main.action?values=";
    private static String MAINADD = MAIN + "msgId=";

    // 功能：获取客户端ID参数
    private static String getClientid() {
        // StaticValues.context must be an Activity when this runs, because any other type makes
        // the cast throw ClassCastException. The result starts with & so it can go straight after
        // the last pair.
        String clientId = Preferences.getClientId((Activity) StaticValues.context);
        return "&clientId=" + clientId;
    }

    // 功能：封装用户注册URL
    public static String msgUserInfoConn(UserInfo user) throws Exception {
        // The password is sent as its MD5 digest. The name is URL-encoded in UTF-8, while
        // telephone, gender, language and receipt are inserted as they are.
        String URL = "msgId=" + MessageId.REGISTER + "&telephone=" + user.getTelephone()
                + "&name=" + URLEncoder.encode(user.getName(), "UTF-8") + "&password="
                + MD5.encrypt(user.getPassword()) + "&gender="
                + user.getGender() + "&language=" + user.getLanguage()
                + "&proving=" + user.getReceipt();
        // The regex replaces everything from &password= up to the next & with ***, so the digest
        // never reaches the log.
        logger.i("加密前的注册: " + URL.replaceAll("&password=[^&]*", "&password=***"));
        // No clientId is appended here, unlike the update and login builders.
        URL = MAIN + Encrypt.encryptDes(URL);
        return URL;
    }

    // 功能：封装用户修改信息URL
    public static String msgUserInfoConnUpdate(UserInfo user) throws Exception {
        String URL = "msgId=" + MessageId.UPDATEUSER + "&telephone=" + user.getTelephone()
                + "&name=" + URLEncoder.encode(user.getName(), "UTF-8") + "&password="
                + MD5.encrypt(user.getPassword()) + "&gender="
                + user.getGender() + "&language=" + user.getLanguage();
        logger.i("加密前的修改信息: " + URL.replaceAll("&password=[^&]*", "&password=***"));
        // The clientId is added after logging, so the log line omits it while the encrypted text
        // includes it.
        URL = MAIN + Encrypt.encryptDes(URL + getClientid());
        return URL;
    }

    // 功能：用户登录URL模拟
    public static String msgUserInfoConnLogin(UserInfo user) throws Exception {
        String URL = "msgId=" + MessageId.LOGIN + "&telephone=" + user.getTelephone()
                + "&password=" + MD5.encrypt(user.getPassword());
        logger.i("加密前的登录: " + URL.replaceAll("&password=[^&]*", "&password=***"));
        URL = MAIN + Encrypt.encryptDes(URL + getClientid());
        return URL;
    }

    // 功能：封装目的地URL
    public static String msgDestinationConn(String name) throws Exception {
        // UTF-8 encoding stops an & or = inside the search name from splitting the query. A null
        // name makes URLEncoder throw NullPointerException.
        String URL = "msgId=" + MessageId.GETDEST + "&name=" + URLEncoder.encode(name, "UTF-8");
        logger.i("加密前的目的地: " + URL);
        URL = MAIN + Encrypt.encryptDes(URL + getClientid());
        return URL;
    }

    // 功能：封装附近地标URL
    public static String msgNearMarkConn(double lng, double lat, int radius)
            throws Exception {
        // Doubles use Java's default formatting. For example, lng 117.25, lat 31.83 and radius 500
        // give &lon=117.25&lat=31.83&radius=500.
        String URL = "msgId=" + MessageId.NEARBYMARK + "&lon=" + lng + "&lat=" + lat
                + "&radius=" + radius;
        logger.i("加密前的地标: " + URL);
        URL = MAIN + Encrypt.encryptDes(URL + getClientid());
        return URL;
    }

    // 功能：封装地图上显示附近车辆URL
    public static String msgNearEmptyCar(EmptyCar taxi) throws Exception {
        // The status is fixed at 0 for this request. Coordinates, radius and customerId come from
        // the EmptyCar bean unchanged.
        String URL = "msgId=" + MessageId.NEARBYCAR + "&lon=" + taxi.getLon() + "&lat="
                + taxi.getLat() + "&status=0" + "&radius=" + taxi.getRadius()
                + "&customerId=" + taxi.getCustomerId();
        logger.i("加密前的附近空车: " + URL);
        URL = MAIN + Encrypt.encryptDes(URL + getClientid());
        return URL;
    }

    // 功能：封装封装招车追踪URL
    public static String msgGetCarInfo(String carno, String userId)
            throws Exception {
        // The carno is URL-encoded, while userId is inserted as it is under the key customerId.
        String URL = "msgId=" + MessageId.ORDERTRACK + "&carno="
                + URLEncoder.encode(carno, "UTF-8") + "&customerId=" + userId;
        logger.i("加密前的招车追踪: " + URL);
        URL = MAIN + Encrypt.encryptDes(URL + getClientid());
        return URL;
    }

    // 功能：封装中标车辆回放URL
    public static String msgGetTrackInfo(String orderId) throws Exception {
        String URL = "msgId=" + MessageId.ORDERTRACKPLAYBACK + "&orderid=" + orderId;
        logger.i("加密前的中标车辆轨迹回放：" + URL);
        URL = MAIN + Encrypt.encryptDes(URL + getClientid());
        return URL;
    }

    // 功能：封装取消订单URL
    public static String msgOrderCancel(String orderId, int reason)
            throws Exception {
        // The reason is written as a decimal integer under cancelCause.
        String URL = "msgId=" + MessageId.CEASEORDER + "&orderid=" + orderId
                + "&cancelCause=" + reason;
        logger.i("加密前的取消订单: " + URL);
        URL = MAIN + Encrypt.encryptDes(URL + getClientid());
        return URL;
    }

    // 功能：封装获取订单状态URL
    public static String msgGetOrderState(String orderid) throws Exception {
        // For orderid "42", the plaintext becomes
        // msgId=<GETORDERSTATE>&orderid=42&clientId=<stored id> before encryption.
        String URL = "msgId=" + MessageId.GETORDERSTATE + "&orderid=" + orderid;
        logger.i("加密前的获取订单状态: " + URL);
        URL = MAIN + Encrypt.encryptDes(URL + getClientid());
        return URL;
    }

    // 功能：封装订单URL
    public static String msgOrderConn(Order o) throws Exception {
        // Order keeps its coordinates as strings. A null or non-numeric value makes parseDouble
        // throw before any URL is built.
        double lat = Double.parseDouble(o.getLat());
        double lon = Double.parseDouble(o.getLon());
        LatLng latlng = new LatLng(lat, lon);
        Log.i("zhenlong", "Baidulat:" + lat + "Baidulon" + lon);
        // The point is converted by MyCoordinateUtil.Baidu09ToWGS84, so the lat and lon pairs
        // carry the converted values rather than the ones stored in the Order.
        latlng = MyCoordinateUtil.Baidu09ToWGS84(latlng);
        Log.i("zhenlong", "wgs84 lat:" + latlng.latitude + "wgs84 lon:"
                + latlng.longitude);
        // The userCarTime must parse as a long, which DateUtil.getMyDate then formats. The
        // telephone pair repeats callBackPhoneNumber.
        String URL = "msgId=" + MessageId.TOORDER
                + "&id="
                + o.getId()
                + "&name="
                + URLEncoder.encode(o.getName(), "UTF-8")
                + "&callBackPhoneNumber="
                + o.getCallBackPhoneNumber()
                + "&pickupPlace="
                + URLEncoder.encode(o.getPickupPlace(), "UTF-8")
                + "&destn="
                + URLEncoder.encode(o.getDestn(), "UTF-8")
                + "&userCarTime="
                + DateUtil.getMyDate(Long.parseLong(o.getUserCarTime()))
                + "&personNumber="
                + o.getPersonNumber()
                + "&lat="
                + String.valueOf(latlng.latitude)
                + "&lon="
                + String.valueOf(latlng.longitude)
                + "&customerId="
                + o.getCustomerId()
                + "&gender="
                + o.getGender()
                + "&telephone=" + o.getCallBackPhoneNumber();

        Log.i("zhenlong", "1111111111111111");

        // The optional road, onCarRoadNumber and mark pairs are appended only when non-empty, so
        // empty values are never sent.
        if (!TextUtils.isEmpty(o.getRoad())) {
            URL += "&road=" + URLEncoder.encode(o.getRoad(), "UTF-8");
        }
        if (!TextUtils.isEmpty(o.getOnCarRoadNumber())) {
            URL += "&onCarRoadNumber="
                    + URLEncoder.encode(o.getOnCarRoadNumber(), "UTF-8");
        }
        if (!TextUtils.isEmpty(o.getMark())) {
            URL += "&mark=" + URLEncoder.encode(o.getMark(), "UTF-8");
        }
        // Both destination coordinates are written whenever either one is non-empty, each as
        // whatever its getter returns.
        if (!TextUtils.isEmpty(o.getDestnLon())
                || !TextUtils.isEmpty(o.getDestnLat())) {
            URL += "&destnLon=" + o.getDestnLon() + "&destnLat="
                    + o.getDestnLat();
        }
        if (!TextUtils.isEmpty(o.getDestn())) {
            URL += "&destn=" + URLEncoder.encode(o.getDestn(), "UTF-8");
        }

        // The extra-options block adds six pairs together when getOrderMore is present. Booking
        // takes its value from getOrdertype.
        if (o.getOrderMore() != null) {
            URL += "&merger="

                    + o.getOrderMore().getMerger()

                    + "&tips=" + o.getOrderMore().getTips() + "&deadPrice="

                    + o.getOrderMore().getDeadPrice() + "&wait="

                    + o.getOrderMore().getWait() + "&category="

                    + o.getOrderMore().getCategory() + "&booking="

                    + o.getOrderMore().getOrdertype();

        }

        // The string is turned into ISO-8859-1 bytes and decoded as GBK before logging and
        // encryption. ASCII characters, which include all URL-encoded values, come through
        // unchanged.
        String newURL = new String(URL.getBytes("ISO-8859-1"), "gbk");
        logger.i("加密前的下单: " + newURL);
        URL = MAIN + Encrypt.encryptDes(newURL + getClientid());
        return URL;
    }

    // 功能：封装评价URL
    public static String msgAssessSubmit(String orderid, String carNo,
                                         int serviceEvaluate) throws Exception {
        // The serviceEvaluate is sent as a plain integer alongside the order id and car number.
        String URL = "msgId=" + MessageId.ASSESS + "&orderid=" + orderid + "&carNo=" + carNo
                + "&serviceEvaluate=" + serviceEvaluate;
        logger.i("加密前的订单评价: " + URL);
        URL = MAIN + Encrypt.encryptDes(URL + getClientid());
        return URL;
    }

    // 功能：封装订单重拨URL
    public static String msgOrderSubmit(String orderId, int type, int price,
                                        int personNumber) throws Exception {
        // For example, arguments ("A1", 1, 20, 2) give
        // msgId=<ORDERRETRY>&orderid=A1&personNumber=2&type=1&price=20.
        String URL = "msgId=" + MessageId.ORDERRETRY + "&orderid=" + orderId;
        URL += "&personNumber=" + personNumber + "&type=" + type + "&price="
                + price;
        logger.i("加密前的订单重试: " + URL);
        URL = MAIN + Encrypt.encryptDes(URL + getClientid());
        return URL;
    }


    // 功能：封装获取验证码URL
    public static String msgCode(String phone) throws Exception {

        String URL = "msgId=" + MessageId.CODE + "&telephone=" + phone;
        logger.i("加密前获取验证码: " + URL);
        // This is encrypted without a clientId, like the registration builder.
        URL = MAIN + Encrypt.encryptDes(URL);

        return URL;
    }

    // 功能：封装注册成功回执URL
    public static String msgPhone(String phone) throws Exception {

        String URL = "msgId=" + MessageId.SUCCESSREG + "&telephone=" + phone;
        logger.i("加密前注册成功回执码: " + URL);
        // No clientId is appended, so this can be built from the phone number alone.
        URL = MAIN + Encrypt.encryptDes(URL);

        return URL;
    }

    // 功能：封装城市列表版本URL
    public static String msgCityVersion(String version) throws Exception {

        String URL = "msgId=" + MessageId.CITYLISTVERSION + "&version=" + version;
        logger.i("加密前城市列表版本: " + URL);
        // The version string is inserted without encoding and without a clientId.
        URL = MAIN + Encrypt.encryptDes(URL);

        return URL;
    }

    // 功能：封装反馈URL
    public static String msgFeedBack(String content, String phone)
            throws Exception {
        // The feedback text is URL-encoded, while phone is inserted as it is.
        String URL = "msgId=" + MessageId.FEEDBACK + "&telephone=" + phone
                + "&feedbackcontent=" + URLEncoder.encode(content, "UTF-8");
        // The plaintext is logged twice, once through Android Log and once through logger.
        Log.i("DadiFBActivity", "URL:" + URL);
        logger.i("加密前反馈: " + URL);
        URL = MAIN + Encrypt.encryptDes(URL + getClientid());

        return URL;
    }
}
