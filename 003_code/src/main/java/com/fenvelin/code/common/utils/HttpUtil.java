/*
 * Wraps Apache HttpClient for one-shot calls: most request methods create a fresh default client,
 * set a connect and socket timeout of MAX_TIME where they build a RequestConfig, run one request,
 * then read the response entity as a string or copy it to a file. They close the response through
 * closeResponse and the client quietly in finally. Failures inside the try are printed and
 * swallowed, so callers get null instead of an exception. Form bodies and query strings come from
 * encodeParams, and the upload methods build multipart bodies. test4 uses HttpURLConnection
 * instead, and main only runs uploadJar.
 */
package com.fenvelin.code.common.utils;

import com.fenvelin.code.base.Assert;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.AuthCache;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicAuthCache;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.CharsetUtils;
import org.apache.http.util.EntityUtils;

/**
 * Stateless static helpers; the only state the methods share is the MAX_TIME timeout and the
 * CHARSET name.
 */
public class HttpUtil {

	/**
	 * Timeout in milliseconds, so 20000 is 20 seconds. It is used for both the connect timeout and
	 * the socket read timeout by every method that builds a RequestConfig.
	 */
	private static int MAX_TIME = 20000;

	/**
	 * Charset name used by encodeParams for percent-encoding, and by the upload methods for
	 * multipart text and for decoding replies.
	 */
	public static final String CHARSET = "utf-8";


	/**
	 * httpclient get 请求
	 */

	public static String doGetBaseAuth(String url, String charSet, String host, String userName, String password) {

		// A new client is created per call and is closed with the response in finally.
		CloseableHttpClient httpclient = HttpClients.createDefault();
		// The HttpGet is built outside the try, so an unparsable url throws out of the method
		// instead of returning null.
		HttpGet get = new HttpGet(url);
		CloseableHttpResponse response = null;
		String result = null;
		try {

			// The target host takes the port and scheme of url (the scheme's default port when url
			// names none), and execute below sends the request to this host rather than to the host
			// named in url.
			HttpHost targetHost = new HttpHost(host, get.getURI().getPort(), get.getURI().getScheme());
			// The credentials are scoped to the target host name and port, so they only match that
			// host and port.
			CredentialsProvider credsProvider = new BasicCredentialsProvider();
			credsProvider.setCredentials(new AuthScope(targetHost.getHostName(), targetHost.getPort()),
					new UsernamePasswordCredentials(userName, password));

			AuthCache authCache = new BasicAuthCache();
			BasicScheme basicAuth = new BasicScheme();
			authCache.put(targetHost, basicAuth);

			// The context carries the credentials provider into execute, so the client can answer
			// the target host's authentication challenge with userName and password.
			HttpClientContext context = HttpClientContext.create();
			context.setCredentialsProvider(credsProvider);

			RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(MAX_TIME)
					.setConnectTimeout(MAX_TIME).build();

			get.setConfig(requestConfig);
			response = httpclient.execute(targetHost, get, context);
			// 获取响应消息实体
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				// charSet is only the fallback. If the response Content-Type declares a charset,
				// EntityUtils uses that charset instead.
				result = EntityUtils.toString(entity, charSet);
			}

		} catch (Exception e) {
			// Connect timeouts, read timeouts and I/O errors end up here; result stays null, so
			// the caller sees null.
			e.printStackTrace();
		} finally {
			// The response is closed before the client. Both calls tolerate the state left by a
			// failed execute, so cleanup runs on every path through the try.
			closeResponse(response);
			HttpClientUtils.closeQuietly(httpclient);
		}

