/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package org.prilario.amritaedu;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "org.prilario.amritaedu.permission.C2D_MESSAGE";
    }
}
