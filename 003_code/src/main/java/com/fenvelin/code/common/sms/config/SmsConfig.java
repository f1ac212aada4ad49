/*
 * Loads SMS platform accounts once, when the class is initialized. read() unmarshals the classpath
 * resource sms/sms.xml into this JAXB root, and parse(SmsConfig) turns each source into a Msg
 * keyed by its name. SOURCE is then a read-only map that PlatformSmsService uses to look up
 * accounts. An IOException or JAXBException during loading is rethrown as RuntimeException, so
 * class initialization fails and later uses of SmsConfig fail too.
 */
package com.fenvelin.code.common.sms.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.http.message.BasicNameValuePair;

@XmlRootElement(name = "config")
public final class SmsConfig {

	public static class Msg {
		public final String sendUrlAddress;

		public final String statusUrlAddress;

		/**
		 * The three credential pairs are built once with the form names userid, account and
		 * password, and are added to every request for that account.
		 */
		public final BasicNameValuePair id;

		public final BasicNameValuePair account;

		public final BasicNameValuePair password;

		public Msg(String sendUrlAddress, String statusUrlAddress, BasicNameValuePair id,
				BasicNameValuePair account, BasicNameValuePair password) {
			this.sendUrlAddress = sendUrlAddress;
			this.statusUrlAddress = statusUrlAddress;
			this.id = id;
			this.account = account;
			this.password = password;
		}
	}
	
	/**
	 * parse(read()) resolves to the SmsConfig overload, not the InputStream one, because read()
	 * returns SmsConfig.
	 */
	public static final Map<String,Msg> SOURCE = Collections.unmodifiableMap(parse(read()));
	
	private List<SmsSource> sources;

	private static SmsConfig read(){
		final String filePath = "sms/sms.xml";
		try(final InputStream in = SmsConfig.class.getClassLoader().getResourceAsStream(filePath)){
			return parse(in);
		}catch(IOException | JAXBException e){
			throw new RuntimeException(e);
		}
	}
	
	private static SmsConfig parse(InputStream in) throws IOException, JAXBException {
		final JAXBContext context = JAXBContext.newInstance(SmsConfig.class);
		return (SmsConfig) context.createUnmarshaller().unmarshal(in);
	}
	
	private static Map<String,Msg> parse(SmsConfig config){
		Map<String,Msg> map = new HashMap<String,Msg>();
		for (SmsSource  source : config.sources){
			// Two sources with the same name leave only the later one in the map.
			map.put(source.getName(), getMessage(source));
		}
		return map;
	}

	private static Msg getMessage(SmsSource source){
		return new Msg(
				source.getSendUrlAddress(), 
				source.getStatusUrlAddress(),
				new BasicNameValuePair("userid", source.getId()),
				new BasicNameValuePair("account", source.getAccount()),
				new BasicNameValuePair("password", source.getPassword())
				);
	}
	
	/**
	 * @param sources
	 * void
	 */
	public void setSources(List<SmsSource> sources) {
		this.sources = sources;
	}

	/**
	 * @return
	 * List<SmsSource>
	 */
	public List<SmsSource> getSources() {
		return sources;
	}
	
}
