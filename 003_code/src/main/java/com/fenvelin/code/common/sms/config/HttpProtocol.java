/*
 * Posts form-encoded parameters over HTTP and returns the raw response body as bytes. The public
 * submit overloads open a fresh default client for each call and close it afterwards. The private
 * chain sets timeouts and headers, attaches the form body only when there are parameters, executes
 * the request and drains the entity, closing the response in a finally block. getRequestMessage
 * renders the same form body as text without sending anything. Timeouts are instance state read at
 * submit time, so set them first.
 */
package com.fenvelin.code.common.sms.config;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;

public class HttpProtocol {
	
	private static final String TYPE = "application/x-www-form-urlencoded;text/html;charset=";
	private static final String BROWSER = "Mozilla/4.0";
	
	
	private int socketTimeout = 30000;
	
	private int connectTimeout = 30000;
	
	public byte[] submit(String uri, Charset charset, BasicNameValuePair... params) throws IOException{
		// A null or empty varargs array becomes a null list, which leads to a POST with no body.
		return this.submit(uri, charset, params != null && params.length > 0 ? Arrays.asList(params) : null);
	}
	
	public byte[] submit(String uri, Charset charset,List<BasicNameValuePair> list) throws IOException{
		// The client lives only for this one request and is closed even if it throws.
		try(CloseableHttpClient client = HttpClients.createDefault()){
			return submit(uri,charset,list,client);
		}
	}
	
	private byte[] submit(String uri, Charset charset,List<BasicNameValuePair> list,CloseableHttpClient client) throws IOException {
		final HttpPost post = new HttpPost(uri);
		this.setRequestConfig(post,charset);
		
		if(list != null && !list.isEmpty()) {
			post.setEntity(new UrlEncodedFormEntity(list, charset));
		}
		return this.getResponse(client, post);
	}
	
	
	private void setRequestConfig(HttpPost post, Charset charset)  {
		post.setConfig(RequestConfig.custom().setSocketTimeout(socketTimeout).setConnectTimeout(connectTimeout).build());
		// With UTF-8 this yields "application/x-www-form-urlencoded;text/html;charset=UTF-8".
		post.addHeader("Content-Type", TYPE + charset.displayName());
		post.addHeader("User-Agent", BROWSER);
	}
	
	
	private byte[] getResponse(CloseableHttpClient client, HttpPost post) throws IOException {
		CloseableHttpResponse response = null;
		try {
			// response is assigned inside the call so finally can close it; it stays null when
			// execute throws, which is why close checks for null.
			return getResponse((response = client.execute(post)));
		}finally {
			close(response);
		}
	}
	
	private byte[] getResponse(CloseableHttpResponse response) throws IOException{
		final HttpEntity entity = response.getEntity();
		// The status code is not inspected; whatever body arrives is returned, and a response
		// without an entity gives null.
		return entity == null ? null : this.getResponse(entity);
	}
	
	private byte[] getResponse(HttpEntity entity) throws IOException {
		try (InputStream in = entity.getContent();ByteArrayOutputStream out = new ByteArrayOutputStream()){
			// Copies in 256-byte chunks until read returns -1, so a 1000-byte body takes four
			// reads with data and a fifth that returns -1.
			final byte[] buffer = new byte[256];
			int read;
			while((read = in.read(buffer)) != -1){
				out.write(buffer,0,read);
			}
			return out.toByteArray();
		}
	}
	
	private void close(CloseableHttpResponse response) throws IOException {
		if(response != null) {
			response.close();
		}
	}
	
	public String getRequestMessage(Charset charset,BasicNameValuePair... params) throws IOException{
		// Without parameters this returns null and encodes nothing.
		if (params == null || params.length == 0)return null;
		return getRequestMessage(charset,Arrays.asList(params));
	}
	
	public String getRequestMessage(Charset charset,List<BasicNameValuePair> list) throws IOException{
		// Reads back the encoded form, so pairs (action, send) and (mobile, 13800000000) come out
		// as action=send&mobile=13800000000, with non-ASCII characters percent-encoded in charset.
		try(BufferedReader in = new BufferedReader(new InputStreamReader(new UrlEncodedFormEntity(list, charset).getContent(),charset))){
			return getRequestMessage(in,new StringBuilder());
		}
	}
	
	private String getRequestMessage(BufferedReader in,StringBuilder sb) throws IOException{
		final char[] buffer = new char[256];
		int read;
		while ((read = in.read(buffer)) != -1) {
			sb.append(buffer, 0, read);
        }
		return sb.toString();
	}

	/**
	 * @param socketTimeout
	 * @return this;
	 */
	public HttpProtocol setSocketTimeout(int socketTimeout) {
		// Setters return this so calls chain, e.g. new
		// HttpProtocol().setSocketTimeout(5000).submit(...); values are in milliseconds and
		// default to 30000.
		this.socketTimeout = socketTimeout;
		return this;
	}
	
	public int getSocketTimeout() {
		return socketTimeout;
	}

	public HttpProtocol setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
		return this;
	}
	
	public int getConnectTimeout() {
		return connectTimeout;
	}
	
	
}
