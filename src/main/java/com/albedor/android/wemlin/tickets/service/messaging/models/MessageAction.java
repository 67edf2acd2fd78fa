/*
 * Describes what one message button does, as three values that no method can change once the
 * object is constructed.
 */
package com.albedor.android.wemlin.tickets.service.messaging.models;

/**
 * What a message button does: its type (link, remind or dismiss), the data it needs (the link
 * URL) and whether pressing it closes the dialog.
 */
public class MessageAction {

    private String type;
    private String data;
    private boolean dismiss;

    /**
     * Leaves type and data null and dismiss false; no setter fills them later.
     */
    public MessageAction() {
    }

    public MessageAction(String type, String data, boolean dismiss) {
        this.type = type;
        this.data = data;
        this.dismiss = dismiss;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public boolean isDismiss() {
        return dismiss;
    }
}