		return result;
	}

	/**
	 * httpclient get 请求
	 */

	public static String doGet(String url, String charSet) {
		// Same flow as doGetBaseAuth without authentication: a plain GET to url with the MAX_TIME
		// timeouts and charSet as the fallback decoding.
		CloseableHttpClient httpclient = HttpClients.createDefault();
		HttpGet get = new HttpGet(url);
		CloseableHttpResponse response = null;
		String result = null;
		try {
			RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(MAX_TIME)
					.setConnectTimeout(MAX_TIME).build();

			get.setConfig(requestConfig);
			response = httpclient.execute(get);
			// 获取响应消息实体
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				result = EntityUtils.toString(entity, charSet);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeResponse(response);
			HttpClientUtils.closeQuietly(httpclient);
		}

		return result;
	}

	/**
	 * Runs a request the caller built. This method adds no RequestConfig, so no timeouts are set
	 * here. The body is decoded as UTF-8 unless the response declares a charset.
	 */
	public static String executeByRequest(HttpUriRequest request) {
		CloseableHttpClient httpclient = HttpClients.createDefault();
		CloseableHttpResponse response = null;
		String result = null;
		try {
			response = httpclient.execute(request);
			// 获取响应消息实体
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				result = EntityUtils.toString(entity, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeResponse(response);
			HttpClientUtils.closeQuietly(httpclient);
		}

		return result;
	}

	public static String doGet(String url, Map<String, String> headers) {
		CloseableHttpClient httpclient = HttpClients.createDefault();
		HttpGet get = new HttpGet(url);
		CloseableHttpResponse response = null;
		String result = null;
		try {
			RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(MAX_TIME)
					.setConnectTimeout(MAX_TIME).build();

			get.setConfig(requestConfig);

			// A null map sends no extra headers. setHeader replaces any earlier header of the same
			// name, so each key yields exactly one header.
			if (headers != null) {
				for (String key : headers.keySet()) {
					get.setHeader(key, headers.get(key));
				}
			}

			response = httpclient.execute(get);
			// 获取响应消息实体
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				result = EntityUtils.toString(entity, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the other GET helpers, this one also prints the failing url to standard
			// error.
			System.err.println("###异常地址："+url);
		} finally {
			closeResponse(response);
			HttpClientUtils.closeQuietly(httpclient);
		}

		return result;
	}

	public static String doGet(String url) {
		// Uses UTF-8 as the fallback charset for the response.
		return doGet(url, "UTF-8");
	}

	/**
	 * GET with the parameters form-encoded on the query string.
	 */
	public static String get(String url, Map<String, String> queryParas, Map<String, String> headers) {
		try {
			// Copies queryParas into a HashMap so the value type fits encodeParams. A null
			// queryParas throws here and comes back as a RuntimeException. Because of the trailing
			// '&', url U with {q=a b} becomes "U?q=a+b&", and an empty map gives "U?".
			return doGet(url + "?" + encodeParams(new HashMap<String, Object>(queryParas)), headers);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void closeResponse(CloseableHttpResponse response) {
		// An IOException from close is printed rather than thrown, so this call cannot replace the
		// outcome of the try block it cleans up after.
		try {
			if (!Assert.isNull(response)) {
				response.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * httpclient post 请求
	 */
	public static String doPost(String url, Map<String, Object> parms) {
		// Posts the form body with no extra headers.
		return doPost(url, parms, null);
	}

	/**
	 * Sends parms as an application/x-www-form-urlencoded POST and returns the reply decoded as
	 * UTF-8 unless the response names a charset. It returns null on any failure.
	 */
	public static String doPost(String url, Map<String, Object> parms, Map<String, String> headers) {
		CloseableHttpClient httpclient = HttpClients.createDefault();
		CloseableHttpResponse response = null;
		String result = null;
		try {
			// A null map yields an empty body.
			String data = encodeParams(parms);
			StringEntity body = new StringEntity(data);
			// The body bytes come from the StringEntity default charset. encodeParams has already
			// percent-encoded the data as UTF-8, so the body is plain ASCII.
			body.setContentType("application/x-www-form-urlencoded");
			HttpPost httppost = new HttpPost(url);
			// 过期时间
			RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(MAX_TIME)
					.setConnectTimeout(MAX_TIME).build();
			httppost.setConfig(requestConfig);

			// Caller headers are applied before the entity is attached. A key that repeats a name
			// set earlier replaces that header.
			if (headers != null) {
				for (String key : headers.keySet()) {
					httppost.setHeader(key, headers.get(key));
				}
			}
			httppost.setEntity(body);
			response = httpclient.execute(httppost);
			// 获取响应消息实体
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				result = EntityUtils.toString(entity, "utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeResponse(response);
			HttpClientUtils.closeQuietly(httpclient);
		}

		return result;
	}

	/**
	 * 下载图片
	 * 
	 * @param url
	 * @param savePath
	 * @return savePath once the image is saved, null when the download fails
	 */
	public static String loadImage(String url, String savePath) {
		// No RequestConfig is set here, so the client's default timeouts apply rather than
		// MAX_TIME.
		CloseableHttpClient httpclient = HttpClients.createDefault();
		HttpGet get = new HttpGet(url);
		CloseableHttpResponse response = null;
		String result = null;
		try {
			response = httpclient.execute(get);
			// 获取响应消息实体
			HttpEntity entity = response.getEntity();
			// If the entity is null this throws a NullPointerException, which is caught and
			// printed. The output stream is closed also when the copy fails.
			InputStream input = entity.getContent();
			// The file at savePath is created or truncated, and then the whole body is written to
			// it, whatever status the server returned.
			try (FileOutputStream output = new FileOutputStream(new File(savePath))) {
				IOUtils.copy(input, output);
				output.flush();
			}
			// Set only after the copy and close succeed, so a failed download returns null. A
			// partly written file may still be left on disk.
			result = savePath;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeResponse(response);
			HttpClientUtils.closeQuietly(httpclient);
		}

		return result;
	}

	/**
	 * 下载图片
	 * 
	 * @param url
	 * @param file
	 * @return the file's path once the image is saved, null when the download fails
	 */
	public static String loadImage(String url, File file) {
		// Same steps as loadImage(String, String), but it writes to the given File and returns its
		// getPath().
		CloseableHttpClient httpclient = HttpClients.createDefault();
		HttpGet get = new HttpGet(url);
		CloseableHttpResponse response = null;
		String result = null;
		try {
			response = httpclient.execute(get);
			// 获取响应消息实体
			HttpEntity entity = response.getEntity();
			// A null entity throws a NullPointerException here, which is caught and printed like
			// any other failure.
			InputStream input = entity.getContent();
			try (FileOutputStream output = new FileOutputStream(file)) {
				IOUtils.copy(input, output);
				output.flush();
			}
			result = file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeResponse(response);
			HttpClientUtils.closeQuietly(httpclient);
		}

		return result;
	}

	/**
	 * 编码 post 请求参数
	 */
	private static String encodeParams(Map<String, Object> parms) throws Exception {

		// Entries with a null value are skipped entirely rather than sent as an empty field. The
		// result keeps a trailing '&', e.g. {a=1, b=x y} gives "a=1&b=x+y&" (order follows the
		// map's iteration order); a null or empty map gives "".
		if (parms == null) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, Object> entry : parms.entrySet()) {
			if (entry.getValue() != null) {
				// Keys are encoded as well as values, so a key such as "a&b" becomes "a%26b" and
				// cannot split the pair.
				String key = URLEncoder.encode(entry.getKey(), CHARSET);
				String value = URLEncoder.encode(entry.getValue().toString(), CHARSET);
				sb.append(key + "=" + value + "&");
			}
		}

		return sb.toString();
	}
	
	/**
	 * ********************以下*是处理文件上传接口
	 * 
	 */

	public static String uploadFileToQinniu(File file,String tokenStr,String keyStr) {
		// Posts file as multipart form data to a fixed upload endpoint. The parts are file, key,
		// token, and x:img_type, which is always "11". Returns the reply body, or null on failure.
		CloseableHttpClient httpclient = HttpClients.createDefault();
		CloseableHttpResponse response = null;
		String result = null;
		try {

			HttpPost httppost = new HttpPost("http://upload.qiniu.com/");
			// 过期时间
			RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(MAX_TIME)
					.setConnectTimeout(MAX_TIME).build();
			httppost.setConfig(requestConfig);

			FileBody bin = new FileBody(file);

			StringBody token = new StringBody(tokenStr, ContentType.create("text/plain", Consts.UTF_8));
			StringBody type = new StringBody("11", ContentType.create("text/plain", Consts.UTF_8));
			StringBody key = new StringBody(keyStr, ContentType.create("text/plain", Consts.UTF_8));

			// BROWSER_COMPATIBLE mode writes only the Content-Disposition and Content-Type headers
			// for each part. setCharset makes part headers, such as a non-ASCII file name, use
			// CHARSET.
			HttpEntity reqEntity = MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
					.addPart("file", bin).addPart("x:img_type", type).addPart("key", key)
					.addPart("token", token).setCharset(CharsetUtils.get(CHARSET)).build();

			httppost.setEntity(reqEntity);
			// Asks the server for a UTF-8 reply. The decoding below still falls back to CHARSET
			// only when the response declares no charset.
			httppost.setHeader("Accept-Charset", "UTF-8");

			response = httpclient.execute(httppost);

			HttpEntity entity = response.getEntity();
			if (entity != null) {
				result = EntityUtils.toString(entity, Charset.forName(CHARSET));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeResponse(response);
			HttpClientUtils.closeQuietly(httpclient);
		}

		return result;

	}
	
	/**
	 * Posts a fixed local jar to a fixed artifact upload endpoint, with parts file, r, g, a, v, p
	 * and e and a session cookie. It prints the reply and returns nothing.
	 */
	public static void uploadJar() {

		CloseableHttpClient httpclient = HttpClients.createDefault();
		CloseableHttpResponse response = null;
		String result = null;
		try {

			HttpPost httppost = new HttpPost("http://nexus.example:20020/nexus/service/local/artifact/maven/content");
			// 过期时间
			RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(MAX_TIME)
					.setConnectTimeout(MAX_TIME).build();
			httppost.setConfig(requestConfig);

			File file = new File("D:\\compiler\\target\\p405.jar");

			FileBody bin = new FileBody(file);

			// These text parts carry multipart/form-data as their own content type rather than
			// text/plain, unlike the parts in the other uploads.
			StringBody r = new StringBody("thirdparty", ContentType.MULTIPART_FORM_DATA);
			StringBody g = new StringBody("com.example.test", ContentType.MULTIPART_FORM_DATA);
			StringBody a = new StringBody("testjar", ContentType.MULTIPART_FORM_DATA);
			StringBody v = new StringBody("1.0.11", ContentType.MULTIPART_FORM_DATA);
			StringBody p = new StringBody("jar", ContentType.MULTIPART_FORM_DATA);
			StringBody e = new StringBody("jar", ContentType.MULTIPART_FORM_DATA);
			

			HttpEntity reqEntity = MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
					.addPart("file", bin)
					.addPart("r", r)
					.addPart("g", g)
					.addPart("a", a)
					.addPart("v", v)
					.addPart("p", p)
					.addPart("e", e).build();

			httppost.setEntity(reqEntity);
			// Sends the session as a raw Cookie header. The client is new and holds no cookie
			// store from an earlier call.
			httppost.setHeader("Cookie", "JSESSIONID=YOUR_SESSION_ID;");

			response = httpclient.execute(httppost);

			HttpEntity entity = response.getEntity();
			if (entity != null) {
				result = EntityUtils.toString(entity, Charset.forName(CHARSET));
				System.out.println(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeResponse(response);
			HttpClientUtils.closeQuietly(httpclient);
		}

	}

	/**
	 * Same upload as uploadFileToQinniu, but with a fixed file and token and no key part. It
	 * prints the reply and then 111.
	 */
	public static void uploadFile() {

		CloseableHttpClient httpclient = HttpClients.createDefault();
		CloseableHttpResponse response = null;
		String result = null;
		try {

			HttpPost httppost = new HttpPost("http://upload.qiniu.com/");
			// 过期时间
			RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(MAX_TIME)
					.setConnectTimeout(MAX_TIME).build();
			httppost.setConfig(requestConfig);

			File file = new File("E://2.png");

			FileBody bin = new FileBody(file);

			String str = "YOUR_UPLOAD_TOKEN";
			
			StringBody token = new StringBody(str, ContentType.create("text/plain", Consts.UTF_8));
			StringBody type = new StringBody("11", ContentType.create("text/plain", Consts.UTF_8));

			HttpEntity reqEntity = MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
					.addPart("file", bin).addPart("x:img_type", type).addPart("token", token)
					.setCharset(CharsetUtils.get(CHARSET)).build();

			httppost.setEntity(reqEntity);
			httppost.setHeader("Accept-Charset", "UTF-8");

			response = httpclient.execute(httppost);

			HttpEntity entity = response.getEntity();
			if (entity != null) {
				result = EntityUtils.toString(entity, Charset.forName(CHARSET));
				System.out.println(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeResponse(response);
			HttpClientUtils.closeQuietly(httpclient);
		}
		System.out.println(111);
	}
	
	/**
	 * Repeats every step of uploadFile: same endpoint, file, token and parts.
	 */
	public static void uploadFile2() {

		CloseableHttpClient httpclient = HttpClients.createDefault();
		CloseableHttpResponse response = null;
		String result = null;
		try {

			HttpPost httppost = new HttpPost("http://upload.qiniu.com/");
			// 过期时间
			RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(MAX_TIME)
					.setConnectTimeout(MAX_TIME).build();
			httppost.setConfig(requestConfig);

			File file = new File("E://2.png");

			FileBody bin = new FileBody(file);

			String str = "YOUR_UPLOAD_TOKEN";
			
			StringBody token = new StringBody(str, ContentType.create("text/plain", Consts.UTF_8));
			StringBody type = new StringBody("11", ContentType.create("text/plain", Consts.UTF_8));

			HttpEntity reqEntity = MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
					.addPart("file", bin).addPart("x:img_type", type).addPart("token", token)
					.setCharset(CharsetUtils.get(CHARSET)).build();

			httppost.setEntity(reqEntity);
			httppost.setHeader("Accept-Charset", "UTF-8");

			response = httpclient.execute(httppost);

			HttpEntity entity = response.getEntity();
			if (entity != null) {
				result = EntityUtils.toString(entity, Charset.forName(CHARSET));
				System.out.println(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeResponse(response);
			HttpClientUtils.closeQuietly(httpclient);
		}
		System.out.println(111);
	}

	/**
	 * Sends the jar's raw bytes as the POST body through HttpURLConnection. file, e and p travel
	 * as request headers rather than form parts, and the multipart/form-data content type carries
	 * no boundary parameter.
	 */
	public static void test4() {
		String str = "http://nexus.example:20020/nexus/service/local/artifact/maven/content";
		String filePath = "D:\\compiler\\target\\p405.jar";
		String fileName = "p405.jar";
		try {
			URL url = new URL(str);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			// setDoOutput(true) is what allows getOutputStream to be called below and lets the
			// connection send a request body.
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.addRequestProperty("file", fileName);
			connection.setRequestProperty("content-type", "multipart/form-data");
			connection.addRequestProperty("e", "jar");
	        connection.addRequestProperty("p", "jar");
			BufferedOutputStream out = new BufferedOutputStream(connection.getOutputStream());
			File file = new File(filePath);
			FileInputStream fileInputStream = new FileInputStream(file);
			byte[] bytes = new byte[1024];
			int numReadByte = 0;
			// read returns -1 at end of file, which stops the loop. Each write is at most the 1024
			// bytes just read.
			while ((numReadByte = fileInputStream.read(bytes, 0, 1024)) > 0) {
				out.write(bytes, 0, numReadByte);
			}
			out.flush();
			fileInputStream.close();
			// Calling getInputStream completes the request and waits for the response status. The
			// returned stream is never read, and an error status throws into the catch below.
			new DataInputStream(connection.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * Entry point that runs uploadJar once.
	 */
	public static void main(String[] args) throws InterruptedException {

		uploadJar();

	}
}
