/*
 * Wraps one AssessDao behind a lazily created shared instance. addOrUpdate keeps one assessment
 * per order id: it looks up the stored record and either updates it with an incremented count or
 * inserts the new one.
 */
package net.dorlevik.hefei.database.manager;

import net.dorlevik.hefei.beans.Assess;
import net.dorlevik.hefei.database.dao.AssessDao;

public class AssessManager {
	private static AssessManager manager = null;
	private AssessDao dao = new AssessDao();

	/**
	 * get manager instance
	 */
	public static AssessManager getInstance() {
		if (null == manager) {
			manager = new AssessManager();
		}
		return manager;
	}

	public long insert(Assess assess) {
		return dao.insert(assess);
	}

	public void update(Assess assess) {
		dao.update(assess);
	}

	/**
	 * 更新或添加评价数据，计算单个订单评价次数
	 * 
	 * @param assess
	 */
	public void addOrUpdate(Assess assess) {
		Assess as = queryByOrderId(assess.getOrderid());
		// 存在更新评价次数
		if (null != as) {
			// Example: a stored count of 2 makes the incoming assessment save with 3; copying the
			// stored id makes update target that same row. The insert branch keeps whatever count
			// the caller set.
			int assesscount = as.getAssesscount();
			assess.setAssesscount(assesscount + 1);
			assess.setId(as.getId());
			update(assess);
		} else {
			// 不存在添加
			insert(assess);
		}
	}

	public Assess queryByOrderId(String orderid) {
		return dao.queryByOrderId(orderid);
	}

}
