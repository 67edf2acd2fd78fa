/*
 * Narrows a message list by time window, read state and app version. filterUnread first keeps the
 * messages active at the given date, then drops those the MessageHistoryStore marks as read.
 */
package app.messages;

import com.albedor.android.wemlin.tickets.service.messaging.models.MessageModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageFilter {

  public MessageHistoryStore history;

  public MessageFilter(MessageHistoryStore history) {
    this.history = history;
  }

  public List<MessageModel> filterUnread(List<MessageModel> all, Date activeOn) {
    List<MessageModel> unread = new ArrayList<>();
    for (MessageModel n : filterActive(all, activeOn)) {
      if (!history.isRead(n.getId())) {
        unread.add(n);
      }
    }
    return unread;
  }

  public List<MessageModel> filterByAppVersion(List<MessageModel> all, String version) {
    List<MessageModel> messages = new ArrayList<>();
    for (MessageModel message : all) {
      List<String> versions = message.getAppVersions();
      // A message with no version list targets every version; otherwise the version must equal one
      // of its entries exactly.
      if (versions == null || versions.size() <= 0) {
          messages.add(message);
          continue;
      }
        if (message.getAppVersions().contains(version)) {
            messages.add(message);
        }
    }
    return messages;
  }

  public List<MessageModel> filterActive(List<MessageModel> all, Date activeOn) {
    List<MessageModel> active = new ArrayList<>();
    for (MessageModel n : all) {
      // Both bounds are exclusive: with activeFrom at time 100, a message is not active at exactly
      // 100.
      if (activeOn.after(n.getActiveFrom()) && activeOn.before(n.getActiveTo())) {
        active.add(n);
      }
    }
    return active;
  }

}
