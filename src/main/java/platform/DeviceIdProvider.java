/*
 * Source of the current device ID and of any migrated legacy ID.
 */
package platform;

public interface DeviceIdProvider {

    /**
     * The ID stored by the legacy device ID migration, or null when there is none.
     */
    String getLegacyId();

    String getDeviceId();
}
