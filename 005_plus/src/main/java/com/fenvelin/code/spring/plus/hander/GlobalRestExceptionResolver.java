/*
 * Simpler JSON exception resolver with the same before, write, after sequence and an empty
 * ModelAndView result. Only GeneralBusinessException is handled specially, and only its message
 * and code are copied, not its data. Nothing is logged.
 */
package com.fenvelin.code.spring.plus.hander;

import com.alibaba.fastjson.JSON;
import com.fenvelin.code.base.exception.GeneralBusinessException;
import com.fenvelin.code.base.view.ResultBean;
import com.fenvelin.code.base.view.ResultState;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

public class GlobalRestExceptionResolver implements HandlerExceptionResolver {

	public static final String DEFAULT_PRODUCES = "application/json;charset=utf-8";
	@Override
	public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object handler,
			Exception ex) {
		ResultBean bean = beforePrintException(request, response, ex);
		executePrintException(bean, response);
		afterPrintException(bean);
		return new ModelAndView();
	}

	public ResultBean beforePrintException(HttpServletRequest request, HttpServletResponse response, Exception ex) {
	    // This is set before getWriter so the writer encodes the body as UTF-8.
	    response.setContentType(DEFAULT_PRODUCES);

        ResultBean rb = new ResultBean();
        if(ex instanceof GeneralBusinessException) {
            GeneralBusinessException gbe = (GeneralBusinessException) ex;
            rb.setRdesc(gbe.getMessage());
            rb.setRcode(gbe.getCode());
        } else {
            // The description is whatever getMessage returns, which can be null for exceptions
            // built without a message.
            rb.setRdesc(ex.getMessage());
            rb.setRcode(ResultState.SYSTEM_EXCEPTION.getRcode());
        }
        return rb;
    }

    public void afterPrintException(ResultBean rb) {

    }
	private void executePrintException(ResultBean rb, HttpServletResponse response) {
		try {
			// Closing the writer commits the response. Write failures are only printed.
			try (PrintWriter writer = response.getWriter()) {
				writer.write(JSON.toJSONString(rb));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
