/*
 * Maps an enum to its "id" property for MyBatis. Writing binds the constant's id. Reading takes
 * the column as text and scans the constants for one whose id has the same text.
 */
package com.fenvelin.code.spring.plus.db.automatic;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.reflection.SystemMetaObject;
import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * 按枚举的id属性读写枚举列: 生成的insert/update写入#{xxx.id}, 生成的baseMap用本类按id取回枚举常量
 */
public class EnumIdTypeHandler<E extends Enum<E>> extends BaseTypeHandler<E> {

	/**
	 * The enum class whose constants are searched on every read.
	 */
	private final Class<E> type;

	public EnumIdTypeHandler(Class<E> type) {
		this.type = type;
	}

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, E parameter, JdbcType jdbcType) throws SQLException {
		// BaseTypeHandler handles null parameters itself, so a constant always reaches this
		// method; setObject leaves the SQL type to the driver.
		ps.setObject(i, idOf(parameter));
	}

	@Override
	public E getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return valueOf(rs.getString(columnName));
	}

	@Override
	public E getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return valueOf(rs.getString(columnIndex));
	}

	@Override
	public E getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return valueOf(cs.getString(columnIndex));
	}

	private Object idOf(E e) {
		// MyBatis reflection reads "id" through a getter or the field; for GenOrderStatus this
		// gives 1 or 0.
		return SystemMetaObject.forObject(e).getValue("id");
	}

	private E valueOf(String id) {
		if (id == null) {
			return null;
		}
		for (E e : type.getEnumConstants()) {
			// Ids are compared as text, so CLOSED(0) matches a column value "0" whatever type its
			// id has; each read scans every constant.
			if (id.equals(String.valueOf(idOf(e)))) {
				return e;
			}
		}
		// An id that no constant has fails the read instead of giving null.
		throw new IllegalArgumentException("no " + type.getName() + " with id " + id);
	}
}
