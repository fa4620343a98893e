package com.velvonex.base.url;

/**
 * Backend hosts. A host may assign these before Url is first used; Url builds its endpoints from
 * the values it sees then.
 */
public class RequestUrl {

    public static String BASE_URL = "https://sdk.velvonex.example";

    public static String SPARE_URL = "https://sdk-spare.velvonex.example";

    public static String EVENT_TRACK_URL = "https://track.velvonex.example";
}
