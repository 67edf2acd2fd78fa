/*
 * Serializable item record with an id, name, active flag and a CodeLabel detail, exposed as final
 * fields and getters.
 */
package api.response;

import java.io.Serializable;

public class OrderItem implements Serializable {
  public final String id;
  public final String name;
  public final Boolean active;
  public final CodeLabel detail;

  public OrderItem(String id, String name, Boolean active, CodeLabel detail) {
    this.id = id;
    this.name = name;
    this.active = active;
    this.detail = detail;
  }

  public String getName() {
    return name;
  }

  public String getId() {
    return id;
  }

  public CodeLabel getDetail() {
    return detail;
  }

  public boolean isActive() {
    // Unboxes the Boolean field, so a null active value throws NullPointerException here.
    return active;
  }
}
