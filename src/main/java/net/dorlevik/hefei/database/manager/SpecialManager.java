/*
 * Stores special addresses by type through one SpecialDao behind a lazily created shared instance.
 * insertOrUpdate chooses between insert and update by looking up the stored entry of the same
 * type.
 */
package net.dorlevik.hefei.database.manager;

import java.util.List;

import net.dorlevik.hefei.beans.SpecialAddress;
import net.dorlevik.hefei.database.dao.SpecialDao;

public class SpecialManager {
	private SpecialDao dao = null;
	private static SpecialManager instance;

	public SpecialManager() {
		dao = new SpecialDao();
	}

	public static SpecialManager getInstance() {
		if (null == instance) {
			instance = new SpecialManager();
		}
		return instance;
	}

	/**
	 * add a special address
	 * 
	 * @param special
	 */
	public long insert(SpecialAddress special) {
		// A null address returns -1 without a DAO call.
		if (null == special)
			return -1;
		return dao.insert(special);
	}

	public void update(SpecialAddress special) {
		dao.update(special);
	}

	/**
	 * query special address by type
	 * 
	 * @param type
	 */
	public SpecialAddress queryByType(int type) {
		return dao.queryByType(type);
	}

	public List<SpecialAddress> queryAll() {
		return dao.queryAll();
	}

	/**
	 * 更新或新增特殊地址信息
	 * 
	 * @param special
	 */
	public void insertOrUpdate(SpecialAddress special) {
		if (null == special) {
			return;
		}
		SpecialAddress o = dao.queryByType(special.getType());
		// A stored entry whose address is null counts as missing, so another row is inserted for
		// that type instead of updating the existing one.
		if (null == o || o.getAddress() == null) {
			dao.insert(special);
			return;
		}
		if (null != o && o.getAddress() != null) {
			dao.update(special);
		}
	}

}
