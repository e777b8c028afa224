/*
 * Groups fixed strings shared with the server. The inner class actiontype holds request endpoint
 * names, most ending in .action, though TRACKINFO ends in .info. The inner class responseType
 * holds status strings. All of these are compile-time constants, so any change must match what the
 * server expects.
 */
package net.dorlevik.hefei.utils.communication;

// 功能：键入再服务器中的部分参数封装
public class Parameters {


    // 功能：服务请求类型
    public final static class actiontype {
        /**
         * These are the endpoint names for login and auto-registration by mobile.
         * TEXTREGISTER96096 is a separate auto-register endpoint.
         */
        public static final String TEXTLOGIN = "checkLoginByMobile.action";
        public static final String TEXTREGISTER = "checkAutoRegisterByMobile.action";
        public static final String TEXTREGISTER96096 = "checkAutoRegisterByMobileInfoCenter.action";
        // 目的地关键字搜索
        public static final String DESTINATION = "markByName.action";
        // 临近的地标
        public static final String NEARMARK = "markByLonAndLat.action";
        // 提交订单
        public static final String ORDER = "OrderformByMobile.action";
        // 取消订单
        public static final String CANCELPHONE = "orderCancelPhone.action";
        // 订单评价
        public static final String ASSESS = "assess.action";
        // 订单重拨
        public static final String UPDATEORDER = "updateorder.action";
        // 附近的空车
        public static final String SEEKCAR = "regionSeekCar.action";
        // 引导地址
        public static final String TRACKINFO = "track.info";
        // 获取订单状态
        public static final String ORDERSTATE = "OrderformByState.action";
        // 修改个人信息
        public static final String UPDATEINFO = "updateCustomer.action";
        // 按车牌号查询车辆
        public static final String QUERYCAR = "queryCarByCarno.action";

        /**
         * Endpoint names for fetching an order id and the city data.
         */
        public static final String GETORDERID = "getOrderId.action";
        public static final String CITYVERSION = "city.action";
    }

    // 功能：服务器响应信息
    public static final class responseType {

        /**
         * The value of each constant equals its name, so it reads the same in logs as in code.
         */
        public static final String NO_INTERNET = "NO_INTERNET";
        public static final String SUCCESS = "SUCCESS";
    }
}
