/*
 * Sends one template SMS to a local stub and checks the posted fields and the signature header.
 */
package com.fenvelin.code.base.utils;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenvelin.stubs.sms.SmsPlatformStub;

import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;

class SmsUtilTest {

	@Test
	void sendTemplatePostsFieldsWithSignedHeaders() throws Exception {
		// Port 0 lets the stub take any free port, which port() reports back.
		SmsPlatformStub stub = new SmsPlatformStub(0);
		try {
			String url = "http://127.0.0.1:" + stub.port() + "/tools/message/template";
			assertThat(SmsUtil.sendTemplate(url, new String[] {"A", "12"}, "13800000000", "00000038")).contains("ok");
			Map<String, String> call = stub.templateCalls().get(0);
			// The content parts are joined by a comma and a space. The signature is the MD5 hex of
			// the sent timestamp followed by the sign key.
			assertThat(call).containsEntry("mobile", "13800000000").containsEntry("content", "A, 12").containsEntry("code", "00000038")
					.containsEntry("fenvelin_sign", DigestUtils.md5Hex(call.get("fenvelin_timestamp") + "YOUR_SIGN_KEY"));
		} finally {
			// Stopping in finally closes the stub even when an assertion fails.
			stub.stop();
		}
	}
}
