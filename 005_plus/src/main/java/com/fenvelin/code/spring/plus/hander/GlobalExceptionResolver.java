/*
 * Spring MVC exception resolver that logs the exception through log4j, maps it to a ResultBean and
 * writes the bean as JSON straight to the response. resolveException runs three steps in order:
 * beforePrintException fills the bean, executePrintException serializes it, and
 * afterPrintException, empty here, is a public hook that subclasses can override. Business
 * exceptions keep their own code and message. Hystrix and Feign wrappers are unwrapped to look for
 * one, and anything else gets the system-exception code.
 */
package com.fenvelin.code.spring.plus.hander;

import com.alibaba.fastjson.JSON;
import com.fenvelin.code.base.exception.GeneralBusinessException;
import com.fenvelin.code.base.view.ResultBean;
import com.fenvelin.code.base.view.ResultState;
import com.netflix.hystrix.exception.HystrixRuntimeException;

import feign.codec.DecodeException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.concurrent.TimeoutException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

/**
 * <p>spring统一异常处理器</p>
 * <p>结果通过application/json;charset=utf-8输出</p>
 * @see HandlerExceptionResolver
 */
public class GlobalExceptionResolver implements HandlerExceptionResolver {

    private static Logger logger = Logger.getLogger(GlobalExceptionResolver.class);

    // 结果返回应该是json格式.
    public static final String DEFAULT_PRODUCES = "application/json;charset=utf-8";
    // 是否显示异常信息.
    private boolean showExceptionDetail;

    /**
     * 默认不显示异常信息
     */
    public GlobalExceptionResolver() {
        // By default, unrecognized exceptions report a generic system-error text instead of their
        // own message.
        this(false);
    }

    /**
     * 构造函数
     *
     * @param showExceptionDetail showExceptionDetail
     */
    public GlobalExceptionResolver(boolean showExceptionDetail) {
        this.showExceptionDetail = showExceptionDetail;
    }

    /**
     * Returns an empty ModelAndView, which Spring treats as handled with no view to render.
     */
    @Override
    public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        // beforePrintException sets the content type before executePrintException obtains the
        // writer; a charset set after getWriter would no longer apply to the output.
        ResultBean bean = beforePrintException(request, response, ex);
        executePrintException(bean, response);
        afterPrintException(bean);
        // Returning a non-null result tells Spring the exception is handled, so no later resolver
        // runs.
        return new ModelAndView();
    }

    /**
     * 在打印异常信息之前要做的事情
     * @param request  request
     * @param response response
     * @param ex       ex
     * @return ResultBean
     */
    public ResultBean beforePrintException(HttpServletRequest request, HttpServletResponse response, Exception ex) {
        // 日志打印.
        logger.error(ex.getMessage(), ex);
        response.setContentType(DEFAULT_PRODUCES);
        ResultBean rb = new ResultBean();
        if (ex instanceof GeneralBusinessException) {
            GeneralBusinessException gbe = (GeneralBusinessException) ex;
            rb.setRdesc(gbe.getMessage());
            rb.setRcode(gbe.getCode());
            rb.setRdata(gbe.getData());
        } else if (ex instanceof HystrixRuntimeException) {
            // Hystrix wraps the failure, so a business exception is looked for two levels down, as
            // the cause of the cause.
            Throwable fallbackException = ex.getCause();
            if (fallbackException.getCause() instanceof GeneralBusinessException) {
                GeneralBusinessException gbe = (GeneralBusinessException) fallbackException.getCause();
                rb.setRdesc(gbe.getMessage());
                rb.setRcode(gbe.getCode());
                rb.setRdata(gbe.getData());
            } else if (fallbackException instanceof TimeoutException) {
                rb.setRdesc(request.getContextPath() + "请求超时");
                rb.setRcode(ResultState.SYSTEM_EXCEPTION.getRcode());
            } else {
                // Here the wrapper's own message is shown even when showExceptionDetail is false.
                rb.setRdesc(ex.getMessage());
                rb.setRcode(ResultState.SYSTEM_EXCEPTION.getRcode());
            }
        } else if (ex instanceof DecodeException) {
            DecodeException feignException = (DecodeException) ex;
            // For Feign decode failures the business exception is the direct cause; only its
            // message and code are copied, not its data.
            if (feignException.getCause() instanceof GeneralBusinessException) {
                GeneralBusinessException gbe = (GeneralBusinessException) feignException.getCause();
                rb.setRdesc(gbe.getMessage());
                rb.setRcode(gbe.getCode());
            } else {
                rb.setRdesc("系统异常");
                rb.setRcode(ResultState.SYSTEM_EXCEPTION.getRcode());
            }
        } else {
            // showExceptionDetail decides only this fallback branch.
            rb.setRdesc(showExceptionDetail ? ex.getMessage() : "系统异常");
            rb.setRcode(ResultState.SYSTEM_EXCEPTION.getRcode());
        }
        return rb;
    }

    /**
     * 实际打印异常信息
     *
     * @param rb       ResultBean
     * @param response HttpServletResponse
     */
    private void executePrintException(ResultBean rb, HttpServletResponse response) {
        // Closing the writer through try-with-resources commits the response. An IOException is
        // only printed, so the client may receive a partial or empty body.
        try (PrintWriter writer = response.getWriter()) {
            writer.write(JSON.toJSONString(rb));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印异常信息之后做的事情
     *
     * @param rb ResultBean
     */
    public void afterPrintException(ResultBean rb) {

    }
}
