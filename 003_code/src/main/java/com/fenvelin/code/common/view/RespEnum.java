/*
 * Pairs each response constant with a code string and a Chinese description, each constant
 * overriding getRcode and getRdesc in its own body. Every constant has a distinct six-digit code,
 * and the first digit groups them: 0 for success, 1 for parameter and data errors, 2 for system
 * errors, 3 for login, verification, sending and payment errors, 4 for image and lookup states.
 */
package com.fenvelin.code.common.view;

public enum RespEnum {
    OK {
        @Override
        public String getRcode() {
            return "000000";
        }
        @Override
        public String getRdesc() {
            return "操作成功";
        }
    },
    /**
     * Code 100000; no constant here uses 100001 to 100006.
     */
    PARAM_NULL {
        @Override
        public String getRcode() {
            return "100000";
        }

        @Override
        public String getRdesc() {
            return "必填参数为空";
        }
    },
    /**
     * Its text refers to an SMS verification code mismatch, kept apart from VCODE_ERROR below.
     */
    NOT_EQUAL {
        @Override
        public String getRcode() {
            return "100007";
        }

        @Override
        public String getRdesc() {
            return "短信验证码不一致";
        }
    },
    DB_OPERATE_FAIL {
        @Override
        public String getRcode() {
            return "100008";
        }

        @Override
        public String getRdesc() {
            return "数据库操作失败";
        }
    },
    DATA_IS_EXIST {
        @Override
        public String getRcode() {
            return "100009";
        }

        @Override
        public String getRdesc() {
            return "数据已经存在";
        }
    },
    /**
     * EXCP_IO is declared before EXCPTION though its code is larger, so ordinal() order does not
     * follow code order; compare by getRcode instead.
     */
    EXCP_IO {
        @Override
        public String getRcode() {
            return "200001";
        }

        @Override
        public String getRdesc() {
            return "系统读写错误";
        }

    },
    EXCPTION {
        @Override
        public String getRcode() {
            return "200000";
        }

        @Override
        public String getRdesc() {
            return "运行异常";
        }

    },
    NOT_ALLOWED {
        @Override
        public String getRcode() {
            return "300000";
        }

        @Override
        public String getRdesc() {
            return "登录用户无权限作此操作";
        }

    },
    NEED_LOGIN {
        @Override
        public String getRcode() {
            return "300001";
        }

        @Override
        public String getRdesc() {
            return "请先登录";
        }
    },
    /**
     * VCODE_ERROR means a wrong code and VCODE_LOSE_EFFICACY an expired one; the two differ only
     * in their last digit.
     */
    VCODE_ERROR {
        @Override
        public String getRcode() {
            return "300002";
        }

        @Override
        public String getRdesc() {
            return "验证码错误";
        }
    },
    VCODE_LOSE_EFFICACY {
        @Override
        public String getRcode() {
            return "300003";
        }

        @Override
        public String getRdesc() {
            return "验证码失效";
        }
    },
    EMAIL_SEND_FAIL {
        @Override
        public String getRcode() {
            return "300004";
        }

        @Override
        public String getRdesc() {
            return "邮件发送失败";
        }
    },
    SMS_SEND_FAIL {
        @Override
        public String getRcode() {
            return "300005";
        }

        @Override
        public String getRdesc() {
            return "短信发送失败";
        }
    },
    PWD_ERROR {
        @Override
        public String getRcode() {
            return "300006";
        }

        @Override
        public String getRdesc() {
            return "密码错误";
        }
    },
    BANK_CARD_IS_USED {
        @Override
        public String getRcode() {
            return "300007";
        }

        @Override
        public String getRdesc() {
            return "银行卡已经使用";
        }
    },
    AMOUNT_IS_ERROR {
        @Override
        public String getRcode() {
            return "300008";
        }

        @Override
        public String getRdesc() {
            return "支付金额与记录金额不匹配";
        }
    },
    AUTH_HEAD_IMG {
        @Override
        public String getRcode() {
            return "400000";
        }

        @Override
        public String getRdesc() {
            return "头像正在认证中";
        }
    },
    /**
     * DATA_IS_EXIST is 100009 but this opposite case is 400001, so the two cannot be told apart by
     * prefix alone.
     */
    DATA_IS_NOT_EXIST {
        @Override
        public String getRcode() {
            return "400001";
        }

        @Override
        public String getRdesc() {
            return "查询数据不存在";
        }
    }
    ;
    /**
     * Codes are returned as Strings, which keeps leading zeros: OK gives "000000", and
     * Integer.parseInt would turn that into 0.
     */
    public abstract String getRcode();
    public abstract String getRdesc();
}
