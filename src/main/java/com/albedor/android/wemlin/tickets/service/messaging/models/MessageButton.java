/*
 * Holds one message button: a three-language title and the action it triggers. Both fields can be
 * filled by the two-argument constructor, or by the no-argument constructor followed by the
 * setters.
 */
package com.albedor.android.wemlin.tickets.service.messaging.models;

public class MessageButton {

    private TrilingualText title;
    private MessageAction action;


    public MessageButton() {
    }

    public MessageAction getAction() {
        return action;
    }

    public TrilingualText getTitle() {
        return title;
    }

    public void setAction(MessageAction action) {
        this.action = action;
    }

    public void setTitle(TrilingualText title) {
        this.title = title;
    }


    public MessageButton(TrilingualText title, MessageAction action) {
        this.title = title;
        this.action = action;
    }
}
