/*
 * Maps one row of xl_comment, recording which user (userId) said what about which event (eventId)
 * and when. The id is assigned by the database's auto-increment on insert, so it is left null when
 * a new comment is built.
 */
package com.ellaren.server.pojo;

import java.util.Date;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "xl_comment")
public class XlComment {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	/**
	 * Holds an XlEvent id by value only; no mapping annotation links the two classes.
	 */
	private Integer eventId;
	private String userId;
	private String comment;
	/**
	 * java.util.Date, so the time of day is kept along with the date.
	 */
	private Date time;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getEventId() {
		return eventId;
	}

	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}
}
