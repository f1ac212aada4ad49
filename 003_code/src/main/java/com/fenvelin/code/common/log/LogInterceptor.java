/*
 * Spring MVC interceptor that builds one log record per request and queues it for collection.
 * preHandle puts a new LogContext entry holding the start time, this host's IP and the project
 * name. afterCompletion first calls the subclass's doCollect so it can add more to that context.
 * It then turns the context into a LogMessage and clears it. The message goes to the LOG_COLLECT
 * queue only when both the message and the injected ONSMessageService are non-null.
 */
package com.fenvelin.code.common.log;

import com.fenvelin.code.base.Assert;
import com.fenvelin.code.common.message.ONSMessageService;
import com.fenvelin.code.common.message.general.LogMessage;

import java.net.InetAddress;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public abstract class LogInterceptor extends HandlerInterceptorAdapter {

	private ONSMessageService onsMessageService;
	
	private String ip;
	
	public LogInterceptor() {
		super();
		// Looked up once per interceptor and shared by every request; it stays null if the local
		// host lookup throws.
		this.ip = getHostIp();
	}

	private String getHostIp() {
		// 获取本机ip
		String addressIp = null;
		try {
			InetAddress inet = InetAddress.getLocalHost();
			addressIp = inet.getHostAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return addressIp;
	}

	public abstract void doCollect(HttpServletRequest request,
			HttpServletResponse response, Object handler, Exception ex);
	
	@Override
	public boolean preHandle(HttpServletRequest request,
			HttpServletResponse response, Object handler) throws Exception {
		long start = System.currentTimeMillis();
		String project = request.getContextPath();
		// root context path is empty, otherwise strip the leading slash
		LogContext.setContextInfo(LogContext.initLogContextInfo(start,ip, project.isEmpty() ? project : project.substring(1)));//init context info
		return true;
	}
	
	@Override
	public void afterCompletion(HttpServletRequest request,
			HttpServletResponse response, Object handler, Exception ex)
			throws Exception {
		
		// Must run before transformLogMessage, which reads the context that doCollect has just
		// added to.
		doCollect(request, response, handler, ex);
		
		//go across this statement, the log params is end
		//new a log Message Object
		LogMessage message = transformLogMessage();
		
		if(!Assert.isNull(message) && !Assert.isNull(onsMessageService))
			onsMessageService.sendQuene(ONSMessageService.ONSMessageType.LOG_COLLECT, message);
	}

	private LogMessage transformLogMessage() {
		
		LogContext.LogContextInfo info = LogContext.getContext();
		
		LogMessage message = null;

		if(!Assert.isNull(info)){
			message = new LogMessage();
			//set all params
			message.setApi(info.getApi());
			message.setArguments(info.getArguments());
			message.setIp(info.getIp());
			message.setProject(info.getProject());
		
			// Respond time is end minus start; e.g. a start of 1200 and an end of 1500 give 300
			// ms.
			message.setRespondTime(info.getEndTime() - info.getStartTime());
			message.setTime(new Date());
			message.setMemo(info.getMemo());
			message.setType(info.getType());
			message.setRequestIp(info.getRequestIp());
		}
		
		// Cleared even when no info was found, so a later read cannot pick up this request's data.
		LogContext.setContextInfo(null);//clear context
		
		return message;
	}
	
	public ONSMessageService getOnsMessageService() {
		return onsMessageService;
	}

	public void setOnsMessageService(ONSMessageService onsMessageService) {
		this.onsMessageService = onsMessageService;
	}

}
