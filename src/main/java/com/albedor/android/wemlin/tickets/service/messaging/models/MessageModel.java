/*
 * Carries one in-app message as read-only data: with a no-argument constructor and getters only,
 * every field starts null and this class assigns none.
 */
package com.albedor.android.wemlin.tickets.service.messaging.models;

import java.util.Date;
import java.util.List;

/**
 * One in-app message: a title and text in three languages, its buttons, the app versions it is
 * meant for (none: every version) and the time it is active in.
 */
public class MessageModel {

    private String id;
    private TrilingualText title;
    private TrilingualText message;
    /**
     * The getters hand out the stored list and Date objects themselves, so a caller that changes
     * them changes this message.
     */
    private List<MessageButton> buttons;
    private List<String> appVersions;
    private Date activeFrom;
    private Date activeTo;

    public MessageModel() {
    }

    public String getId() {
        return id;
    }

    public TrilingualText getTitle() {
        return title;
    }

    public TrilingualText getMessage() {
        return message;
    }

    public List<MessageButton> getButtons() {
        return buttons;
    }

    public List<String> getAppVersions() {
        return appVersions;
    }

    public Date getActiveFrom() {
        return activeFrom;
    }

    public Date getActiveTo() {
        return activeTo;
    }
}
