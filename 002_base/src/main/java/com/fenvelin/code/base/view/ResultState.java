/*
 * Fixed result states, each with its own result code and description.
 */
package com.fenvelin.code.base.view;

public enum ResultState {
	
	SUCCESS{
		@Override
		public String getRdesc() {
			return "操作成功";
		}

		@Override
		public String getRcode() {
			// Six-digit codes: 000000 for success, 900000 for system exception.
			return "000000";
		}
	},
	SYSTEM_EXCEPTION{

		@Override
		public String getRdesc() {
			return "系统异常";
		}

		@Override
		public String getRcode() {
			return "900000";
		}
	};
	
	public abstract String getRdesc();
	
	public abstract String getRcode();
	

}
