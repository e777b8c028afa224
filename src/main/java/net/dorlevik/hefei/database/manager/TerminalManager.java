/*
 * Lazily created shared wrapper around one TerminalDao. insert returns -1 and update does nothing
 * when given null; query returns the DAO's queryTenByLately list.
 */
package net.dorlevik.hefei.database.manager;

import java.util.List;

import net.dorlevik.hefei.beans.Terminal;
import net.dorlevik.hefei.database.dao.TerminalDao;

public class TerminalManager {
	private TerminalDao dao = null;
	private static TerminalManager instance;

	public TerminalManager() {
		dao = new TerminalDao();
	}

	public static TerminalManager getInstance() {
		if (null == instance) {
			instance = new TerminalManager();
		}
		return instance;
	}

	/**
	 * add a terminal
	 * 
	 * @param info
	 */
	public long insert(Terminal info) {
		if (null == info) {
			return -1;
		}
		return dao.insert(info);
	}

	public void update(Terminal info) {
		if (null != info) {
			dao.update(info);
		}
	}

	public List<Terminal> query() {
		return dao.queryTenByLately();
	}

}
