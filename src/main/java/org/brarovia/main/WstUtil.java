/*
 * Calls a remote payment service for a taxi-card account: register, top up, query balance, pay a
 * fare and change a password. Each method builds a string map with protocol version 01 and an
 * operation code, serializes it to JSON with Gson, posts it through the shared HttpsClient, logs
 * the reply and returns the raw response text unparsed. Because the map is a HashMap, field order
 * in the JSON is not fixed.
 */
package org.brarovia.main;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.brarovia.util.HttpsClient;
import org.brarovia.util.RandomStringGenerator;

/**
 * 微商通接口调用示例
 */

public class WstUtil {

	private static WstUtil instance;
	
	private Log log=LogFactory.getLog(WstUtil.class);
	
	private WstUtil(){
		
	}
	
	/**
	 * Synchronized so concurrent first calls still create only one instance.
	 */
	public static synchronized WstUtil getWstUtil(){
		if (instance==null) {
			instance=new WstUtil();
		}
		return instance;
	}
	
	/**
	 * Sample entry point that sends a single balance query and discards the reply.
	 */
	public static void main(String[] args){
		getWstUtil().queryBalance("13000000000");
	}
	
	/**
	 * 消费方法
	 * @param phone 用户手机号
	 * @param Id
	 * @param cardNo 司机的打车卡号
	 * @param money 消费金额
	 * @param extra
	 * @return 服务端返回的信息
	 */
	public String consume(String phone, String Id,String cardNo, String money, String extra){
		log.info("客户端支付打车费用，手机号为："+phone+Id+",司机卡号为："+cardNo+money);
		Gson gson = new Gson();  
		Map<String,String> requestMap=new HashMap<String,String>(); 
		requestMap.put("version", "01");
		requestMap.put("", "003");
		requestMap.put("phone",phone);//调车用户授权手机号
		requestMap.put("",Id);
		requestMap.put("driverCardNo",cardNo);//司机的打车卡号
		requestMap.put("money",money);//消费金额
		SimpleDateFormat sdf =   new SimpleDateFormat( "" );
		// The order id is the formatted current time followed by four characters from
		// RandomStringGenerator, so two orders formed in the same instant differ only in those
		// characters.
		String orderId=sdf.format(new Date())+RandomStringGenerator.getRandomStringByLength(4);
		requestMap.put("orderId",orderId);//订单号
		requestMap.put("",extra);
		requestMap.put("",sdf.format(new Date()));
		String requestMessage=gson.toJson(requestMap);
		// Any transport failure propagates unchecked from sendMessage, so nothing is logged for it
		// here.
		String responseMessage=HttpsClient.getHttpsClient().sendMessage(requestMessage);
		log.info("服务端返回的信息为："+responseMessage);
		return responseMessage;
	}
	/**
	 * 查询余额
	 * @param phone -用户手机号码
	 * @return 服务端返回的信息
	 */
	public String queryBalance(String phone){
		log.info("客户端查询余额,手机号码为："+phone);
		Gson gson = new Gson();  
		Map<String,String> requestMap=new HashMap<String,String>(); 
		requestMap.put("version", "01");
		requestMap.put("", "002");
		requestMap.put("phone",phone);//查询用户手机号
		String requestMessage=gson.toJson(requestMap);
		// The reply arrives as one string with its line breaks already removed by HttpsClient.
		String responseMessage=HttpsClient.getHttpsClient().sendMessage(requestMessage);
		log.info("服务端返回的信息为："+responseMessage);
		return responseMessage;
	}
	/**
	 * 充值
	 * @param phone-充值用户的手机号
	 * @param money-金额
	 * @return 服务端返回的信息
	 */
	public String recharge(String phone,String money){
		// The amount is passed through as given, as a string.
		log.info("客户端账户充值，手机号码为："+phone+",充值金额为："+money);
		Gson gson = new Gson();  
		Map<String,String> requestMap=new HashMap<String,String>(); 
		requestMap.put("version", "01");
		requestMap.put("", "004");
		requestMap.put("phone",phone);//充值用户授权手机号码
		requestMap.put("money",money);//金额
		String requestMessage=gson.toJson(requestMap);
		String responseMessage=HttpsClient.getHttpsClient().sendMessage(requestMessage);
		log.info("服务端返回的信息为："+responseMessage);
		return responseMessage;
	}
	/**
	 * 注册
	 * @param phone-被注册人的手机号
	 * @return 服务端返回的信息
	 */
	public String register(String phone){
		log.info("同步注册用户，手机号码为："+phone);
		Gson gson = new Gson();  
		Map<String,String> messageMap=new HashMap<String,String>(); 
		messageMap.put("version", "01");
		messageMap.put("", "001");
		messageMap.put("phone",phone);//注册用户手机号
		// The request has the same shape as the other methods; only the operation code and the
		// phone field differ.
		String message=gson.toJson(messageMap);
		String returnMessage=HttpsClient.getHttpsClient().sendMessage(message);
		log.info("服务端返回的信息为："+returnMessage);
		return returnMessage;
	}
	/**
	 * 修改密码
	 * @param oldPwd
	 * @param newPwd
	 * @param phone
	 * @return 服务端返回的信息
	 */
	public String updatePwd(String oldPwd,String newPwd,String phone){
		log.info("");
		Gson gson = new Gson();  
		Map<String,String> messageMap=new HashMap<String,String>(); 
		messageMap.put("version", "01");
		messageMap.put("", "005");
		messageMap.put("phone",phone);//注册用户手机号
		messageMap.put("",oldPwd);
		messageMap.put("",newPwd);
		String message=gson.toJson(messageMap);
		String returnMessage=HttpsClient.getHttpsClient().sendMessage(message);
		log.info("服务端返回的信息为："+returnMessage);
		return returnMessage;
	}
	
}
