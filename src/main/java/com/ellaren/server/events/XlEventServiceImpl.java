/*
 * Stores events through XlEventMapper, and Spring caches the list of all events under
 * events.service.all. Each write method evicts all entries of that cache, so the next getAllEvents
 * call reloads from the database. Add and update return the stored row read back after the change,
 * not the object passed in.
 */
package com.ellaren.server.events;

import com.ellaren.server.mapper.XlEventMapper;
import com.ellaren.server.pojo.XlEvent;
import com.ellaren.server.pojo.vo.EventsVO;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class XlEventServiceImpl implements XlEventService {
    Logger log = LoggerFactory.getLogger(XlEventServiceImpl.class);

    @Autowired
    XlEventMapper xlEventMapper;

    /**
     * 查询所有活动信息
     *
     * @return
     */
    @Cacheable(cacheNames = "events.service.all")
    @Override
    public List<EventsVO> getAllEvents() {

        // Prints only when the method body runs, which is on a cache miss, so it shows when the
        // database is actually queried.
        System.out.println(" + getAllEvents()");

        List<XlEvent> events =  xlEventMapper.selectAll();
        List<EventsVO> eventsOVs = new ArrayList<EventsVO>();

        // Rows are copied into EventsVO by matching property names. An empty table yields an empty
        // list, and that list is cached too.
        events.stream().forEach((item) -> {
            EventsVO event = new EventsVO();
            BeanUtils.copyProperties(item, event);
            eventsOVs.add(event);
        });
        return eventsOVs;
    }

    /**
     * 添加活动
     *
     * @param event
     */
    @CacheEvict(value = "events.service.all", allEntries = true)
    @Override
    public XlEvent addEvent(XlEvent event) {

        int count = xlEventMapper.insertSelective(event);
        // A count other than 1 is only logged, and the method still goes on to look the row up.
        if (count != 1) {
            log.warn("insert event, result count:{}", count);
        }
        // selectOne turns the event's non-null fields into equality conditions. It returns null
        // when no row matches and throws when more than one row matches.
        return xlEventMapper.selectOne(event);
    }

    /**
     * 删除活动
     *
     * @param id
     */
    @CacheEvict(value = "events.service.all", allEntries = true)
    @Override
    public int deleteEvent(int id) {

        // Returns the affected row count, which is 0 when no row has this id, and the cache is
        // evicted in both cases.
        return xlEventMapper.deleteByPrimaryKey(id);
    }

    /**
     * 更新活动
     *
     * @param event
     * @return
     */
    @CacheEvict(value = "events.service.all", allEntries = true)
    @Override
    public XlEvent updateEvent(XlEvent event) {

        // The selective update leaves a column unchanged when its field is null. The row is then
        // read again by id, so the caller sees the stored values.
        xlEventMapper.updateByPrimaryKeySelective(event);

        return xlEventMapper.selectByPrimaryKey(event.getId());
    }
}
