package teltera.callername;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.facebook.j_2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.devicelogin.DeviceLoginCallback;
import app.devicelogin.DeviceLoginFlow;
import logging.AppLog;
import requests.RequestError;

@RunWith(RobolectricTestRunner.class)
public class DeviceLoginTest {
    DeviceLoginFlow flow = new DeviceLoginFlow();
    DeviceLoginCallback callback = new DeviceLoginCallback(flow);

    @Test
    public void aDeviceCodeResponseGivesTheFlowItsCode() throws Exception {
        callback.b(new j_2(new JSONObject("{\"user_code\":\"AB12\",\"expires_in\":420}"), null));
        assertEquals("AB12", flow.deviceCode.userCode);
        assertEquals(420, flow.deviceCode.expiresIn);
        assertNull(flow.error);
    }

    @Test
    public void anErrorOrAMalformedBodyGivesTheFlowAnErrorAndNoCode() throws Exception {
        RequestError error = new RequestError(190, "OAuthException", "expired");
        callback.b(new j_2(null, error));
        assertSame(error, flow.error);

        callback.b(new j_2(new JSONObject("{\"user_code\":\"AB12\"}"), null));
        assertEquals("Malformed server response", flow.error.message);
        assertNull(flow.deviceCode);
    }

    @Test
    public void appConfigIsSetAtTheAppsStart() {
        assertEquals("1.0", App.config.versionName);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.facebook_app_id), App.config.facebookAppId);
        assertEquals("jsaywhoiscalling2", AppLog.tag);
    }
}
