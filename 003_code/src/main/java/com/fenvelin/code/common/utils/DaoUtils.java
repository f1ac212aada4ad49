package com.fenvelin.code.common.utils;

import com.fenvelin.code.base.BusinessException;

public class DaoUtils {

	/**
	 * 根据更新影响行数 抛出异常<br>
	 * 默认抛出{@link BusinessException} 建议自定义异常
	 * 
	 * @param rows
	 */
	public static void checkUpdate(int rows) {
		// Any row count other than exactly one fails, so zero rows and several rows are both
		// treated as a version conflict.
		if (rows != 1) {
			throw new BusinessException("更新失败！数据版本冲突");
		}
	}

	/**
	 * 抛出指定异常
	 * 
	 * @param rows
	 * @param ex
	 */
	public static void checkUpdate(int rows, RuntimeException ex) {
		if (rows != 1) {
			throw ex;
		}
	}

}
