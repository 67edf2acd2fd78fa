/*
 * Records per-message read flags in a PreferenceStore, under keys made of msg_history_ plus the
 * message id, for example msg_history_42. An id that was never stored reads as false, meaning
 * unread.
 */
package app.messages;

import app.storage.PreferenceStore;

public class MessageHistoryStore {

  public PreferenceStore prefs;

  public MessageHistoryStore(PreferenceStore prefs) {
    this.prefs = prefs;
  }

  public boolean isRead(String msgId) {
    return prefs.getBoolean2(key(msgId), false);
  }

  public void setRead(String msgId, boolean read) {
    prefs.putBoolean(key(msgId), read);
  }

  private String key(String msgId) {
    return "msg_history_" + msgId;
  }

}
