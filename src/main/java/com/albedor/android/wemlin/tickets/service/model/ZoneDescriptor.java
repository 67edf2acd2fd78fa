/*
 * Base for zone descriptions: a text key for ids, an all-zones flag and a typed zone value.
 */
package com.albedor.android.wemlin.tickets.service.model;

import java.io.Serializable;

public abstract class ZoneDescriptor<T> implements Serializable {

    public abstract String getUniqueDescription();

    public abstract boolean isAllZones();

    public abstract T getZoneDescription();

}
