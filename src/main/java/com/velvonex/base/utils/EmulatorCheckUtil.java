/*
 * Decides whether the app runs on an emulator by testing Build fields that emulator images set. It
 * reports an emulator as soon as any one of seven prefix or substring tests matches.
 */
package com.velvonex.base.utils;

import android.os.Build;

/**
 * Tells an emulator from a device by the Build fields that emulator images set.
 */
public class EmulatorCheckUtil {

    private static EmulatorCheckUtil instance;

    public static EmulatorCheckUtil getSingleInstance() {
        if (instance == null) {
            instance = new EmulatorCheckUtil();
        }
        return instance;
    }

    public boolean isEmulator() {
        // The tests are case-sensitive, and any device whose model merely contains "Emulator" also
        // counts; goldfish and ranchu are the hardware names of the Android emulator.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }
}
