/*
 * Exercises the account endpoints end to end: verify codes, phone registration and login, id
 * allocation, and admin login and permissions. Requests go through helpers inherited from
 * ApiTestBase, which return the parsed JSON body with status, msg and data. The tests then inspect
 * the database through jdbc and Redis through redis to see what the server stored. Each test makes
 * its own random mobile or admin name, so tests share no accounts.
 */
package com.ellaren.server;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.ellaren.server.mapper.UserIDMapper;
import com.ellaren.server.util.MD5Utils;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

class AccountTest extends ApiTestBase {

	@Autowired
	private UserIDMapper userIDMapper;

	@Test
	void sendCodeInTestModeAnswersTheCodeOncePerMinute() throws Exception {
		String mobile = randomMobile();
		// In test mode, the send answers with the code itself. That lets the test compare it with
		// the copy stored under user:sms_code:verify:<mobile>.
		String code = sendCode(mobile);
		assertThat(code).matches("\\d{6}");
		assertThat(redis.opsForValue().get("user:sms_code:verify:" + mobile)).isEqualTo(code);

		JSONObject again = call(get("/verifycode/send").param("mobile", mobile));
		// A second send within the minute is refused with status 5000. The message ends with the
		// seconds still to wait.
		assertThat(again.getInteger("status")).isEqualTo(5000);
		// Accepting 60 down to 58 allows for up to two seconds passing between the two sends.
		assertThat(again.getString("msg")).matches("验证码发送太频繁，请稍候再试(60|59|58)");

		assertThat(call(get("/verifycode/send").param("mobile", "")).getString("msg")).isEqualTo("无效手机号");
	}

	@Test
	void verifyPassesOnceForTheRightCode() throws Exception {
		String mobile = randomMobile();
		String code = sendCode(mobile);
		// Picks a code certain to differ from the real one: 111111 when the random code happens to
		// be 000000, otherwise 000000.
		String wrong = code.equals("000000") ? "111111" : "000000";
		// A wrong code fails without using up the right one. The right code then passes once, and
		// repeating it fails because the first success consumed it.
		assertThat(call(get("/verifycode/verify").param("mobile", mobile).param("code", wrong)).getString("msg")).isEqualTo("验证失败");
		assertThat(call(get("/verifycode/verify").param("mobile", mobile).param("code", code)).getString("data")).isEqualTo("验证通过");
		assertThat(call(get("/verifycode/verify").param("mobile", mobile).param("code", code)).getString("msg")).isEqualTo("验证失败");
	}

	@Test
	void registerStoresTheUserWithASequenceIdAndHashedPassword() throws Exception {
		String mobile = randomMobile();
		String code = sendCode(mobile);
		// The code travels as a query parameter, and the user travels as the JSON body.
		assertThat(postJson("/user?code=" + code, "{\"mobile\":\"" + mobile + "\",\"password\":\"pw\"}").getInteger("status")).isEqualTo(200);

		Map<String, Object> row = jdbc.queryForMap("SELECT user_id, password FROM xl_user WHERE mobile = ?", mobile);
		// Ids start at 100001, so even the very first user is above 100000.
		assertThat(Long.parseLong((String) row.get("user_id"))).isGreaterThan(100000L);
		// The stored hash is BCrypt over MD5Utils' Base64 MD5, so checking it means hashing the
		// plain text with getMD5Str first.
		assertThat(new BCryptPasswordEncoder().matches(MD5Utils.getMD5Str("pw"), (String) row.get("password"))).isTrue();
		// Successful registration deletes the verify code, so the same code cannot register a
		// second time.
		assertThat(redis.hasKey("user:sms_code:verify:" + mobile)).isFalse();
	}

	@Test
	void registerRejectsWrongCodeRepeatedMobileAndBlankFields() throws Exception {
		String mobile = randomMobile();
		String user = "{\"mobile\":\"" + mobile + "\",\"password\":\"pw\"}";
		String code = sendCode(mobile);
		String wrong = code.equals("000000") ? "111111" : "000000";
		assertThat(postJson("/user?code=" + wrong, user).getString("msg")).isEqualTo("验证码错误");
		// A single-space password counts as blank under @NotBlank.
		assertThat(postJson("/user?code=" + code, "{\"mobile\":\"" + mobile + "\",\"password\":\" \"}").getString("msg")).isEqualTo("密码不能为空");
		assertThat(postJson("/user?code=" + code, "{\"password\":\"pw\"}").getString("msg")).isEqualTo("手机号不能为空");
		// The code survives the three rejected posts, so it still registers the user here.
		assertThat(postJson("/user?code=" + code, user).getInteger("status")).isEqualTo(200);

		// The first registration consumed the code, so a fresh one is written directly into Redis
		// to reach the repeated-mobile check.
		redis.opsForValue().set("user:sms_code:verify:" + mobile, "123456");
		assertThat(postJson("/user?code=123456", user).getString("msg")).isEqualTo("该手机号已注册");
	}

