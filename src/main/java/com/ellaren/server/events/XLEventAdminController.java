/*
 * Handles admin-only creation and deletion of events under /rest/events, and both actions are
 * gated by the inherited isAdmin check. Creating an event runs three steps in order. It inserts
 * the row to get its id, writes the uploaded poster into a directory named after that id, and
 * updates the row with the poster path. If the file step fails, the new row is deleted and null is
 * returned. After a successful create, the Redis key "events" is deleted, which is the key the
 * public listing controller writes. saveEventToOSS follows the same order but uploads through
 * OSSTool instead of writing to local disk.
 */
package com.ellaren.server.events;

import com.ellaren.server.base.BaseController;
import com.ellaren.server.base.BaseResult;
import com.ellaren.server.oss.OSSTool;
import com.ellaren.server.pojo.XlEvent;
import com.ellaren.server.pojo.in.EventBO;
import com.ellaren.server.pojo.vo.EventsVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.tomcat.util.http.fileupload.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.util.StringUtils;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/rest/events")
@Api(value = "活动管理相关接口", tags = "创建活动和删除活动相关接口")
public class XLEventAdminController extends BaseController {
    Logger logger = LoggerFactory.getLogger(XLEventAdminController.class);

    @Autowired
    private RedisTemplate<String, Object> redisCacheTemplate;

    @Autowired
    private XlEventService xlEventServiceImpl;

    @Autowired
    private HttpServletRequest request;

    @DeleteMapping("/{id}")
    @ApiOperation(value = "删除活动", notes = "删除活动接口")
    @ApiImplicitParam(name = "id", value = "要删除的活动id", required = true, dataType = "int", paramType = "path")
    public BaseResult deleteEvent(@PathVariable(value = "id") Integer id) {
        logger.info("Try to delete event. id:{}", id);

        // The null check runs before the permission check, so an empty id gives a parameter error
        // even to a non-admin.
        if (id == null) {
            logger.warn("deleteEvent id empty");
            return BaseResult.errorParam("param id empty");
        }

        // 校验权限
        if(!isAdmin()){
            return BaseResult.errorTokenMsg("No permission!");
        }

        // The count comes from deleteByPrimaryKey, and 0 means no event had this id, which is
        // reported as a failure.
        int count = xlEventServiceImpl.deleteEvent(id);
        if (count > 0) {
            return BaseResult.ok();
        }

        return BaseResult.errorMsg("删除活动失败");
    }

    @ApiOperation(value = "上传活动", notes = "上传活动接口")
    @PostMapping
    @ApiImplicitParam(name = "token", value = "token", required = true, dataType = "String", paramType = "header")
    public BaseResult addEvents(@Valid EventBO event,
                                BindingResult bindingResult,
                                @ApiParam(value = "活动海报图片文件", required = true) @RequestParam(value = "file") MultipartFile file) throws Exception {

        if(file==null){
            return BaseResult.errorParam("Need event poster");
        }

        // 校验权限
        if(!isAdmin()){
            return BaseResult.errorTokenMsg("No permission!");
        }

        // null means the file step failed and the inserted row has already been removed.
        XlEvent eventNew = saveEvent(event,file);

        if(eventNew==null){
            return BaseResult.errorMsg("上传出错...");
        }

        return BaseResult.ok(eventNew);
    }

