/*
 * Stores and reads comments through a tk.mybatis mapper. Reading filters comment rows on the
 * eventId property through an Example criteria. Adding builds a record stamped with the current
 * time and counts one inserted row as success.
 */
package com.ellaren.server.eventcomment;

import com.ellaren.server.mapper.XlCommentMapper;
import com.ellaren.server.pojo.XlComment;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.entity.Example;

@Service
public class XlEventCommentServiceImpl implements XlEventCommentService {

    @Autowired
    private XlCommentMapper commentMapper;

    @Override
    public List<XlComment> getAllComment(String eventId) {

        Example example = new Example(XlComment.class);
        Example.Criteria criteria = example.createCriteria();
        criteria.andEqualTo("eventId", eventId);
        return commentMapper.selectByExample(example);
    }

    @Override
    public boolean addComment(String eventId, String userId, String comment) {

        XlComment record = new XlComment();

        record.setComment(comment);
        // parseInt throws NumberFormatException for a null or non-numeric id, and nothing here
        // catches it.
        record.setEventId(Integer.parseInt(eventId));
        record.setUserId(userId);
        record.setTime(new Date());

        // insertSelective writes only the non-null fields and returns the number of affected rows.
        return 1 == commentMapper.insertSelective(record);
    }
}
