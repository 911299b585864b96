package com.ellaren.server;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Real sending through the Aliyun SMS stand-in (stubs/AliSmsStub.java), which scripts/services.sh
 * starts with its outbox in /tmp/xl-server-stubs.
 */
class SmsTest extends ApiTestBase {

	private Map<String, Object> lastRecord(String mobile) {
		return jdbc.queryForMap("SELECT code, sms_content FROM xl_sms_send_record WHERE sms_send_to = ? ORDER BY id DESC LIMIT 1", mobile);
	}

	@Test
	void realSendDeliversTheCodeAndRecordsIt() throws Exception {
		String mobile = randomMobile();
		assertThat(call(get("/verifycode/send").param("mobile", mobile).param("realsend", "true")).getString("data")).isEqualTo("验证码发送成功");

		String code = redis.opsForValue().get("user:sms_code:verify:" + mobile);
		assertThat(lastRecord(mobile)).containsEntry("code", "OK").containsEntry("sms_content", code);
		assertThat(Files.readString(Path.of("/tmp/xl-server-stubs/sms-outbox.log")))
				.contains("to=" + mobile + " sign=YOUR_SIGN_NAME template=YOUR_TEMPLATE_CODE param={\"code\":\"" + code + "\"}");
		assertThat(call(get("/verifycode/verify").param("mobile", mobile).param("code", code)).getString("data")).isEqualTo("验证通过");
	}

	@Test
	void aRejectedNumberAnswersFailureAndIsRecorded() throws Exception {
		String mobile = "2" + randomMobile().substring(1);
		assertThat(call(get("/verifycode/send").param("mobile", mobile).param("realsend", "true")).getString("msg")).isEqualTo("发送验证码失败");
		assertThat(lastRecord(mobile)).containsEntry("code", "isv.MOBILE_NUMBER_ILLEGAL");
	}
}
