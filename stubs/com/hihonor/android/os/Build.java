// Stands in for the Honor MagicOS SDK's build info (com.hihonor.android.os.Build), not served.
package com.hihonor.android.os;

public class Build {
    public static class VERSION {
        /** The MagicOS SDK level; 0 on a device without MagicOS. */
        public static final int MAGIC_SDK_INT = 0;
    }
}
