/*
 * Holds the offline resources described by one manifest, keyed by resource URL. load reads the
 * manifest JSON: it clears earlier entries and parses the manifest-wide update policy. It then
 * parses each element of the resources array, using that policy as the default and the manifest
 * URI as the base for relative hrefs. Finally it registers the manifest itself as a resource.
 */
package app.offline;

import android.util.Log;

import app.offline.UpdatePolicy.AutoUpdate;
import json.JsonArray;
import json.JsonException;
import json.JsonMap;

import java.net.URI;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Manifest of offline resources.
 */
public final class OfflineResourcesManifest {
    public final String uri;
    public final Map<String, OfflineResource> resources;
    /**
     * Set by load; stays null until load has parsed a non-null map.
     */
    public UpdatePolicy policy;

    public OfflineResourcesManifest(String uri) {
        this.resources = new HashMap<>();
        this.uri = uri;
    }

    /**
     * Replaces any resource already stored under the same URL.
     */
    public void register(OfflineResource resource) {
        String.format("Registered offline resource for URL [%s]", resource.getUrl());

        String url = resource.getUrl();
        resources.put(url, resource);
    }

    public OfflineResource getResource(String url) {
        return resources.get(url);
    }

    /**
     * HashMap.values() is a live view, so later loads or registrations change what callers see.
     */
    public Collection<OfflineResource> getResources() {
        return resources.values();
    }

    /**
     * The manifest URI counts as contained even before load has registered it.
     */
    public boolean contains(String url) {
        if (uri.equals(url)) {
            return true;
        }
        return getResource(url) != null;
    }

    /**
     * A null uri returns without touching the resources. A null map clears them and leaves policy
     * unchanged.
     */
    public void load(JsonMap map) {
        if (uri == null) {
            Log.e("OfflineResourcesManifest",
                    "Error loading offline resource manifest, no URI for manifest."
            );
            return;
        }
        resources.clear();
        new StringBuilder().append("Loaded offline resources manifest '").append(uri).append("'");

        if (map == null) {
            Log.e("OfflineResourcesManifest",
                    "Error loading offline resource manifest, no data found for manifest '" + uri + "'"
            );
            return;
        }

        policy = UpdatePolicy.parse(map);

        JsonArray array;
        array = null;
        // An absent resources key throws JsonException, which is logged and leaves array null.
        try {
            array = map.getJsonArray("resources");
        } catch (JsonException e) {
            Log.w("OfflineResourcesManifest", "No offline resources are defined in the manifest file");
        }
        if (array != null) {
            URI rootUri = URI.create(uri);
            int size = array.length();
            for (int i = 0; i < size; i++) {
                // Each element is parsed in its own try, so a bad element, such as a non-map
                // failing the cast, is logged and the rest still load.
                try {
                    OfflineResource resource = OfflineResource.parse((JsonMap) array.get(i), policy, rootUri);
                    if (resource != null) {
                        resources.put(resource.getUrl(), resource);
                    }
                } catch (Exception e) {
                    Log.e("OfflineResourcesManifest", "Cannot create offline resource", e);
                }
            }
        }
        // The manifest entry reuses the manifest's check frequency with per_resource auto-update.
        // It is registered last, so it replaces any resource entry with the same URL.
        UpdatePolicy manifestPolicy = new UpdatePolicy(policy.getCheckFrequency(), AutoUpdate.per_resource);
        OfflineResource manifestResource = new OfflineResource(uri, false, null, null, manifestPolicy, null);
        register(manifestResource);
    }

    @Override
    public String toString() {
        return "OfflineResourcesManifest [" + uri + "]";
    }
}
