package com.velvonex.base.utils;

import java.io.File;

public class ShellAdbUtil {

    /**
     * True when an su binary is on one of the usual system paths.
     */
    public static boolean isRoot() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
