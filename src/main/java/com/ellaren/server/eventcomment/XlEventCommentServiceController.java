/*
 * Exposes HTTP endpoints for reading and posting event comments, and hands storage to the injected
 * comment service. Neither the class nor the method mappings give a path, so both endpoints sit at
 * the root and only the HTTP method tells them apart. GET wraps the service's comment list for an
 * event in an ok BaseResult. POST first gets the caller's user id from the token through the
 * inherited getUserIdByToken, then checks the event id and the text, and then inserts.
 */
package com.ellaren.server.eventcomment;

import com.ellaren.server.base.BaseController;
import com.ellaren.server.base.BaseResult;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping
@Api(value = "评论相关接口", tags = "获取评论相关接口")
public class XlEventCommentServiceController extends BaseController {

    @Autowired
    XlEventCommentService xlEventCommentServiceImpl;

    @GetMapping()
    @ApiOperation(value = "获取活动评论", notes = "获取活动评论的接口")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "eventId", value = "活动id", required = true, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "page", value = "页数", required = true, dataType = "Int", paramType = "query")
    })
    public BaseResult getEventComments(String eventId, int page) {
        // Returns the service result unchanged inside an ok BaseResult.
        return BaseResult.ok(xlEventCommentServiceImpl.getAllComment(eventId));
    }

    @PostMapping()
    @ApiOperation(value = "添加活动评论", notes = "添加活动评论的接口")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "eventId", value = "活动id", required = true, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "comment", value = "评论内容", required = true, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "token", value = "token", required = true, dataType = "String", paramType = "query")
    })
    public BaseResult addEventComment(String token, String eventId, String comment) {

        // 1.鉴定参数
        //  1.1 token
        String userId = StringUtils.hasText(token) ? getUserIdByToken(token) : null;
        // The user id comes from the token, which must equal the copy stored for that user. A
        // missing, unknown or expired token is rejected before the other parameters are checked.
        if (StringUtils.isEmpty(userId)) {
            return BaseResult.errorTokenMsg();
        }
        // The checks run in the order token, event id, comment, so the first one that fails
        // decides which error the caller gets.
        if (!StringUtils.hasText(eventId)) {
            return BaseResult.errorParam("评论id不能为空");
        }
        if (!StringUtils.hasText(comment)) {
            return BaseResult.errorParam("评论内容不能为空");
        }
        // The service parses eventId with Integer.parseInt, so a non-numeric id throws
        // NumberFormatException here instead of returning false.
        boolean result = xlEventCommentServiceImpl.addComment(eventId, userId, comment);
        // false means the insert did not affect exactly one row.
        if (!result) {
            return BaseResult.errorMsg("添加评论失败");
        }
        return BaseResult.ok("添加评论成功");
    }

}
