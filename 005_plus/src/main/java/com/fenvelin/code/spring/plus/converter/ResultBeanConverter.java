/*
 * Write-only Spring HTTP message converter that turns a controller return value into a response
 * body. It accepts every class and media type and never reads. write first sets the configured
 * content type, then builds the body text by branching on the value's type, and writes that text
 * through a UTF-8 writer.
 */
package com.fenvelin.code.spring.plus.converter;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.ImmutableList;
import com.fenvelin.code.base.view.ResultBean;
import com.fenvelin.code.base.view.ResultText;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

public class ResultBeanConverter  implements HttpMessageConverter<Object> {

    private static Logger logger = Logger.getLogger(ResultBeanConverter.class);

    private static final String DEFAULT_PRODUCES = "application/json;charset=utf-8";
    private static final String TEXT_PLAIN = "text/plain;charset=utf-8";
	
	public static final String CHARSET = "UTF-8";
	
	/**
	 * MediaType.ALL lets Spring offer this converter for any requested content type.
	 */
	public static final List<MediaType> MEDIATYPELIST = ImmutableList.of(MediaType.ALL);
	
	/**
	 * Content type set on every response before the type branch; only the ResultText branch
	 * replaces it with text/plain.
	 */
	private String produces;

    public ResultBeanConverter()
    {
        this(DEFAULT_PRODUCES);
    }

    public ResultBeanConverter(String produces)
    {
        this.produces = produces;
    }
	
	@Override
	public boolean canRead(Class<?> clazz, MediaType mediaType) {
		// Returning false keeps Spring from choosing this converter to read request bodies.
		return false;
	}

	@Override
	public boolean canWrite(Class<?> clazz, MediaType mediaType) {
		// Accepting every class means that, if this converter is registered ahead of others, it
		// writes every return value.
		return true;
	}

	@Override
	public List<MediaType> getSupportedMediaTypes() {
		return MEDIATYPELIST;
	}

	@Override
	public Object read(Class<? extends Object> clazz, HttpInputMessage inputMessage)
			throws IOException, HttpMessageNotReadableException {
		return null;
	}

	@Override
	public void write(Object obj, MediaType contentType, HttpOutputMessage outputMessage)
			throws IOException, HttpMessageNotWritableException {
        outputMessage.getHeaders().setContentType(MediaType.parseMediaType(produces));
        String json = null;
        logger.info("返回json：" + json);
        // ResultBean and String go out as they are; ResultText switches to text/plain; anything else
        // is wrapped in a new ResultBean first.
        if(obj instanceof ResultBean)
        {
            json = JSON.toJSONString(obj);
        }
        else if(obj instanceof String)
        {
            // A String is written verbatim, not quoted as JSON, so it must already be the exact
            // body wanted.
            json = (String)obj;
        }
        else if(obj instanceof ResultText)
        {
            outputMessage.getHeaders().setContentType(MediaType.parseMediaType(TEXT_PLAIN));
            ResultText text = (ResultText)obj;
            json = text.getText();
        }
        else
        {
            ResultBean rb = new ResultBean();
            // The raw value is put into a fresh ResultBean and that wrapper is serialized, so the
            // client gets a ResultBean document rather than the bare value.
            rb.put(obj);
            json = JSON.toJSONString(rb);
        }
        // try-with-resources closes the writer, which flushes the buffered text into the body;
        // without it the output could stay unwritten.
        try(OutputStreamWriter writer = new OutputStreamWriter(outputMessage.getBody(), CHARSET)){
            writer.write(json);
        }
        logger.info("返回json：" + json);
    }

}
