/*
 * Event input with just title and description. It has no validation, so either field may arrive
 * null, and id and poster are not part of it.
 */
package com.ellaren.server.pojo.in;

public class EventBO {
	private String title;
	private String description;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
