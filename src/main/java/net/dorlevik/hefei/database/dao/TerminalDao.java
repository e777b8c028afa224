/*
 * Keeps a list of terminal addresses in the terminal table, each one identified by the pair of
 * address and address name. Insert first deletes any row with the same pair, so adding an address
 * again replaces the old row instead of adding a duplicate. Lookup, delete and update all match on
 * that same pair. queryTenByLately returns the rows with the highest ids, and rows are mapped back
 * without their id.
 */
package net.dorlevik.hefei.database.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.hefei.beans.Terminal;
import net.dorlevik.hefei.database.SimpleValues;
import net.dorlevik.toolkit.StringUtil;
import net.dorlevik.toolkit.db.CursorUtil;

public class TerminalDao extends BasicDao {

	private static String TABLE_NAME="terminal";
	
	private static String FIELD_ID="id";
	private static String FIELD_ADDRESS="address";
	private static String FIELD_ADDRESS_NAME="address_name";
	private static String FIELD_POINTLON="pointlon";
	private static String FIELD_POINTLAT="pointlat";
	
	private static final String[] FIELDS={FIELD_ID,FIELD_ADDRESS,FIELD_ADDRESS_NAME,FIELD_POINTLON,FIELD_POINTLAT};
	
	public long insert(Terminal terminal){
		// Removes any row with the same address and name before inserting, which keeps at most one
		// row per pair.
		Terminal t = queryByNameAndAddress(terminal);
		if(t!=null){
			delete(t);
		}
		SimpleValues sv=new SimpleValues();
		sv.putAll(FIELDS, null,terminal.getAddress(),terminal.getAddressName(),terminal.getPointLon(),terminal.getPointLat());
		long id=writer.insert(TABLE_NAME, null, sv.values);
		return id;
	}
	
	public Terminal queryByNameAndAddress(Terminal terminal){
		Terminal t=null;
		// A null terminal skips the query and yields null; when several rows match, the last one
		// is kept.
		if(terminal!=null){
			Cursor cursor=reader.rawQuery("select * from "+TABLE_NAME+" where "+FIELD_ADDRESS+"=? and "+FIELD_ADDRESS_NAME+"=?",StringUtil.toArray(terminal.getAddress(),terminal.getAddressName()));
			while(cursor.moveToNext()){
				t=cursorToTerminal(cursor);
			}
			closeCursor(cursor);
		}
		return t;
	}
	
	public void delete(Terminal terminal){
		// Deletes every row whose address and name both equal the bean's.
		writer.delete(TABLE_NAME, " "+FIELD_ADDRESS+"=?"+" and "+FIELD_ADDRESS_NAME+"=? ", StringUtil.toArray(terminal.getAddress(),terminal.getAddressName()));
	}
	
	public void update(Terminal terminal){
		SimpleValues sv=new SimpleValues();
		sv.putAll(FIELDS, null,terminal.getAddress(),terminal.getAddressName(),terminal.getPointLon(),terminal.getPointLat());
		// Matches on the pair of address and name, as delete does.
		writer.update(TABLE_NAME, sv.values, FIELD_ADDRESS+"=? and "+FIELD_ADDRESS_NAME+"=?", StringUtil.toArray(terminal.getAddress(),terminal.getAddressName()));
	}
	
	public List<Terminal> queryTenByLately(){
		List<Terminal> list=new ArrayList<Terminal>();
		// Returns at most ten rows, highest id first, and fewer when the table holds fewer.
		Cursor cursor=reader.rawQuery("select * from "+TABLE_NAME+" order by "+FIELD_ID+" desc limit 10", null);
		while(cursor.moveToNext()){
			list.add(cursorToTerminal(cursor));
		}
		closeCursor(cursor);
		return list;
	}
	
	private Terminal cursorToTerminal(Cursor cursor){
		// Only the address, name and coordinates are copied; the id stays at its default.
		Terminal terminal=new Terminal();
		terminal.setAddress(CursorUtil.getString(cursor, FIELD_ADDRESS));
		terminal.setAddressName(CursorUtil.getString(cursor, FIELD_ADDRESS_NAME));
		terminal.setPointLon(CursorUtil.getDouble(cursor, FIELD_POINTLON));
		terminal.setPointLat(CursorUtil.getDouble(cursor, FIELD_POINTLAT));
		return terminal;
	}
	
}
