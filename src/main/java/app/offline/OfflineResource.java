/*
 * Builds a description of one resource that can be cached for offline use, from a JSON manifest
 * entry. The description holds an absolute URL, a packaged flag, last-modified and ETag values, an
 * update policy and an optional list of variants. The static parse resolves relative hrefs against
 * the manifest root and collects the variants. When the entry itself lacks last-modified or ETag,
 * parse takes them from the first variant, and it fills any unset part of the policy from the
 * caller's default policy.
 */
package app.offline;

import android.text.TextUtils;
import android.util.Log;

import app.json.JsonUtils;
import app.offline.UpdatePolicy.AutoUpdate;
import json.JsonArray;
import json.JsonException;
import json.JsonMap;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Resource which can be cached for offline use.
 */
public class OfflineResource {
    /**
     * Absolute when produced by parse, because relative hrefs are resolved there; the manifest
     * uses it as the map key.
     */
    public final String url;
    public final boolean packaged;
    /**
     * Taken from the entry or, when the entry has none, from the first variant; it can stay null.
     */
    public final String lastModified;
    public final String etag;
    /**
     * Null for variants, which pass null here; getCheckFrequency and getAutoUpdate guard against
     * that.
     */
    public final UpdatePolicy policy;
    /**
     * Null when the entry has no variants array or the array is empty; it can be an empty list
     * when every variant entry was skipped.
     */
    public final List<OfflineVariant> variants;

    public OfflineResource(String url, boolean packaged, String lastModified, String etag, UpdatePolicy policy, List<OfflineVariant> variants) {
        this.url = url;
        this.packaged = packaged;
        this.lastModified = lastModified;
        this.etag = etag;
        this.policy = policy;
        this.variants = variants;
    }

    /**
     * Returns null for a null map or a missing href. rootUri is used only for a relative href, and
     * defaultPolicy only when the entry leaves part of its policy unset.
     */
    public static OfflineResource parse(JsonMap data, UpdatePolicy defaultPolicy, URI rootUri) {
        if (data == null) {
            return null;
        }

        String href = null;

        // A missing href surfaces as JsonException; it is logged and leaves href null, so the
        // entry is skipped below.
        try {
            href = data.getString("href");
        } catch (JsonException e) {
            Log.e("OfflineResource", "Cannot find 'href' tag for the offline resource '" + href +
                    "', resource will be skiped");
        }

        if (href == null) {
            return null;
        }
        if (!OfflineResourcesUtils.isAbsoluteUrl(href)) {
            href = rootUri.resolve(href).toString();
        }

        boolean packaged = JsonUtils.getBoolean(data, "package", false);

        JsonArray jVariants = (JsonArray) JsonUtils.getJsonArray(data, "variants");
        int size;
        List<OfflineVariant> variants = null;
        // The assignment inside the condition runs only when the array exists, so size is read
        // only then.
        if ((jVariants != null) && ((size = jVariants.length()) > 0)) {
            variants = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                // A null element is logged and skipped, so one bad variant does not drop the whole
                // resource.
                JsonMap jVariant = jVariants.optJsonMap(i);
                if (jVariant == null) {
                    Log.e("OfflineResource", "Error geting variant");
                } else {
                    String href2 = JsonUtils.getString(jVariant, "href");
                    // Variants without an href are dropped. Variant hrefs are stored as given,
                    // without resolving against rootUri.
                    if (TextUtils.isEmpty(href2)) {
                        Log.e("OfflineResource", "Invalid variant without href");
                    } else {
                        String etag2 = JsonUtils.getString(jVariant, "etag");
                        String lastModified2 = JsonUtils.getString(jVariant, "lastModified");
                        JsonArray jTags = (JsonArray) JsonUtils.getJsonArray(jVariant, "tags");
                        List<String> tags = new ArrayList<>();
                        if (jTags != null) {
                            int sizeTags = jTags.length();
                            for (int j = 0; j < sizeTags; j++) {
                                String tag = jTags.optString(j);
                                // Empty or missing tag strings are left out, so tags can be empty
                                // but is never null.
                                if (!TextUtils.isEmpty(tag)) {
                                    tags.add(tag);
                                }
                            }
                        }
                        OfflineVariant variant = new OfflineVariant(tags, href2, lastModified2, etag2);
                        variants.add(variant);
                    }
                }
            }
        }

        // Example: an entry without lastModified whose variants are A(lastModified=X) and B gets
        // X; with no variants it stays null. The ETag below follows the same rule.
        String lastModified = JsonUtils.getString(data, "lastModified");
        if (lastModified == null) {
            if ((variants != null) && !variants.isEmpty())
                lastModified = variants.get(0).getLastModified();
        }

        String etag = JsonUtils.getString(data, "etag");
        if (etag == null) {
            if ((variants != null) && !variants.isEmpty())
                etag = variants.get(0).getEtag();
        }

        // UpdatePolicy.parse marks an unset frequency as negative and an unset autoUpdate as null.
        // Each unset part is filled from defaultPolicy on its own, and a new policy is built only
        // if at least one part was filled. Example: entry frequency 3600 with no autoUpdate and
        // default (60, full) gives (3600, full).
        UpdatePolicy policy = UpdatePolicy.parse(data);
        boolean updatePolicyRequired = false;
        long checkFrequency = policy.getCheckFrequency();
        if (checkFrequency < 0) {
            updatePolicyRequired = true;
            checkFrequency = defaultPolicy.getCheckFrequency();
        }
        AutoUpdate autoUpdate = policy.getAutoUpdate();
        if (autoUpdate == null) {
            updatePolicyRequired = true;
            autoUpdate = defaultPolicy.getAutoUpdate();
        }
        if (updatePolicyRequired) {
            policy = new UpdatePolicy(checkFrequency, autoUpdate);
        }

        return new OfflineResource(href, packaged, lastModified, etag, policy, variants);
    }

    /**
     * Returns the URL for the resource.
     *
     * @return The resource URL.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Get last modification date.
     *
     * @return The last modification date of the resource.
     */
    public String getLastModified() {
        return lastModified;
    }

    /**
     * Get ETag entity.
     *
     * @return The ETag for the resource.
     */
    public String getEtag() {
        return etag;
    }

    /**
     * @return The resource check frequency.
     * @see UpdatePolicy
     */
    public long getCheckFrequency() {
        // Returns 0 when no policy is held.
        return policy != null ? policy.getCheckFrequency() : 0;
    }

    /**
     * Returns the update policy for the resource.
     *
     * @return The automatic update policy to apply to the resource
     * @see AutoUpdate
     */
    public AutoUpdate getAutoUpdate() {
        // Falls back to off when either the policy or its autoUpdate is null.
        return (policy != null) && (policy.getAutoUpdate() != null) ? policy.getAutoUpdate() : UpdatePolicy.AutoUpdate.off;
    }

    @Override
    public String toString() {
        return "OfflineResource [url=" + url + ", package=" + packaged + ", lastModified=" + lastModified +
                ", etag=" + etag + ", checkFrequency=" + getCheckFrequency() + ", autoUpdate=" + getAutoUpdate() + "]";
    }
}
