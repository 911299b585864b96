package com.ellaren.server;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.alibaba.fastjson.JSONObject;
import com.ellaren.server.util.XLUtils;
import com.ellaren.utils.net.WebRequest;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;

/**
 * WeChat login against the stand-in (stubs/WeChatApiStub.java), whose phone-side URLs issue the
 * codes a phone's WeChat app would.
 */
class WeChatTest extends ApiTestBase {

	@Value("${login.weixin.url.accesstoken}")
	private String accessTokenUrl;

	private JSONObject phone(String path, String user) {
		String stub = accessTokenUrl.substring(0, accessTokenUrl.indexOf("/sns/"));
		return JSONObject.parseObject(WebRequest.get(stub + path, Map.of("user", user, "sex", "2")));
	}

	private String appCode(String user) {
		return phone("/phone/appcode", user).getString("code");
	}

	private String login(String code) throws Exception {
		JSONObject result = call(get("/sns/weixin/login").param("code", code));
		return XLUtils.getTokenUserId(result.getJSONObject("data").getString("token"));
	}

	@Test
	void firstLoginCreatesTheUserAndLaterLoginsFindIt() throws Exception {
		String name = "wx-" + UUID.randomUUID();
		String userId = login(appCode(name));
		Map<String, Object> user = jdbc.queryForMap("SELECT nickname, gender FROM xl_user WHERE user_id = ?", userId);
		assertThat(user).containsEntry("nickname", name).containsEntry("gender", 2);
		String openId = jdbc.queryForObject("SELECT open_id FROM xl_user_auth WHERE user_id = ? AND auth_type = 'weixin'", String.class, userId);

		assertThat(login(appCode(name))).isEqualTo(userId);
		Map<String, Object> auth = jdbc.queryForMap("SELECT nick_name, open_sec, param2 FROM xl_user_auth WHERE open_id = ?", openId);
		assertThat(auth.get("nick_name")).isEqualTo(name);
		assertThat(auth.get("open_sec")).isNotNull();
		assertThat(auth.get("param2")).isNotNull();
	}

	@Test
	void loginRejectsEmptyUnknownAndUsedCodes() throws Exception {
		assertThat(call(get("/sns/weixin/login").param("code", "")).getString("msg")).isEqualTo("Invalid Code");
		assertThat(call(get("/sns/weixin/login").param("code", "no-such-code")).getString("msg")).isEqualTo("Invalid code");
		String code = appCode("wx-" + UUID.randomUUID());
		login(code);
		assertThat(call(get("/sns/weixin/login").param("code", code)).getString("msg")).startsWith("Invalid code,");
	}

	@Test
	void bindJoinsAWeChatAccountToAMobileUser() throws Exception {
		String mobile = randomMobile();
		String token = registerAndLogin(mobile, "pw");
		String userId = jdbc.queryForObject("SELECT user_id FROM xl_user WHERE mobile = ?", String.class, mobile);
		String name = "wx-" + UUID.randomUUID();

		assertThat(call(get("/sns/weixin/bind").param("token", token).param("code", appCode(name))).getInteger("status")).isEqualTo(200);
		assertThat(jdbc.queryForObject("SELECT nick_name FROM xl_user_auth WHERE user_id = ?", String.class, userId)).isEqualTo(name);
		assertThat(login(appCode(name))).isEqualTo(userId);

		assertThat(call(get("/sns/weixin/bind").param("token", token + "x").param("code", appCode(name))).getString("msg")).isEqualTo("Invalid token");
		assertThat(call(get("/sns/weixin/bind").param("token", "").param("code", appCode(name))).getString("msg")).isEqualTo("Invalid token:empty");
	}

	@Test
	void miniProgramLoginAnswersTheDecryptedUser() throws Exception {
		String name = "mp-" + UUID.randomUUID();
		JSONObject mp = phone("/phone/mpcode", name);
		JSONObject user = call(get("/sns/weixinmp/login").param("code", mp.getString("code"))
				.param("encryptedData", mp.getString("encryptedData")).param("iv", mp.getString("iv"))).getJSONObject("data");
		assertThat(user.getString("nickName")).isEqualTo(name);
		assertThat(user.getString("openId")).startsWith("o");
		assertThat(user.getInteger("gender")).isEqualTo(2);

		// data that does not decrypt answers an error, and never the session key
		JSONObject failed = call(get("/sns/weixinmp/login").param("code", phone("/phone/mpcode", name).getString("code"))
				.param("encryptedData", "AAAA").param("iv", mp.getString("iv")));
		assertThat(failed.getInteger("status")).isNotEqualTo(200);
		assertThat(failed.toJSONString()).doesNotContain("session_key");
	}
}
