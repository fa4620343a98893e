/*
 * Sends real signed POSTs through HttpRequest to the in-process test backend and checks both the
 * parsed answers and the client parameters the backend recorded for each path. The post helper
 * turns the asynchronous callback into a blocking call, so each test reads its result directly.
 * The second test changes only the backend's app key to show that a signature made with the SDK's
 * key is then refused.
 */
package com.velvonex.base.network.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.velvonex.SdkTestSupport;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.network.Url;
import com.velvonex.base.utils.TemporaryLogUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkbackend.SdkBackendServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    private SdkBackendServer backend;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.setUp();
        backend = SdkTestSupport.backend();
    }

    /**
     * Posts an empty parameter map; the callback stores the result in the AtomicReference, and the
     * helper returns only after idleUntil sees that reference set.
     */
    private static ResponseResult<JSONObject> post(String url) throws InterruptedException {
        AtomicReference<ResponseResult<JSONObject>> answer = new AtomicReference<>();
        HttpRequest.post(url, new HashMap<String, Object>(), answer::set);
        SdkTestSupport.idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void signedRequestsReachTheBackendWithTheirClientParams() throws Exception {
        ResponseResult<JSONObject> init = post(Url.BY_INIT);
        assertEquals(ResponseResult.SUCCESS, init.getCode());
        assertEquals(1, init.getData().getJSONObject("sdk_statistics").getInt("use_sdk_report"));
        // The init request carries only the basic client fields, so there is no brand key, while
        // the log upload below does carry it.
        JsonObject initClient = backend.lastClientParams("/app/init");
        assertFalse(initClient.has("brand"));
        assertEquals(10086, initClient.get("appid").getAsInt());

        // Records the log count first so that the wait and the get(logs) read target exactly the
        // entry this upload adds.
        int logs = backend.appLogs().size();
        TemporaryLogUtil.uploadChannelPayLog("huawei", "pay", "start");
        SdkTestSupport.idleUntil(() -> backend.appLogs().size() > logs);
        assertTrue(backend.appLogs().get(logs).contains("\"channel\":\"huawei\""));
        assertTrue(backend.lastClientParams("/log/app").has("brand"));
    }

    @Test
    public void requestSignedWithAnotherAppKeyIsRefused() throws Exception {
        // The SDK still signs with its own key, so the signatures no longer match and the answer
        // is 401 with no data.
        SdkTestSupport.BACKEND_SETTINGS.setProperty("app_key", "another-key");
        ResponseResult<JSONObject> answer = post(Url.BY_INIT);
        assertEquals(401, answer.getCode());
        assertEquals(null, answer.getData());
    }
}
