/*
 * Unchecked business error that carries an rcode beside its message, which ResultBean copies into
 * its response.
 */
package com.fenvelin.code.base;

public class BusinessException extends RuntimeException {

    private static final long serialVersionUID = 797186738936339206L;

    /** 错误编码 **/
    private String rcode;


    /**
     * Both the message and the code come from the enum constant.
     */
    public BusinessException(ExceptionEnum e) {
        super(e.getRdesc());
        this.rcode = e.getRcode();
    }
    /**
     * Without a code, the EXCPTION code "200000" is used.
     */
    public BusinessException(String message) {
        super(message);
        this.rcode = ExceptionEnum.EXCPTION.getRcode();
    }

    public BusinessException(String rcode, String message) {
        super(message);
        this.rcode = rcode;
    }

    public String getRcode() {
        return rcode;
    }

    public void setRcode(String rcode) {
        this.rcode = rcode;
    }

}
