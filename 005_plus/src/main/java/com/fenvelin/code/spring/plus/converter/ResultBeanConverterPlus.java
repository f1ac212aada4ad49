/*
 * Spring MVC return-value handler that writes controller results straight to the response instead
 * of rendering a view. supportsReturnType selects methods whose class or method carries the Web
 * annotation. handleReturnValue skips springfox classes and ModelAndView results. For all other
 * results it marks the request handled, sets the configured content type and builds the body. A
 * ResultBean is serialized, a String is written verbatim, and any other value is wrapped in a new
 * ResultBean. The body goes out through a UTF-8 writer on the servlet response.
 */
package com.fenvelin.code.spring.plus.converter;

import com.alibaba.fastjson.JSON;
import com.fenvelin.code.base.view.ResultBean;
import com.fenvelin.code.spring.plus.base.web.bind.Web;

import java.io.OutputStreamWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.core.MethodParameter;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.http.MediaType;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.http.server.ServletServerHttpResponse;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodReturnValueHandler;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.ModelAndView;

public class ResultBeanConverterPlus implements HandlerMethodReturnValueHandler {

    private static Logger logger = Logger.getLogger(ResultBeanConverterPlus.class);

    private static final String DEFAULT_PRODUCES = "application/json;charset=utf-8";
	
	public static final String CHARSET = "UTF-8";
	
	private String produces;

    public ResultBeanConverterPlus()
    {
        this(DEFAULT_PRODUCES);
    }

    public ResultBeanConverterPlus(String produces)
    {
        this.produces = produces;
    }

    @Override
    public boolean supportsReturnType(MethodParameter returnType) {
        // The class is searched through AnnotationUtils, which also looks at superclasses and
        // interfaces, while the method check reads the method's own annotation.
        return AnnotationUtils.findAnnotation(returnType.getContainingClass(), Web.class) != null || returnType.getMethodAnnotation(Web.class) != null;
    }

    @Override
    public void handleReturnValue(Object returnValue, MethodParameter returnType, ModelAndViewContainer mavContainer, NativeWebRequest webRequest) throws Exception {
        logger.info(returnType.getDeclaringClass().getName());

        // Returning before setRequestHandled leaves the request unhandled, so Spring's normal view
        // processing still runs for springfox endpoints and ModelAndView results.
        if(returnType.getDeclaringClass().getName().contains("springfox") || returnValue instanceof ModelAndView )
        {
            return;
        }

        // Marking the request handled tells Spring no view is to be rendered, since this method
        // writes the body itself.
        mavContainer.setRequestHandled(true);
        ServletServerHttpResponse outputMessage = createOutputMessage(webRequest);

        // Headers must be set before getBody, because ServletServerHttpResponse writes its headers
        // to the servlet response when the body is first opened.
        outputMessage.getHeaders().setContentType(MediaType.parseMediaType(produces));
        String json;
        if(returnValue instanceof ResultBean)
        {
            // Serialized without filters, unlike RpcConverter, so Long values keep their numeric
            // JSON form here.
            json = JSON.toJSONString(returnValue);
        }
        else if(returnValue instanceof String)
        {
            json = (String)returnValue;
        }
        else
        {
            ResultBean rb = new ResultBean();
            rb.put(returnValue);
            json = JSON.toJSONString(rb);
        }
        // Closing the writer flushes the JSON into the response body.
        try(OutputStreamWriter writer = new OutputStreamWriter(outputMessage.getBody(), CHARSET)){
            writer.write(json);
        }
    }

    /**
     * Wraps the native servlet request as a Spring HTTP request message, matching
     * createOutputMessage; subclasses may override either.
     */
    protected ServletServerHttpRequest createInputMessage(NativeWebRequest webRequest) {
        HttpServletRequest servletRequest = webRequest.getNativeRequest(HttpServletRequest.class);
        return new ServletServerHttpRequest(servletRequest);
    }

    /**
     * Wraps the native servlet response so headers can be set through Spring's HttpHeaders before
     * the body is opened.
     */
    protected ServletServerHttpResponse createOutputMessage(NativeWebRequest webRequest) {
        HttpServletResponse response = webRequest.getNativeResponse(HttpServletResponse.class);
        return new ServletServerHttpResponse(response);
    }
}
