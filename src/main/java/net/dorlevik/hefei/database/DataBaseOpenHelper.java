/*
 * Opens and versions the app's local SQLite database as one helper shared across the process. init
 * must store a Context before the first getInstance call. getInstance then builds the helper, and
 * its constructor opens the database, which runs onCreate on a new file or onUpgrade when the
 * stored version is below VERSION. The opened writable and readable handles are cached in fields
 * and handed out by getWrit and getRead. The transaction methods act on the writable handle, so
 * every caller shares its transaction state, and deleteDatabase also relies on the Context stored
 * by init.
 */
package net.dorlevik.hefei.database;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import net.dorlevik.toolkit.Logger;

public class DataBaseOpenHelper extends SQLiteOpenHelper {

    /**
     * Set only by init. Used by getInstance and deleteDatabase.
     */
    private static Context context;

    private static Logger logger = Logger.get(DataBaseOpenHelper.class);

    /**
     * File name passed both to SQLiteOpenHelper and to Context.deleteDatabase; the two must agree,
     * or deletion targets a different file.
     */
    private static String DBNAME = "taxi_db";

    /**
     * Schema version; raising it makes the next open call onUpgrade with the stored number, for
     * example oldVersion 1 and newVersion 2.
     */
    private final static int VERSION = 2;

    /**
     * Created lazily by getInstance and never reset, so every caller after the first shares the
     * same helper and its cached handles.
     */
    private static DataBaseOpenHelper instance = null;

