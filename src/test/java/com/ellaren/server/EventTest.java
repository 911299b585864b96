package com.ellaren.server;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ellaren.server.events.XlEventService;
import com.ellaren.server.mapper.XlEventMapper;
import com.ellaren.server.pojo.XlEvent;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;

class EventTest extends ApiTestBase {

	@Autowired
	private XlEventMapper eventMapper;

	@Autowired
	private XlEventService eventService;

	private MockMultipartHttpServletRequestBuilder upload(String title) {
		MockMultipartHttpServletRequestBuilder request = multipart("/rest/events")
				.file(new MockMultipartFile("file", "poster.png", "image/png", "png".getBytes(StandardCharsets.UTF_8)));
		request.param("title", title).param("description", "about " + title);
		return request;
	}

	private boolean listed(JSONArray events, String title) {
		return events.stream().anyMatch(e -> title.equals(((JSONObject) e).getString("title")));
	}

	@Test
	void eventsAreServedFromTheCacheAndWrittenToRedis() throws Exception {
		XlEvent first = new XlEvent();
		first.setTitle("direct-" + UUID.randomUUID());
		eventMapper.insertSelective(first);
		eventService.deleteEvent(-1);

		assertThat(listed(call(get("/events")).getJSONArray("data"), first.getTitle())).isTrue();
		assertThat(redis.opsForValue().get("events")).contains(first.getTitle());

		// rows that bypass the service stay unseen while the cache holds the list
		XlEvent second = new XlEvent();
		second.setTitle("direct-" + UUID.randomUUID());
		eventMapper.insertSelective(second);
		assertThat(listed(call(get("/events")).getJSONArray("data"), second.getTitle())).isFalse();
	}

	@Test
	void adminUploadsAnEventWithItsPosterAndDeletesIt() throws Exception {
		String admin = adminToken();
		call(get("/events"));
		String title = "upload-" + UUID.randomUUID();
		JSONObject event = call(upload(title).header("token", admin)).getJSONObject("data");
		int id = event.getIntValue("id");
		assertThat(event.getString("posterImg")).isEqualTo("/event/" + id + "/poster/poster.png");
		assertThat(Files.readString(Path.of("d:/xl_server_dev" + event.getString("posterImg")))).isEqualTo("png");
		assertThat(eventMapper.selectByPrimaryKey(id).getTitle()).isEqualTo(title);
		assertThat(listed(call(get("/events")).getJSONArray("data"), title)).isTrue();

		assertThat(call(delete("/rest/events/" + id).header("token", admin)).getInteger("status")).isEqualTo(200);
		assertThat(eventMapper.selectByPrimaryKey(id)).isNull();
		assertThat(listed(call(get("/events")).getJSONArray("data"), title)).isFalse();
		assertThat(call(delete("/rest/events/" + id).header("token", admin)).getString("msg")).isEqualTo("删除活动失败");
	}

	@Test
	void uploadNeedsAnAdminToken() throws Exception {
		String user = registerAndLogin(randomMobile(), "pw");
		assertThat(call(upload("no-permission").header("token", user)).getString("msg")).isEqualTo("No permission!");
		assertThat(call(upload("no-token")).getInteger("status")).isEqualTo(502);
	}

	@Test
	void commentsAreAddedForTheTokensUserAndListedByEvent() throws Exception {
		String mobile = randomMobile();
		String token = registerAndLogin(mobile, "pw");
		String userId = jdbc.queryForObject("SELECT user_id FROM xl_user WHERE mobile = ?", String.class, mobile);
		XlEvent event = new XlEvent();
		event.setTitle("commented");
		eventMapper.insertSelective(event);
		String eventId = event.getId().toString();

		JSONObject added = call(post("/").param("token", token).param("eventId", eventId).param("comment", "nice"));
		assertThat(added.getString("data")).isEqualTo("添加评论成功");
		JSONArray comments = call(get("/").param("eventId", eventId).param("page", "1")).getJSONArray("data");
		assertThat(comments).hasSize(1);
		assertThat(comments.getJSONObject(0).getString("userId")).isEqualTo(userId);
		assertThat(comments.getJSONObject(0).getString("comment")).isEqualTo("nice");
	}

	@Test
	void addCommentRejectsBadTokenEmptyEventAndEmptyComment() throws Exception {
		String mobile = randomMobile();
		String token = registerAndLogin(mobile, "pw");
		String userId = jdbc.queryForObject("SELECT user_id FROM xl_user WHERE mobile = ?", String.class, mobile);
		assertThat(call(post("/").param("token", userId).param("eventId", "1").param("comment", "c")).getInteger("status")).isEqualTo(502);
		assertThat(call(post("/").param("eventId", "1").param("comment", "c")).getInteger("status")).isEqualTo(502);
		assertThat(call(post("/").param("token", "").param("eventId", "1").param("comment", "c")).getInteger("status")).isEqualTo(502);
		assertThat(call(post("/").param("token", token + "x").param("eventId", "1").param("comment", "c")).getInteger("status")).isEqualTo(502);
		assertThat(call(post("/").param("token", token).param("eventId", " ").param("comment", "c")).getString("msg")).isEqualTo("评论id不能为空");
		assertThat(call(post("/").param("token", token).param("eventId", "1").param("comment", "")).getString("msg")).isEqualTo("评论内容不能为空");
	}
}
