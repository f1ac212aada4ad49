/*
 * Fixed pairs of a six-digit result code and a description, with each constant overriding the two
 * abstract getters. BusinessException takes both values from a constant, and falls back to the
 * EXCPTION code when it is given only a message.
 */
package com.fenvelin.code.base;

public enum ExceptionEnum {
	OK {
		public String getRcode() {
			return "000000";
		}

		public String getRdesc() {
			return "操作成功";
		}
	},
	PARAM_NULL {
		public String getRcode() {
			return "100000";
		}

		public String getRdesc() {
			return "必填参数为空";
		}
	},
	DATA_NOT_EXIT {
		public String getRcode() {
			return "100003";
		}

		public String getRdesc() {
			return "数据不存在";
		}
	},
	EXCP_IO {
		public String getRcode() {
			return "200001";
		}

		public String getRdesc() {
			return "系统读写错误";
		}
	},
	REPETITION_OPERATE {
		public String getRcode() {
			return "300000";
		}

		public String getRdesc() {
			return "重复操作";
		}
	},
	DATA_USED {
		public String getRcode() {
			return "300001";
		}

		public String getRdesc() {
			return "重复操作";
		}
	},
	EXCPTION {
		public String getRcode() {
			return "200000";
		}

		public String getRdesc() {
			return "运行异常";
		}
	};

	/**
	 * Every constant has to implement both getters, so a new constant without them does not
	 * compile.
	 */
	abstract public String getRcode();

	abstract public String getRdesc();
}
