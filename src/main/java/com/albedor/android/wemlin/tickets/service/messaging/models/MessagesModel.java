/*
 * Wraps the list of notification messages. The list reference is stored and returned as given, so
 * null stays null and callers share one list.
 */
package com.albedor.android.wemlin.tickets.service.messaging.models;

import java.util.List;

public class MessagesModel {

    private List<MessageModel> notifications;

    public MessagesModel() {
    }

    public List<MessageModel> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<MessageModel> notifications) {
        this.notifications = notifications;
    }

    public MessagesModel(List<MessageModel> notifications) {
        this.notifications = notifications;
    }
}
