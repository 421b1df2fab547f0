/*
 * Defines the custom push-message permission name as a string constant.
 */
package com.zalratec;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.zalratec.permission.JPUSH_MESSAGE";
    }
}
