/*
 * Groups the read and write calendar permissions in one array; the class cannot be instantiated.
 */
package cz.dorvezo.util;

import android.Manifest;

public final class Permissions {
    public static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    private Permissions() {
    }
}
