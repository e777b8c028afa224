/*
 * Keeps special addresses in the special_address table, each kind told apart by its type value.
 * Insert and update map a SpecialAddress onto columns in FIELDS order, and update and queryByType
 * both match on type. queryAll returns every stored row. cursorToSpecial maps rows back without
 * copying the id.
 */
package net.dorlevik.hefei.database.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.hefei.beans.SpecialAddress;
import net.dorlevik.hefei.database.SimpleValues;
import net.dorlevik.toolkit.StringUtil;
import net.dorlevik.toolkit.db.CursorUtil;

public class SpecialDao extends BasicDao {

	private static final String TABLE_NAME="special_address";
	
	private static final String FIELD_ID="id";
	private static final String FIELD_TYPE="type";
	private static final String FIELD_ADDRESS="address";
	private static final String FIELD_ADDRESS_NAME="address_name";
	private static final String FIELD_POINGLON="pointlon";
	private static final String FIELD_POINTLAT="pointlat";
	
	
	private static final String[] FIELDS = {FIELD_ID,FIELD_TYPE,FIELD_ADDRESS,FIELD_ADDRESS_NAME,FIELD_POINGLON,FIELD_POINTLAT};
	
	

	/**
	 * 添加专用地址
	 * 
	 * @param special
	 * @return
	 */
	public long insert(SpecialAddress special){
		SimpleValues sv=new SimpleValues();
		// The arguments follow FIELDS: null for id, then type, address, name, longitude and
		// latitude.
		sv.putAll(FIELDS, null,special.getType(),special.getAddress(),special.getAddressName(),special.getPointLon(),special.getPointLat());
		long id=writer.insert(TABLE_NAME, null, sv.values);
		return id;
	}
	
	public void update(SpecialAddress special){
		SimpleValues sv=new SimpleValues();
		sv.putAll(FIELDS, null,special.getType(),special.getAddress(),special.getAddressName(),special.getPointLon(),special.getPointLat());
		// Rows are matched by type, so every row with that type takes these values.
		writer.update(TABLE_NAME, sv.values, FIELD_TYPE+"=?", StringUtil.toArray(special.getType()));
	}
	
	
	public SpecialAddress queryByType(int type){
		SpecialAddress special=null;
		Cursor cursor=reader.rawQuery("select * from "+TABLE_NAME +" where "+FIELD_TYPE+"=?", StringUtil.toArray(type));
		// Only the first matching row is read, unlike the loops elsewhere that keep the last; the
		// result is null when no row has this type.
		if(cursor.moveToNext()){
			special=cursorToSpecial(cursor);
		}
		if(cursor!=null){
			cursor.close();
		}
		return special;
	}
	
	public List<SpecialAddress> queryAll(){
		List<SpecialAddress> list=new ArrayList<SpecialAddress>();
		// With no where clause there are no arguments to bind, and every row is returned.
		Cursor cursor=reader.rawQuery("select * from "+TABLE_NAME,null);
		while(cursor.moveToNext()){
			list.add(cursorToSpecial(cursor));
		}
		closeCursor(cursor);
		return list;
	}
	
	
	private SpecialAddress cursorToSpecial(Cursor cursor){
		SpecialAddress special=new SpecialAddress();
		// The id column is not copied into the bean, and the coordinates are read as doubles.
		special.setType(CursorUtil.getInt(cursor, FIELD_TYPE));
		special.setAddress(CursorUtil.getString(cursor, FIELD_ADDRESS));
		special.setAddressName(CursorUtil.getString(cursor, FIELD_ADDRESS_NAME));
		special.setPointLon(CursorUtil.getDouble(cursor, FIELD_POINGLON));
		special.setPointLat(CursorUtil.getDouble(cursor, FIELD_POINTLAT));
		return special;
	}
}
