/*
 * Variant of RpcConverter that uses the parent's write only when the response headers contain a
 * frame-request key. Otherwise it writes plain fastjson of the raw value as JSON, with no
 * wrapping, no filters and no type branches.
 */
package com.fenvelin.code.spring.plus.converter;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.OutputStreamWriter;

import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageNotWritableException;

public class RpcConverterWithFrameRequestCheck extends RpcConverter {

    @Override
    public void write(Object o, MediaType mediaType, HttpOutputMessage httpOutputMessage) throws IOException, HttpMessageNotWritableException {
        if(checkIsFrameRequest(httpOutputMessage))
        {
            super.write(o, mediaType, httpOutputMessage);
        }
        else
        {
            httpOutputMessage.getHeaders().setContentType(MediaType.parseMediaType(DEFAULT_PRODUCES));
            try(OutputStreamWriter writer = new OutputStreamWriter(httpOutputMessage.getBody(), CHARSET)){
                writer.write(JSON.toJSONString(o));
            }
        }
    }

    private boolean checkIsFrameRequest(HttpOutputMessage message)
    {
        // Checks the outgoing response headers, not the request's, so this header must be on the
        // response before writing.
        return message.getHeaders().containsKey("frame-request");
    }
}
