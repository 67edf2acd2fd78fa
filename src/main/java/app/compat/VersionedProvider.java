/*
 * Chooses which platform component to build from the Android SDK level. SdkVersion reads that
 * level by reflection once, when the class loads. createComponent asks isSdkAtLeast, which reads
 * the cached value.
 */
package app.compat;

import app.component.PlatformComponent;
import app.component.modern.ModernComponent;
import app.platform.BaseProvider;

public class VersionedProvider extends BaseProvider {

    public static final class SdkVersion {
        public static final SdkVersion instance = new SdkVersion();

        /**
         * Computed once at class initialization and null when the field is missing, is not an
         * Integer, or is not positive.
         */
        public static final Integer sdkInt = getSdkInt();
        private static Integer getSdkInt() {
            Integer sdkInt = null;
            try {
                // Reflection lets this run where android.os.Build does not exist; any Throwable,
                // such as ClassNotFoundException, leaves sdkInt null.
                Object ret = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (ret instanceof Integer) {
                    sdkInt = (Integer) ret;
                }
            } catch (Throwable ignored) {
            }

            if (sdkInt == null || sdkInt <= 0) {
                return null;
            }
            return sdkInt;
        }
    }

    @Override
    public PlatformComponent createComponent() {
        // With level 33, isSdkAtLeast(34) is false and the base provider's component is used; 34
        // or higher, or an unknown level, gives ModernComponent.
        if (isSdkAtLeast(34)) {
            return new ModernComponent();
        }
        return super.createComponent();
    }

    // An unknown SDK version counts as new enough.
    public final boolean isSdkAtLeast(int sdkCode) {
        Integer sdkVersion = SdkVersion.sdkInt;
        if (sdkVersion == null || sdkVersion >= sdkCode) return true;
        return false;
    }


}
