/*
 * Each test feeds a hand-built GraphResponse to DeviceLoginCallback and checks what reaches a
 * DeviceLoginFlow. JUnit makes a new instance per test, so flow starts with both fields null. The
 * last test checks that App.onCreate, run by Robolectric for the test application, has filled
 * App.config and the log tag.
 */
package teltera.callername;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.devicelogin.DeviceLoginCallback;
import app.devicelogin.DeviceLoginFlow;
import logging.AppLog;

@RunWith(RobolectricTestRunner.class)
public class DeviceLoginTest {
    DeviceLoginFlow flow = new DeviceLoginFlow();
    DeviceLoginCallback callback = new DeviceLoginCallback(flow);

    /** Initialises the sign-in SDK as its caller does, with no background work (no network). */
    @Before
    public void initSdk() {
        // The executor drops every task handed to it, so the SDK's background work does not run.
        FacebookSdk.setExecutor(task -> { });
        FacebookSdk.setApplicationId(RuntimeEnvironment.getApplication().getString(R.string.facebook_app_id));
        FacebookSdk.setClientToken("0");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aDeviceCodeResponseGivesTheFlowItsCode() throws Exception {
        callback.onCompleted(new GraphResponse(new GraphRequest(), null, "", new JSONObject("{\"user_code\":\"AB12\",\"expires_in\":420}")));
        assertEquals("AB12", flow.deviceCode.userCode);
        assertEquals(420, flow.deviceCode.expiresIn);
        assertNull(flow.error);
    }

    @Test
    public void anErrorOrAMalformedBodyGivesTheFlowAnErrorAndNoCode() throws Exception {
        FacebookRequestError error = new FacebookRequestError(190, "OAuthException", "expired");
        // The error reaches the flow as the same object.
        callback.onCompleted(new GraphResponse(new GraphRequest(), null, error));
        assertSame(error, flow.error);

        // Here expires_in is missing, so the callback reports an error instead of a code.
        callback.onCompleted(new GraphResponse(new GraphRequest(), null, "", new JSONObject("{\"user_code\":\"AB12\"}")));
        assertEquals("Malformed server response", flow.error.getErrorMessage());
        // deviceCode stays null because neither response in this test carried a complete code.
        assertNull(flow.deviceCode);
    }

    @Test
    public void appConfigIsSetAtTheAppsStart() {
        assertEquals("1.0", App.config.versionName);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.facebook_app_id), App.config.facebookAppId);
        assertEquals("jsaywhoiscalling2", AppLog.tag);
    }
}
