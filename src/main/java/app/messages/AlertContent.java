/*
 * Holds one service alert's header, description and link, each as text in up to three languages.
 * The link has no getter and is read through the public field.
 */
package app.messages;

import com.albedor.android.wemlin.tickets.service.messaging.models.TrilingualText;

public class AlertContent {

  public TrilingualText header;
  public TrilingualText description;
  public TrilingualText url;

  public AlertContent(TrilingualText header, TrilingualText description, TrilingualText url) {
    this.header = header;
    this.description = description;
    this.url = url;
  }

  public TrilingualText getDescription() {
      return description;
  }

  public TrilingualText getHeader() {
    return this.header;
  }
}
