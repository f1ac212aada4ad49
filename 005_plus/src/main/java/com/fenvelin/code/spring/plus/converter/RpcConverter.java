/*
 * Write-only Spring HTTP message converter for all classes and media types, like
 * ResultBeanConverter, but it applies configurable fastjson serialize filters and also handles
 * HTML. write sets the configured content type, then branches on the value's type. ResultText and
 * ResultHtml are written as raw text with their own content types. ResultBean and all other values
 * are turned into JSON, with other values wrapped in a new ResultBean first, and the filters are
 * applied to that JSON.
 */
package com.fenvelin.code.spring.plus.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.google.common.collect.ImmutableList;
import com.fenvelin.code.base.view.ResultBean;
import com.fenvelin.code.base.view.ResultHtml;
import com.fenvelin.code.base.view.ResultText;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

public class RpcConverter implements HttpMessageConverter<Object> {

    public static final String DEFAULT_PRODUCES = "application/json;charset=utf-8";
    public static final String TEXT_PLAIN = "text/plain;charset=utf-8";
	
	public static final String CHARSET = "UTF-8";
	
	public static final List<MediaType> MEDIATYPELIST = ImmutableList.of(MediaType.ALL);
	
	/**
	 * Starts as an empty array, so JSON is plain fastjson output until configSerializeFilter is
	 * called.
	 */
	private SerializeFilter[] serializeFilter = new SerializeFilter[]{};
	
	private String produces;

    public RpcConverter()
    {
        this(DEFAULT_PRODUCES);
    }

    public RpcConverter(String produces)
    {
        this.produces = produces;
    }
    
    /**
     * Copies the list into the array used on every later write; a LongToStringSerializeFilter
     * passed here turns Long fields into strings in every JSON reply. A null list throws
     * NullPointerException.
     */
    public void configSerializeFilter(List<SerializeFilter> filter)
    {
    	this.serializeFilter = filter.toArray(new SerializeFilter[]{});
    }

	@Override
	public boolean canRead(Class<?> clazz, MediaType mediaType) {
		// Never reading means Spring does not pick this converter for request bodies.
		return false;
	}

	@Override
	public boolean canWrite(Class<?> clazz, MediaType mediaType) {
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
        // The default JSON content type, replaced only by the text and HTML branches.
        outputMessage.getHeaders().setContentType(MediaType.parseMediaType(produces));
        String json;
        if(obj instanceof ResultBean)
        {
            // A String falls through to the last branch and is wrapped, unlike in
            // ResultBeanConverter, where it is written verbatim.
            json = JSON.toJSONString(obj, serializeFilter);
        }
        else if(obj instanceof ResultText)
        {
            outputMessage.getHeaders().setContentType(MediaType.parseMediaType(TEXT_PLAIN));
            ResultText text = (ResultText)obj;
            json = text.getText();
        }
        else if(obj instanceof ResultHtml)
        {
            outputMessage.getHeaders().setContentType(MediaType.parseMediaType("text/html;charset=utf-8"));
            ResultHtml text = (ResultHtml)obj;
            json = text.getText();
        }
        else
        {
            ResultBean rb = new ResultBean();
            rb.put(obj);
            json = JSON.toJSONString(rb, serializeFilter);
        }
        // Closing the writer flushes the text into the body stream.
        try(OutputStreamWriter writer = new OutputStreamWriter(outputMessage.getBody(), CHARSET)){
            writer.write(json);
        }
    }

}
