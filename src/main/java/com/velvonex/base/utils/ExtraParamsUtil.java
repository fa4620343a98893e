/*
 * Collects device details from DeviceInfo into a single Gson JsonObject and returns it as a
 * compact JSON string. Nothing is cached: every call queries each getter again and builds a new
 * object, so the text reflects the device state at the moment of the call.
 */
package com.velvonex.base.utils;

import com.google.gson.JsonObject;

/**
 * The device details that the client params do not carry, as JSON text.
 */
public class ExtraParamsUtil {

    public static String getExtraParams() {
        JsonObject extra = new JsonObject();
        extra.addProperty("ip", DeviceInfo.getIp());
        extra.addProperty("available_ram_size", DeviceInfo.getAvailableRamSize());
        extra.addProperty("available_rom_size", DeviceInfo.getAvailableRomSize());
        extra.addProperty("board", DeviceInfo.getBoard());
        extra.addProperty("finger", DeviceInfo.getFinger());
        extra.addProperty("display", DeviceInfo.getDisplay());
        extra.addProperty("build_id", DeviceInfo.getBuildId());
        extra.addProperty("product", DeviceInfo.getProduct());
        extra.addProperty("device", DeviceInfo.getDevice());
        extra.addProperty("radio", DeviceInfo.getRadio());
        extra.addProperty("input_method", DeviceInfo.getDefaultInputMethod());
        extra.addProperty("browser", DeviceInfo.getDefaultBrowser());
        // The location is passed through String.valueOf, so whatever object it is becomes its text
        // form, and a null object is stored as the word null inside a JSON string.
        extra.addProperty("location", String.valueOf(DeviceInfo.getLocation()));
        extra.addProperty("magnetic", DeviceInfo.isSupportMagnetic());
        extra.addProperty("gyroscope", DeviceInfo.isSupportGyroscope());
        extra.addProperty("microphone", DeviceInfo.isSupportMicrophone());
        extra.addProperty("common", DeviceInfo.getCommonDeviceInfo());
        return extra.toString();
    }
}
