/*
 * Lazily created shared front for UserInfoDao. add, update and the three lookups forward directly,
 * while checkUserInfo validates a bean locally without touching the database.
 */
package net.dorlevik.hefei.database.manager;

import net.dorlevik.hefei.beans.UserInfo;
import net.dorlevik.hefei.database.dao.UserInfoDao;
import net.dorlevik.toolkit.StringUtil;

public class UserInfoManager {
	private static UserInfoManager manager = null;
	private UserInfoDao dao = null;

	public UserInfoManager() {
		dao = new UserInfoDao();
	}

	/**
	 * get manager instance
	 */
	public static UserInfoManager getInstance() {
		if (null == manager) {
			manager = new UserInfoManager();
		}
		return manager;
	}

	/**
	 * 添加用户个人信息
	 * 
	 * @param info
	 *            UserInfo javabean
	 */
	public long add(UserInfo info) {
		return dao.insert(info);
	}

	public void update(UserInfo info) {
		dao.update(info);
	}

	/***
	 * 根据手机号码获取用户个人信息
	 * 
	 * @param phone
	 */
	public UserInfo query(String phone) {
		return dao.queryByPhone(phone);
	}

	/***
	 * 根据用户customerid获取用户个人信息
	 * 
	 * @param customerid
	 */
	public UserInfo queryById(String customerid) {
		return dao.queryByCustomId(customerid);
	}

	/***
	 * 获取用户个人信息
	 * 
	 * @return UserInfo javabean
	 */
	public UserInfo queryOnly() {
		// Returns the first row of the whole table regardless of phone, or null when it is empty.
		return dao.query();
	}

	/**
	 * Passes only when the telephone is exactly 11 characters and the customer id is not empty by
	 * StringUtil.isEmpty; a 10-character number fails. A null telephone throws in length(), and
	 * the catch prints it and falls through to false.
	 */
	public boolean checkUserInfo(UserInfo usr) {
		try {
			if (null != usr) {
				if (usr.getTelephone().length() != 11) {

					return false;
				}
				if (StringUtil.isEmpty(usr.getCustomerId())) {

					return false;
				}
			} else {

				return false;
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

}
