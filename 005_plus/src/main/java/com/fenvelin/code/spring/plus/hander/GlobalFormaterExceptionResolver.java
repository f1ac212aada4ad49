/*
 * Turns any exception thrown by a Spring MVC handler into a JSON ResultBean written straight to
 * the response. resolveException runs three steps in a fixed order: beforePrintException builds
 * the bean and logs a one-line trace summary, executePrintException serializes the bean with
 * fastjson, and afterPrintException is an empty hook. Business exceptions keep their own code,
 * description and data. Hystrix wrappers are unwrapped one or two levels. Everything else gets the
 * system-exception code and the raw message.
 */
package com.fenvelin.code.spring.plus.hander;

import com.alibaba.fastjson.JSON;
import com.fenvelin.code.base.exception.GeneralBusinessException;
import com.fenvelin.code.base.view.ResultBean;
import com.fenvelin.code.base.view.ResultState;
import com.netflix.hystrix.exception.HystrixRuntimeException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

public class GlobalFormaterExceptionResolver implements HandlerExceptionResolver {

	private Logger logger = Logger.getLogger(GlobalExceptionResolver.class);

	public static final String DEFAULT_PRODUCES = "application/json;charset=utf-8";
	
	public GlobalFormaterExceptionResolver(String application) {
		
	}

	@Override
	public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
		ResultBean bean = beforePrintException(request, response, ex);
		executePrintException(bean, response);
		afterPrintException(bean);
		// An empty ModelAndView tells Spring the exception is handled and no view should be
		// rendered, because the body is already written.
		return new ModelAndView();
	}
	
	public ResultBean beforePrintException(HttpServletRequest request, HttpServletResponse response, Exception ex) {
		// The content type has to be set before executePrintException calls getWriter, or the
		// UTF-8 charset does not apply to the writer.
		response.setContentType(DEFAULT_PRODUCES);
		
		ResultBean rb = new ResultBean();
		
		if(ex instanceof GeneralBusinessException) {
			GeneralBusinessException gbe = (GeneralBusinessException) ex;
			rb.setRdesc(gbe.getMessage());
			rb.setRcode(gbe.getCode());
			rb.setRdata(gbe.getData());
		} else if(ex instanceof HystrixRuntimeException) {
			Throwable fallbackException = ex.getCause();
			// The business exception is looked for two levels down, as the cause of the Hystrix
			// cause; only its code and message are copied, not its data.
			if(fallbackException.getCause() instanceof GeneralBusinessException) {
				GeneralBusinessException gbe = (GeneralBusinessException) fallbackException.getCause();
				rb.setRdesc(gbe.getMessage());
				rb.setRcode(gbe.getCode());
			} else if(fallbackException instanceof TimeoutException) {
				// On a timeout the description is the request's context path followed by a fixed
				// "request timeout" text.
				rb.setRdesc(request.getContextPath() + "请求超时");
				rb.setRcode(ResultState.SYSTEM_EXCEPTION.getRcode());
			} else {
				// Any other Hystrix failure reports the outer exception's own message.
				rb.setRdesc(ex.getMessage());
				rb.setRcode(ResultState.SYSTEM_EXCEPTION.getRcode());
			}
		} else {
			rb.setRdesc(ex.getMessage());
			rb.setRcode(ResultState.SYSTEM_EXCEPTION.getRcode());
		}
		// Every branch is logged, business exceptions included.
		logger.error(analysisExceptionTrace(ex));
		return rb;
	}

	public void afterPrintException(ResultBean rb) {
		
	}

	private String analysisExceptionTrace(Throwable t) {
		StringBuilder sb = new StringBuilder();

		StringWriter stringWriter = new StringWriter();
		PrintWriter writer = new PrintWriter(stringWriter);
		t.printStackTrace(writer);
		String str = stringWriter.toString().trim();
		// Each whitespace character becomes "#", so "##at#" (line break and tab before "at ")
		// marks the first stack frame and the first "#" ends the exception name.
		Pattern p = Pattern.compile("\\s|\t|\r|\n");
		Matcher m = p.matcher(str);
		String dest = m.replaceAll("#");
		try {
			// For a trace such as "java.lang.IllegalStateException: boom" followed by "at
			// com.x.Foo.bar(Foo.java:12)", the summary is "java.lang.IllegalStateException: -
			// com.x.Foo.bar(Foo.java:12)". If a substring index falls out of range, the catch
			// leaves the builder empty, so an empty line is logged.
			String exception = dest.substring(0, dest.indexOf("#"));
			int at = dest.indexOf("##at#") + 5;
			String code = dest.substring(at, dest.indexOf(")", at) + 1);
			sb.append(exception + " - " + code);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	private void executePrintException(ResultBean rb, HttpServletResponse response) {
		try {
			// Try-with-resources closes the writer, which commits the response. An IOException is
			// only printed, and the client gets no body.
			try (PrintWriter writer = response.getWriter()) {
				writer.write(JSON.toJSONString(rb));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