	@Test
	void userIdsStayUniqueUnderConcurrentRegistrations() {
		Set<Long> ids = ConcurrentHashMap.newKeySet();
		// Forty draws run in parallel. A set of size 40 shows that no two calls received the same
		// id.
		IntStream.range(0, 40).parallel().forEach(i -> ids.add(userIDMapper.getUidForRegister("common")));
		assertThat(ids).hasSize(40);
	}

	@Test
	void loginAnswersATokenThatRedisHoldsForTheUser() throws Exception {
		String mobile = randomMobile();
		// Creates the account first. A second login is then posted raw so that both the body and
		// the header can be read.
		registerAndLogin(mobile, "pw");
		MockHttpServletResponse response = mvc.perform(post("/user/login").contentType(MediaType.APPLICATION_JSON)
				.content("{\"mobile\":\"" + mobile + "\",\"password\":\"pw\"}")).andReturn().getResponse();
		String token = JSONObject.parseObject(response.getContentAsString()).getJSONObject("data").getString("token");
		// The token comes back twice: in the body's data.token and in the X-AUTH-TOKEN header.
		assertThat(response.getHeader("X-AUTH-TOKEN")).isEqualTo(token);
		String userId = jdbc.queryForObject("SELECT user_id FROM xl_user WHERE mobile = ?", String.class, mobile);
		// Redis keeps the token under user-data:user-token:<userId>. It must equal this newest
		// token, so a later login replaces the one stored by registerAndLogin.
		assertThat(redis.opsForValue().get("user-data:user-token:" + userId)).isEqualTo(token);

		assertThat(postJson("/user/login", "{\"mobile\":\"" + mobile + "\",\"password\":\"bad\"}").getString("msg")).isEqualTo("手机号或密码错误");
		// A wrong password and an unknown mobile get different messages.
		assertThat(postJson("/user/login", "{\"mobile\":\"" + randomMobile() + "\",\"password\":\"pw\"}").getString("msg")).isEqualTo("用户不存在");
	}

	@Test
	void adminLoginAnswersAnAdminTokenAndUserTokensAreNotAdmin() throws Exception {
		String admin = adminToken();
		// an unknown event gets past the permission check only with an admin token
		assertThat(call(delete("/rest/events/-1").header("token", admin)).getString("msg")).isEqualTo("删除活动失败");
		String user = registerAndLogin(randomMobile(), "pw");
		// A user token passes authentication but fails the admin permission check.
		assertThat(call(delete("/rest/events/-1").header("token", user)).getString("msg")).isEqualTo("No permission!");

		// the same claims signed with the built-in placeholder key are no token: the key comes from XL_JWT_SECRET
		Map<String, Object> claims = JSONObject.parseObject(new String(Base64.getUrlDecoder().decode(admin.split("\\.")[1]), StandardCharsets.UTF_8), Feature.OrderedField);
		String forged = Jwts.builder().setClaims(claims).signWith(SignatureAlgorithm.HS256, "JWT_SECRET_PLACEHOLDER").compact();
		assertThat(call(delete("/rest/events/-1").header("token", forged)).getInteger("status")).isEqualTo(502);
	}

	@Test
	void adminRegisterAndLoginRejectTakenNamesAndWrongPasswords() throws Exception {
		// A random suffix keeps the admin name new on every run.
		String name = "admin" + randomMobile();
		String admin = "{\"username\":\"" + name + "\",\"password\":\"secret\"}";
		assertThat(postJson("/admin/user", admin).getInteger("status")).isEqualTo(200);
		// Registering the same name again is refused as already taken.
		assertThat(postJson("/admin/user", admin).getString("msg")).isEqualTo("用户名被占用，请换一个再试");
		assertThat(postJson("/admin/user", "{\"username\":\"" + name + "\"}").getString("msg")).isEqualTo("密码不能为空");
		// A wrong password and an unknown name get different messages, as with phone login.
		assertThat(postJson("/admin/user/login", "{\"username\":\"" + name + "\",\"password\":\"x\"}").getString("msg")).isEqualTo("用户名或密码错误");
		assertThat(postJson("/admin/user/login", "{\"username\":\"nobody" + name + "\",\"password\":\"x\"}").getString("msg")).isEqualTo("用户不存在");
	}
}
