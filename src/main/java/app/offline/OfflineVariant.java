package app.offline;

import java.util.List;

/**
 * Variant of a resource, with its tags.
 */
public class OfflineVariant extends OfflineResource {
    public final List<String> tags;

    public OfflineVariant(List<String> tags, String href, String lastModified, String etag) {
        // Variants never carry a policy or nested variants and are never packaged.
        super(href, false, lastModified, etag, null, null);
        this.tags = tags;
    }

    /**
     * This method is not supported for variants.
     *
     * @return Nothing
     */
    @Override
    public long getCheckFrequency() {
        // Unlike the base class, which falls back to defaults, variants throw here because they
        // have no policy.
        throw new UnsupportedOperationException();
    }

    /**
     * This method is not supported for variants.
     *
     * @return Nothing
     */
    @Override
    public UpdatePolicy.AutoUpdate getAutoUpdate() {
        throw new UnsupportedOperationException();
    }
}
