/*
 * Builds RequestContent objects directly and decodes their Base64 client parameters to check which
 * fields each URL gets and how the authorization value is formed. The init URL gets a small fixed
 * set of keys, and other URLs get the full device profile. The last test flips Url's static spare
 * switch and then sets it back.
 */
package com.velvonex.base.network.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvonex.SdkTestSupport;
import com.velvonex.base.network.Url;
import com.velvonex.base.url.RequestUrl;
import com.velvonex.base.utils.MD5Util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestContentTest {

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.setUp();
    }

    /**
     * Client parameters are Base64 of UTF-8 JSON; this reverses both steps into a Gson object so
     * the tests can check its keys.
     */
    private static JsonObject decode(String clientParams) {
        return JsonParser.parseString(new String(Base64.getDecoder().decode(clientParams), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    @Test
    public void initUrlGetsOnlyTheBasicClientFields() {
        RequestContent content = new RequestContent.RequestContentBuilder().requestUrl(Url.BY_INIT).build();
        JsonObject client = decode(content.getClientParams());
        // Compares the whole key set, so an added field fails the test just as a missing one does.
        assertEquals(new TreeSet<>(java.util.Arrays.asList("appid", "os", "sdkversion", "adid",
                "middlewareversion", "clientid")), client.keySet());
        assertEquals(10086, client.get("appid").getAsInt());
    }

    @Test
    public void otherUrlsGetTheFullDeviceProfileAndASignature() {
        Map<String, Object> params = Collections.singletonMap("product_id", "gem_60");
        RequestContent content = new RequestContent.RequestContentBuilder()
                .requestUrl(Url.BY_GET_ORDER).addParams(params).build();
        String clientParams = content.getClientParams();
        Set<String> keys = decode(clientParams).keySet();
        for (String key : new String[]{"clientid", "brand", "devicename", "screensize", "net", "ua", "emulator",
                "root", "androidid", "oaid", "udid", "rom_size", "ram_size", "extra", "packagename"}) {
            assertTrue(key, keys.contains(key));
        }
        // The expected signature is the MD5 of three parts joined in this order: the params JSON,
        // for example {"product_id":"gem_60"}, then the encoded client parameters, then the app
        // key.
        assertEquals(MD5Util.md5(new Gson().toJson(params) + clientParams + SdkTestSupport.APP_KEY),
                content.getAuthorizationParams());
    }

    @Test
    public void spareSwitchChangesOnlyTheDomain() {
        Url.useSpareUrl = true;
        assertEquals(RequestUrl.SPARE_URL, Url.getDomainUrl());
        // Restoring false matters because useSpareUrl is static and would otherwise carry into
        // other tests in the same process.
        Url.useSpareUrl = false;
        assertEquals(RequestUrl.BASE_URL, Url.getDomainUrl());
    }
}
