package com.velvonex.base.utils;

public class ShellAdbUtil {

    /**
     * True when an su binary is on one of the system paths that DeviceInfo checks.
     */
    public static boolean isRoot() {
        return DeviceInfo.isDeviceRooted();
    }
}
