/*
 * Posts a form to the SMS platform in UTF-8 and unmarshals the XML reply into the class the caller
 * names, and the caller then casts the result. Connection and parse problems surface as
 * BusinessException. An empty or missing body goes to Throws.throwNewExecption instead of the
 * parser.
 */
package com.fenvelin.code.common.sms.config;

import com.fenvelin.code.base.BusinessException;
import com.fenvelin.code.base.Throws;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class SmsHandle {

	public static Object executes(String uri,Class<?> c,BasicNameValuePair... params){
		try{
			// A fresh HttpProtocol with its 30000 ms default timeouts is used for every call.
			return executes(c, new HttpProtocol().submit(uri, Charset.forName("UTF-8"), params));
		}catch(IOException e){
			throw new BusinessException("短信平台连接异常");
		}
	}
	
	private static Object executes(Class<?> c,byte[] msg){
		return msg == null || msg.length == 0 ? 
				  	Throws.throwNewExecption("连接异常") 
				 : getReturnMessage(c,msg);
	}
	
	private static Object getReturnMessage(Class<?> c,byte[] msg){
		try {
			// A new JAXBContext is built for each reply, bound to the class the caller asked for.
			JAXBContext context = JAXBContext.newInstance(c);
			// 远端返回的XML不解析外部实体
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// These features must be set before newSAXParser below; a parser that does not
			// recognise one throws a SAXException, which also ends in BusinessException.
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXSource source = new SAXSource(spf.newSAXParser().getXMLReader(), new InputSource(new ByteArrayInputStream(msg)));
			return context.createUnmarshaller().unmarshal(source);
		} catch (JAXBException | ParserConfigurationException | SAXException e) {
			throw new BusinessException("解析异常");
		}
	}
}
