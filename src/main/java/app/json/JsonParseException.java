/*
 * Parse error that holds either a cause or a message, together with a tag object.
 */
package app.json;

import app.errors.TaggedException;

public class JsonParseException extends TaggedException {

  private static final long serialVersionUID = 5888986060683945808L;

  public JsonParseException(Throwable cause, Object tag) {
    super(cause, tag);
  }

  public JsonParseException(String message, Object tag) {
    super(message, tag);
  }
}
