package app.devicelogin;

import com.facebook.g_2;
import com.facebook.j_2;

import org.json.JSONException;
import org.json.JSONObject;

import requests.RequestError;

/**
 * Turns the device-code response into either an error or a parsed code for the flow, never both.
 */
public class DeviceLoginCallback implements g_2.c_2 {
    public final DeviceLoginFlow flow;

    public DeviceLoginCallback(DeviceLoginFlow flow) {
        this.flow = flow;
    }

    @Override
    public void b(j_2 response) {
        // A response carrying an error is reported as is, and its body is not read.
        RequestError error = response.c;
        if (error != null) {
            flow.handleError(error);
            return;
        }

        JSONObject resultJSON = response.b;
        DeviceLoginFlow.DeviceCode deviceCode = new DeviceLoginFlow.DeviceCode();
        try {
            deviceCode.userCode = resultJSON.getString("user_code");
            deviceCode.expiresIn = resultJSON.getLong("expires_in");
        } catch (JSONException e) {
            // A missing or mistyped user_code or expires_in becomes an error with code 0, so no
            // partly filled code reaches the flow.
            flow.handleError(new RequestError(0, "", "Malformed server response"));
            return;
        }
        flow.handleDeviceCode(deviceCode);
    }
}
