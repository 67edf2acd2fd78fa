/*
 * Serializable value object for one background resource, holding a name, string parameters and a
 * data string; equals, hashCode and toString all work over these three fields.
 */
package com.albedor.android.wemlin.tickets.service.rest.model.response;

import java.io.Serializable;
import java.util.Map;

public class BackgroundResource implements Serializable {

    /**
     * Leaves every field null; the class has no setters, so such an instance stays empty.
     */
    public BackgroundResource() {
    }

    public BackgroundResource(String name, Map<String, String> parameters, String data) {
        this.name = name;
        this.parameters = parameters;
        this.data = data;
    }

    private String name;
    private Map<String, String> parameters;
    private String data;

    /**
     * Uses getClass, so subclasses never compare equal, and null-safe checks so two null fields
     * match; the map is compared by its entries.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BackgroundResource that = (BackgroundResource) o;

        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (parameters != null ? !parameters.equals(that.parameters) : that.parameters != null) return false;
        return data != null ? data.equals(that.data) : that.data == null;

    }

    public String getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    /**
     * For name "a" with the other fields null: 97, then 31*97 = 3007, then 31*3007 = 93217.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (parameters != null ? parameters.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BackgroundResource{" +
                "name='" + name + '\'' +
                ", parameters=" + parameters +
                ", data='" + data + '\'' +
                '}';
    }

}
