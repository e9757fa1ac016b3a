/*
 * Holds the app's custom permission names as compile-time string constants, nested in a permission
 * class so code can refer to them as Manifest.permission fields.
 */
package com.hz.hkrt.mercher;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.hz.hkrt.mercher.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.hz.hkrt.mercher.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.hz.hkrt.mercher.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.hz.hkrt.mercher.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.hz.hkrt.mercher.permission.PUSH_WRITE_PROVIDER";
    }
}