    private XlEvent saveEvent(EventBO eventVO, MultipartFile file ) throws IOException {
        XlEvent event = new XlEvent();

        // Copies the properties that have matching names and compatible types from the form object
        // onto the entity.
        BeanUtils.copyProperties(eventVO, event);

        //----------------------------------------------------------
        // 1.数据库插入数据
        //----------------------------------------------------------
        XlEvent eventNew = xlEventServiceImpl.addEvent(event);
        logger.debug("Add event,result:[{}]", eventNew);

        //----------------------------------------------------------
        // 2.本机保存海报图片文件
        //----------------------------------------------------------
        String fileSpace = "d:/xl_server_dev";
        String uploadPathDB = "/event/" + eventNew.getId() +"/poster";
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;

        try {
            if (file != null) {

                String fileName = file.getOriginalFilename();
                // With no original file name, nothing is written and the stored poster path stays
                // the directory /event/{id}/poster.
                if (StringUtils.hasText(fileName)) {

                    File posterDir = new File(fileSpace + uploadPathDB);
                    String finalFacePath = fileSpace + uploadPathDB + "/" + fileName;
                    uploadPathDB += "/" + fileName;

                    File outFile = new File(finalFacePath);
                    // Canonical paths resolve segments such as "..". A name that would land
                    // outside this event's poster directory throws an IOException, and the catch
                    // below turns that into deleting the row.
                    if (!outFile.getCanonicalPath().startsWith(posterDir.getCanonicalPath() + File.separator)) {
                        throw new IOException("Invalid file name: " + fileName);
                    }
                    if (outFile.getParentFile() != null || !outFile.getParentFile().isDirectory()) {
                        outFile.getParentFile().mkdirs();
                    }

                    fileOutputStream = new FileOutputStream(outFile);
                    inputStream = file.getInputStream();
                    IOUtils.copy(inputStream, fileOutputStream);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            xlEventServiceImpl.deleteEvent(eventNew.getId());
            return null;
        }finally {
            // The finally block runs on both the success path and the failure path. If flush or
            // close throws an IOException, it propagates out of saveEvent.
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        }

        //----------------------------------------------------------
        // 3.数据库更新字段
        //----------------------------------------------------------
        eventNew.setPosterImg(uploadPathDB);
        eventNew = xlEventServiceImpl.updateEvent(eventNew);
        logger.debug("Update event poster,result:[{}]", eventNew);

        // 清理Redis缓存
        redisCacheTemplate.delete("events");

        return eventNew;

    }

    /**
     * Uses the same insert, upload and update order as saveEvent, but stores the poster in object
     * storage under a key that has no leading slash.
     */
    private XlEvent saveEventToOSS(EventsVO eventVO, MultipartFile file ) throws IOException {
        XlEvent event = new XlEvent();
        BeanUtils.copyProperties(eventVO, event);

        //----------------------------------------------------------
        // 1.数据库插入数据
        //----------------------------------------------------------
        XlEvent eventNew = xlEventServiceImpl.addEvent(event);
        logger.debug("Add event,result:[{}]", eventNew);


        // The row is inserted before this check, so it has to be removed again when there is no
        // file.
        if(file==null){
            xlEventServiceImpl.deleteEvent(eventNew.getId());
            return null;
        }

        //----------------------------------------------------------
        // 2.上传图片文件到OSS
        //----------------------------------------------------------
        String fileName = file.getOriginalFilename();

        // A blank original name falls back to post.jpg, so the hasText check inside the try always
        // passes.
        if(!StringUtils.hasText(fileName)){
            fileName = "post.jpg";
        }

        // For example, id 12 with name a.png gives the object key event/12/poster/a.png, and the
        // same string is stored as posterImg.
        String uploadPathDB = "event/" + eventNew.getId() +"/poster/"+fileName;

        InputStream inputStream = null;

        try {
            if (StringUtils.hasText(fileName)) {

                inputStream = file.getInputStream();
                OSSTool.savedFileToOSS(uploadPathDB,inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the upload fails, the inserted row is removed and null is returned, the same as
            // in saveEvent.
            xlEventServiceImpl.deleteEvent(eventNew.getId());
            return null;
        }

        //----------------------------------------------------------
        // 3.数据库更新字段
        //----------------------------------------------------------
        eventNew.setPosterImg(uploadPathDB);
        eventNew = xlEventServiceImpl.updateEvent(eventNew);
        logger.debug("Update event poster,result:[{}]", eventNew);

        // 清理Redis缓存
        redisCacheTemplate.delete("events");

        return eventNew;

    }
}
