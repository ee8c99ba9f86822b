/*
 * Holds the package's custom cloud-message permission name as a string constant.
 */
package com.veltanor.carshow;

public final class Manifest {
    public static final class permission {

        public static final String C2D_MESSAGE = "com.veltanor.carshow.permission.C2D_MESSAGE";
    }
}
