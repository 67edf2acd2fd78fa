/*
 * Models an API response describing a background: a name, an animation type, string parameters and
 * a list of BackgroundResource entries, on top of the status and message held by ApiResponse. In
 * this class the fields are assigned only by the full constructor and read through getters. equals
 * and hashCode use the same four fields, so equal objects hash alike.
 */
package com.albedor.android.wemlin.tickets.service.rest.model.response;

import api.response.ApiResponse;

import java.util.List;
import java.util.Map;

public class BackgroundDetailsResponse extends ApiResponse {

    /**
     * Reports status SUCCESS with no message and leaves all four background fields null.
     */
    public BackgroundDetailsResponse() {
        super("SUCCESS", null);
    }

    public BackgroundDetailsResponse(String status, String message, String name, String animationType, Map<String, String> parameters,
                                     List<BackgroundResource> resources) {
        super(status, message);
        this.name = name;
        this.animationType = animationType;
        this.parameters = parameters;
        this.resources = resources;
    }

    private String name;
    private String animationType;
    private Map<String, String> parameters;

    private List<BackgroundResource> resources;

    /**
     * Compares only this class's four fields, not status or message, and uses getClass so a
     * subclass instance never equals this type; each check treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BackgroundDetailsResponse that = (BackgroundDetailsResponse) o;

        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (animationType != null ? !animationType.equals(that.animationType) : that.animationType != null) return false;
        if (parameters != null ? !parameters.equals(that.parameters) : that.parameters != null) return false;
        return resources != null ? resources.equals(that.resources) : that.resources == null;

    }

    public String getAnimationType() {
        return animationType;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public List<BackgroundResource> getResources() {
        return resources;
    }

    /**
     * Combines the four fields with the multiplier 31, counting null as 0; with every field null
     * the result is 0.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (animationType != null ? animationType.hashCode() : 0);
        result = 31 * result + (parameters != null ? parameters.hashCode() : 0);
        result = 31 * result + (resources != null ? resources.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BackgroundDetailsResponse{" +
                super.toString() +
                ", name='" + name + '\'' +
                ", animationType='" + animationType + '\'' +
                ", parameters=" + parameters +
                ", resources=" + resources +
                '}';
    }
}
