/*
 * Spring HTTP message converter that only writes responses: it reports no read support and turns a
 * ResultBean or String into plain UTF-8 text. Spring asks canWrite first, then calls write with
 * the value being returned.
 */
package com.fenvelin.code.common.view;

import com.google.common.collect.ImmutableList;
import com.fenvelin.code.base.ResultBean;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.util.FileCopyUtils;

public class ResultMessageConverter implements HttpMessageConverter<Object>{
	public static final String CHARSET = "UTF-8";
	public static final List<MediaType> MEDIATYPELIST = ImmutableList.of(MediaType.ALL);
	public static final String charset = "UTF-8";

	public boolean canRead(Class<?> clazz, MediaType mediaType) {
		return false;
	}

	public boolean canWrite(Class<?> clazz, MediaType mediaType) {
		// Exact class match, so a subclass of ResultBean is not accepted here.
		return clazz == ResultBean.class || clazz == String.class;
	}

	public List<MediaType> getSupportedMediaTypes() {
		return MEDIATYPELIST;
	}

	public Object read(Class<? extends Object> clazz,
			HttpInputMessage inputMessage) throws IOException,
			HttpMessageNotReadableException {
		return null;
	}

	public void write(Object t, MediaType contentType,
			HttpOutputMessage outputMessage) throws IOException,
			HttpMessageNotWritableException {
		// The header is set to text/plain UTF-8 whatever contentType Spring passed, even when the
		// body is JSON.
		outputMessage.getHeaders().setContentType(MediaType.parseMediaType("text/plain;charset=utf-8"));
		String s ;
		if(t instanceof ResultBean){
		    s = ((ResultBean) t).toJsonString();
		}else if (t != null) {
			s = t.toString();
		}else{
		    // A null body yields an empty response instead of the text null.
		    s = "";
		}
		// FileCopyUtils.copy writes the text and closes the writer, which also closes the response
		// body stream.
		FileCopyUtils.copy(s, new OutputStreamWriter(outputMessage.getBody(), charset));		
	}

}