    /**
     * Opening both handles here means onCreate or onUpgrade runs during construction. If opening
     * fails, the stack trace is printed and the fields stay null, so getWrit and getRead then
     * return null.
     */
    public DataBaseOpenHelper(Context context) {
        this(context, DBNAME, null, VERSION);
        try {
            writable = getWritableDatabase();
            readable = getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DataBaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * When init was never called, the IllegalStateException is caught by the surrounding catch and
     * printed, and null is returned instead of a helper.
     */
    public static DataBaseOpenHelper getInstance() {
        try {
            if (instance == null) {
                if (context == null)
                    throw new IllegalStateException("context can't be null");
                instance = new DataBaseOpenHelper(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }


    protected SQLiteDatabase writable;
    protected SQLiteDatabase readable;

    public SQLiteDatabase getWrit() {
        return writable;
    }

    public SQLiteDatabase getRead() {
        return readable;
    }

    /**
     * Must run before the first getInstance or deleteDatabase; it only stores the reference and
     * opens nothing.
     */
    public static void init(Context context) {
        DataBaseOpenHelper.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("LEO", "------");
        // IF NOT EXISTS lets onUpgrade call this method again on a database that already has these
        // tables; existing tables keep their old columns and are not altered. Coordinate columns
        // declared blob accept whatever value is bound, since SQLite types columns by affinity.
        db.execSQL("CREATE TABLE IF NOT EXISTS order_info(" + "id integer primary key autoincrement," + "telephone varchar(30)," + "callBackPhoneNumber varchar(30)," + "name varchar(20)," + "userCarTime varchar(40)," + "pickupPlace text," + "road text," + "gender integer," + "onCarRoadNumber text," + "crossRoad text," + "personNumber integer," + "lat blob," + "lon blob," + "customerId text," + "destn text,"+ "destnLon blob,"+ "destnLat blob,"+"imei text,"+"mark text,"+ "orderid text,"+"state integer,"+"carno text" + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS order_taxi(" + "id integer primary key autoincrement," + "orderid varchar(20)," + "carphone varchar(30)," + "driverphone varchar(30) , " + "licensenumber varchar(30)," + "drivername varchar(20)," + "companyName varchar(60)," + "identity varchar(20)," + "totalreceive varchar(20)," + "totalsnatch varchar(20)," + "level integer" + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS order_tem (" + "id integer primary key autoincrement," + "orderid varchar(20)," + "oid integer, " + "orderstaus integer," + "ordertime varchar(40)," + "ordertype integer," + "userid varchar(30)" + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS order_more (" + "id integer primary key autoincrement," + "orderid varchar(20)," + "oid integer, " + "merger integer," + "tips integer,"
                + "deadPrice integer," + "wait integer," + "category integer," + "ordertype integer" + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS assess_info (" + "id integer primary key autoincrement," + "orderid varchar(30)," + "carno text, " + "serviceevaluate integer,"
                + "complain integer," + "asstime varchar(40)," + "assesscount integer," + "asschangetime varchar(40)" + ")");
        // 如果用户手机端的需要注册的信息，需要添加
        db.execSQL("CREATE TABLE IF NOT EXISTS user_info ("
                + "id integer primary key autoincrement,"
                + "telephone varchar(22),"
                + "name varchar(20),"
                + "gender INTEGER , "
                + "password varchar(100),"
                + "imei varchar(30),"
                + "language integer,"
                + "url text,"
                + "time varchar(40),"
                + "receipt text,"
                + "customerid varchar(30),"
                + "age text,"
                + "signature text,"
                + "industry text,"
                + "company text,"
                + "profession text,"
                + "photo blob,"
                + "home_address text,"
                + "home_lon blob,"
                + "home_lat blob,"
                + "company_address text,"
                + "company_lon blob,"
                + "company_lat blob"
                + ")");
        // 登录日志保存
        db.execSQL("CREATE TABLE IF NOT EXISTS login_log ("
                + "id integer primary key autoincrement,"
                + "time varchar(40),"
                + "lat REAL, "
                + "lng REAL, "
                + "phone varchar(22),"
                + "url text"
                + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS order_sequence ("
                + "id integer primary key autoincrement,"
                + "orderid varchar(30),"
                + "typeid INTEGER,"
                + "operationkey INTEGER,"
                + "operationvalue text,"
                + "createdatetime varchar(40), "
                + "retain text"
                + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS terminal ("
                + "id integer primary key autoincrement,"
                + "address text,"
                + "address_name text,"
                + "pointlon blob,"
                + "pointlat blob"
                + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS special_address ("
                + "id integer primary key autoincrement,"
                + "type INTEGER,"
                + "address text,"
                + "address_name text,"
                + "pointlon blob,"
                + "pointlat blob"
                + ")");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.i("LEO","database onUpgrade");

        // The table is created and then dropped at once, so after an upgrade param_info does not
        // exist, whatever the previous state was.
        db.execSQL("CREATE TABLE IF NOT EXISTS param_info ("
                + "id integer primary key autoincrement,"
                + "type INTEGER"
                + ")");

        db.execSQL("DROP TABLE IF EXISTS param_info");

        Log.i("LEO","databases is onUpgrade");

        // Re-running onCreate adds any tables the old version lacked; rows in existing tables are
        // left as they are.
        onCreate(db);

    }

    /**
     * 删除数据库.
     */
    public boolean deleteDatabase() {
        // Returns false when the file could not be removed, or when the stored Context is null and
        // the resulting NullPointerException is caught.
        boolean out = false;
        try {
            out = context.deleteDatabase(DBNAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    public void dropOrALterTable(String addressTable, Activity context2) {
    }

    /**
     * 开始事务.
     */
    public void beginTransaction() {
        // Each transaction method goes through writable, so these throw a NullPointerException if
        // the constructor could not open the database.
        writable.beginTransaction();
    }

    /**
     * 设置事务处理成功，不设置会自动回滚不提交，必须开始事务后才能调用.
     */
    public void setTransactionSuccessful() {
        writable.setTransactionSuccessful();
    }


    /**
     * 结束一次事务
     */
    public void endTransaction() {
        writable.endTransaction();
    }

    /**
     * 判断是否在一个事务中.
     */
    public boolean inTransaction() {
        return writable.inTransaction();
    }

}
