/*
 * Fetches a list of URLs with HTTP GET in parallel and returns the response bodies in the same
 * order as the input list. Bodies are gathered in a synchronized map keyed by URL and then read
 * back in list order, so a failed request or a response without a body leaves null in its slot.
 */
package com.fenvelin.code.common.utils;

import com.fenvelin.code.base.Assert;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class HttpBussCall {
	private static int MAX_TIME = 20000;// 超时时间
	public final static String CHARSET = "utf-8";

	/**
	 * 自动批量并发回调
	 * 
	 * @param urls
	 * @return
	 */
	public static List<String> call(List<String> urls) {
		List<String> rlist = new ArrayList<>(urls.size());
		// The client is shared across all parallel requests and closed once they are done.
		CloseableHttpClient httpclient = HttpClients.createDefault();
		// 并发写入，需线程安全
		Map<String, String> map = Collections.synchronizedMap(new HashMap<>());
		// forEach on a parallel stream blocks until every URL is handled; exceptions are printed
		// per URL, so one failure does not stop the others.
		urls.parallelStream().forEach(url -> {
			HttpGet get = new HttpGet(url);
			CloseableHttpResponse response = null;
			try {
				// Connect and socket timeouts are both MAX_TIME milliseconds, i.e. 20 seconds.
				RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(MAX_TIME)
						.setConnectTimeout(MAX_TIME).build();
				get.setConfig(requestConfig);
				response = httpclient.execute(get);
				HttpEntity entity = response.getEntity();
				if (entity != null)
					map.put(url, EntityUtils.toString(entity, CHARSET));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResponse(response);// 关闭response
			}
		});
		HttpClientUtils.closeQuietly(httpclient);
		// Duplicate URLs are each fetched but share one map entry, so every copy gets whichever
		// body was stored last.
		for (String u : urls) {
			rlist.add(map.get(u));
		}
		return rlist;
	}

	private static void closeResponse(CloseableHttpResponse response) {
		try {
			if (!Assert.isNull(response)) {
				response.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
