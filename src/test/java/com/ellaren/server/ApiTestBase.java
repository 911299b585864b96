package com.ellaren.server;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;

/**
 * The whole application against the real MariaDB, Redis and the stand-ins that
 * scripts/services.sh starts, called through MockMvc with the security filters.
 */
@SpringBootTest
@AutoConfigureMockMvc
@TestPropertySource(locations = "file:stubs/stubs.properties")
public abstract class ApiTestBase {
	private static final Random random = new Random();

	@Autowired
	protected MockMvc mvc;

	@Autowired
	protected StringRedisTemplate redis;

	@Autowired
	protected JdbcTemplate jdbc;

	protected static String randomMobile() {
		return "139" + String.format("%08d", random.nextInt(100_000_000));
	}

	/** The JSON body the request answers. */
	protected JSONObject call(RequestBuilder request) throws Exception {
		return JSONObject.parseObject(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
	}

	protected JSONObject postJson(String url, String body) throws Exception {
		return call(post(url).contentType(MediaType.APPLICATION_JSON).content(body));
	}

	protected String sendCode(String mobile) throws Exception {
		return call(get("/verifycode/send").param("mobile", mobile)).getJSONObject("data").getString("code");
	}

	/** Registers a user with a fresh verify code and answers its login token. */
	protected String registerAndLogin(String mobile, String password) throws Exception {
		String user = "{\"mobile\":\"" + mobile + "\",\"password\":\"" + password + "\"}";
		assertThat(postJson("/user?code=" + sendCode(mobile), user).getInteger("status")).isEqualTo(200);
		return postJson("/user/login", user).getJSONObject("data").getString("token");
	}

	protected String adminToken() throws Exception {
		String admin = "{\"username\":\"admin" + randomMobile() + "\",\"password\":\"secret\"}";
		assertThat(postJson("/admin/user", admin).getString("data")).isEqualTo("注册成功");
		return postJson("/admin/user/login", admin).getJSONObject("data").getString("token");
	}
}
