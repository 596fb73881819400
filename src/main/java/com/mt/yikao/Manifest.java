/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.mt.yikao;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.mt.yikao.permission.JPUSH_MESSAGE";
    }
}
