/*
 * Pairs a numeric code with a text label; toString returns only the label, and getCode unboxes, so
 * a null code throws NullPointerException.
 */
package api.response;

import java.io.Serializable;

public class CodeLabel implements Serializable {
  public final Integer code;
  public final String label;

  public CodeLabel(Integer code, String label) {
    this.code = code;
    this.label = label;
  }

  public int getCode() {
    return code;
  }

  public String getLabel() {
    return label;
  }

  @Override
  public String toString() {
    return getLabel();
  }

}
