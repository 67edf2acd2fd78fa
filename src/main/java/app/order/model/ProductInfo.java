/*
 * Serializable holder of a product's group type, code and label. The constructor fills them, and
 * the fields are public, so they can also be changed directly.
 */
package app.order.model;

import java.io.Serializable;

public class ProductInfo implements Serializable {

  public TicketGroupType type;
  public String code;
  public String label;

  public ProductInfo(TicketGroupType type, String code, String label)
  {
    this.type = type;
    this.code = code;
    this.label = label;
  }

  public String getLabel() {
    return label;
  }

  public TicketGroupType getType() {
    return type;
  }

  public String getCode() {
    return code;
  }
}
