/*
 * After each request, records a statistic for controller methods annotated Statisticsable. The
 * bean pairs the annotation's type with the value of the request parameter that the annotation
 * names, and the persister stores it.
 */
package com.fenvelin.code.common.interceptor;

import com.fenvelin.code.statistics.Statisticsable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 
 * @description 统计拦截器：具体持久化层 需要外部实现
 */
public class StatisticsInterceptor extends HandlerInterceptorAdapter {
	
	private static Logger logger = Logger.getLogger(StatisticsInterceptor.class);
	
	private PersistAble pa;
	
	public StatisticsInterceptor() {}
	
	public StatisticsInterceptor(PersistAble pa) {
		this.pa = pa;
	}
	
	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object obj, Exception ex) throws Exception {
		// Handlers that are not controller methods, such as static resources, carry no annotation.
		Statisticsable st = obj instanceof HandlerMethod ? ((HandlerMethod) obj).getMethodAnnotation(Statisticsable.class) : null;
		
		if (st != null) {
			StatisticsBean bean = new StatisticsBean();
			// st.key names a parameter; when the request lacks it, getParameter returns null and
			// the bean's key is null.
			bean.key = request.getParameter(st.key());
			bean.type = st.type();
			pa.doPersist(bean);
		}
		
		// Logged for every request, annotated or not.
		logger.debug("touch");
	}
	
	public static class StatisticsBean {
		public String key;
		public Statisticsable.StatisticType type;
	}
	
}
