/*
 * Pairs the body text with a list of Notification objects the caller supplies; unlike the other
 * explore responses, its field carries no Gson key annotation.
 */
package com.obmebex.mobile.restful.response.explore;

import com.obmebex.mobile.restful.response.HttpStatusCodeSimpleResponse;

import java.util.List;

public class NotificationsResponse extends HttpStatusCodeSimpleResponse {

	private List<Notification> notifications;

	public NotificationsResponse(String responseString, List<Notification> notifications) {
		super(responseString);
		this.notifications = notifications;
	}

	public List<Notification> getNotifications() {
		return notifications;
	}
}
