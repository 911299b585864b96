/*
 * Serves the public event list at /events. It gets every event as an EventsVO from the service,
 * prints the client IP to standard output, and stores the list under the Redis key "events" before
 * returning it. Spring caches the service result under events.service.all, so repeated calls may
 * not reach the database, but the Redis write happens on every request. The admin controller
 * deletes the same key after it creates an event.
 */
package com.ellaren.server.events;

import com.ellaren.server.base.BaseController;
import com.ellaren.server.base.BaseResult;
import com.ellaren.server.pojo.vo.EventsVO;
import com.ellaren.server.util.NetUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/events")
@Api(value = "活动相关接口", tags = "查询活动相关接口")
public class XLEventController extends BaseController {
    Logger logger = LoggerFactory.getLogger(XLEventController.class);

    @Autowired
    private RedisTemplate<String, Object> redisCacheTemplate;

    @Autowired
    private XlEventService xlEventServiceImpl;

    @Autowired
    private HttpServletRequest request;

    @ApiOperation(value = "查询活动", notes = "查询所有活动信息的接口")
    @GetMapping
    public BaseResult<List<EventsVO>> getEvents(@RequestParam(value = "page", required = false) String page,
                                          @RequestParam(value = "size", required = false) String size) {

        List<EventsVO> events = xlEventServiceImpl.getAllEvents();

        String ip = NetUtils.getIpAddr(request);
        System.out.println("client ip:"+ip);

        // 加入Redis缓存
        redisCacheTemplate.opsForValue().set("events",events);

        return BaseResult.ok(events);
    }
}
