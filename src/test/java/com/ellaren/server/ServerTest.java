package com.ellaren.server;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

class ServerTest extends ApiTestBase {

	@Test
	void bannersAndStoresAnswerTheirLists() throws Exception {
		JSONObject banners = call(get("/banners"));
		assertThat(banners.getInteger("status")).isEqualTo(200);
		assertThat(banners.getJSONArray("data").getJSONObject(0).getString("imageUrl")).startsWith("https://");

		JSONObject stores = call(get("/stores"));
		assertThat(stores.getJSONArray("data").getJSONObject(0).getString("linkUrl")).isEqualTo("taobao://");
	}

	@Test
	void adminApiWithoutTokenAnswersTheEntryPoint() throws Exception {
		JSONObject result = call(delete("/rest/events/1"));
		assertThat(result.getInteger("status")).isEqualTo(502);
		assertThat(result.getString("msg")).isEqualTo("请先登录");
		assertThat(result.containsKey("data")).isTrue();
	}

	@Test
	void apiDocsListTheOperations() throws Exception {
		JSONObject docs = call(get("/v2/api-docs").param("group", "rest API"));
		assertThat(docs.getJSONObject("paths").keySet()).contains("/user/login", "/rest/events",
				"/verifycode/send", "/sns/weixin/login", "/sns/weixinmp/login", "/");
		mvc.perform(get("/swagger-ui.html")).andExpect(status().isOk());
	}
}
