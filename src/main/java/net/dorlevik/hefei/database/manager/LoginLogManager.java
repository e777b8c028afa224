package net.dorlevik.hefei.database.manager;

import java.util.List;

import net.dorlevik.hefei.beans.LoginLog;
import net.dorlevik.hefei.database.dao.LoginlogDao;

public class LoginLogManager {

	private static LoginLogManager manager;
	private LoginlogDao dao = new LoginlogDao();

	/**
	 * get manager instance
	 */
	public static LoginLogManager getInstance() {
		if (null == manager) {
			manager = new LoginLogManager();
		}
		return manager;
	}

	/***
	 * 添加用户登录日志信息
	 * 
	 * @param info
	 *            LoginLog javabean
	 */
	public void add(LoginLog info) {
		// Forwards to the DAO, and the inserted row's id is discarded.
		dao.insert(info);
	}

	public void update(LoginLog info) {
		dao.update(info);
	}

	/***
	 * 获取用户登录日志信息
	 * 
	 * @return LoginLog javabean
	 */
	public LoginLog getLoginInfo(String phone) {
		// Single-record lookup by phone. getLoginInfos returns every record the DAO finds for it.
		return dao.getLoginLog(phone);
	}

	/***
	 * 获取用户登录日志信息
	 * 
	 * @return list of LoginLog javabeans
	 */
	public List<LoginLog> getLoginInfos(String phone) {
		return dao.getLoginLogs(phone);
	}

}
