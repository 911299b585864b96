/*
 * Declares the comment service: one method lists every comment of an event, and another adds one
 * comment and reports success as a boolean.
 */
package com.ellaren.server.eventcomment;

import com.ellaren.server.pojo.XlComment;

import java.util.List;

public interface XlEventCommentService {

    // 获取某个活动的所有评论
    List<XlComment> getAllComment(String eventId);

    boolean addComment(String eventId, String userId, String comment);
}
