/*
 * Sends SMS through a remote template endpoint. asynchSend and synchSend both pick the
 * destination, join the content pieces and pass them to sendTemplate, which queues an HTTP POST on
 * a shared five-thread pool. Subclasses supply three settings: whether real sending is on, the
 * substitute number used when it is off, and the remote host. When sending is off, any destination
 * that the whitelist string does not contain is swapped for the substitute before the task is
 * queued.
 */
package com.fenvelin.code.common.sms;

import com.google.common.base.Joiner;
import com.fenvelin.code.cache.CacheableInterceptor;
import com.fenvelin.code.common.utils.HttpUtil;
import com.fenvelin.code.task.Taskable;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

/**
 * 短信发送基类
 */
public abstract class BaseSmsService {
	
	/**
	 * Static, so every instance of every subclass shares these five threads; tasks are handed over
	 * with execute and never run on a schedule.
	 */
	private static final ExecutorService exe = Executors.newScheduledThreadPool(5);
	
	private static final String FENVELIN_KEY = "CHANGE_ME_SIGN_KEY";
	
	private static final String STAMP = "fenvelin_timestamp";
	
	private static final String SIGN = "fenvelin_sign";
	
	private static Logger logger = Logger.getLogger(CacheableInterceptor.class); 
	
	/**
	 * 是否发送短信
	 * @return
	 */
	public abstract boolean sendAble();
	
	/**
	 * 测试环境替换号码
	 */
	public abstract String replaceMsisdn();
	
	/**
	 * 远端消息服务地址
	 * @return
	 */
	public abstract String remoteHost();
	
	/**
	 * 白名单
	 * @return
	 */
	public String getMsisdnwhite(){
		return "13800000000";
	}

    
    /**
     * 密匙认证
     * @return
     */
    private Map<String, String> getHeader() {
    	Map<String, String> header = new HashMap<String, String>();
    	try {
    		long time = System.currentTimeMillis();
            MessageDigest md = MessageDigest.getInstance("MD5");
    		// The MD5 of the millisecond time followed by the key is Base64-encoded in URL-safe
    		// form without padding, so the 16-byte digest becomes a 22-character sign sent next to
    		// the timestamp it was made from.
    		String sign = Base64.encodeBase64URLSafeString(md.digest((time+FENVELIN_KEY).getBytes("UTF-8")));
    		header.put(SIGN, sign);
			header.put(STAMP, String.valueOf(time));
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return header;
    }
    
    /**
     * 异步发送短信
     * @param contents
     * @param msisdns
     * @param number
     */
    @Taskable
    public void asynchSend(String[] contents, String msisdns, String number){
    	if(!sendAble()){
    		logger.debug("test");
    		// A substring test on the whole whitelist string: with whitelist "13800000000",
    		// msisdns "13800000000" is kept and "13900000000" is replaced.
    		if(!getMsisdnwhite().contains(msisdns)){
    			msisdns = replaceMsisdn();
    		}
    	}
    	// Pieces are joined with commas, so {"A","B"} goes out as "A,B"; a null element makes
    	// Joiner throw NullPointerException before anything is queued.
    	sendTemplate(Joiner.on(",").join(contents), msisdns, number);
    }
	
    /**
     * 同步发送短信
     * @param contents
     * @param msisdns
     * @param number
     * @return TRUE/FALSE
     */
	public boolean synchSend(String[] contents, String msisdns, String number) {
		if(!sendAble()){
    		if(!getMsisdnwhite().contains(msisdns)){
    			msisdns = replaceMsisdn();
    		}
    	}
		// The send is queued, not performed, so true only says the task was submitted, not that
		// the message went out.
		return sendTemplate(Joiner.on(",").join(contents), msisdns, number);
	}


    /**
     * 新短信模板方式发送
     */
    private boolean sendTemplate(String content, String msisdns, String code) {
    	// The body runs later on a pool thread, so remoteHost() and the signed headers are read
    	// when the task runs, not when the caller returns.
    	exe.execute(() -> {
			Map<String, Object> parms = new HashMap<String, Object>();
	        parms.put("mobile", msisdns);
	        parms.put("content", content);
	        parms.put("code", code);
	        HttpUtil.doPost(remoteHost()+"/tools/message/template", parms, getHeader());
		});
		return true;
    }
    
    
    
}
