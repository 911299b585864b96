/*
 * Declares the event operations both controllers use: list all events as view objects, and add,
 * delete by id and update an event.
 */
package com.ellaren.server.events;

import com.ellaren.server.pojo.XlEvent;
import com.ellaren.server.pojo.vo.EventsVO;

import java.util.List;

public interface XlEventService {

    List<EventsVO> getAllEvents();

    XlEvent addEvent(XlEvent event);

    int deleteEvent(int id);

    XlEvent updateEvent(XlEvent event);
}
