/*
 * Takes the Graph response of a device login request and passes it to the flow. An error in the
 * response goes straight to the flow's error handler. Otherwise the user code and expiry are read
 * from the JSON body into a new device code for the flow.
 */
package app.devicelogin;

import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceLoginCallback implements GraphRequest.Callback {
    public final DeviceLoginFlow flow;

    public DeviceLoginCallback(DeviceLoginFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        FacebookRequestError error = response.getError();
        if (error != null) {
            flow.handleError(error);
            return;
        }

        JSONObject resultJSON = response.getJSONObject();
        DeviceLoginFlow.DeviceCode deviceCode = new DeviceLoginFlow.DeviceCode();
        try {
            deviceCode.userCode = resultJSON.getString("user_code");
            deviceCode.expiresIn = resultJSON.getLong("expires_in");
        } catch (JSONException e) {
            // A missing or mistyped field becomes an error with code 0, so the flow never receives
            // a half-filled device code.
            flow.handleError(new FacebookRequestError(0, "", "Malformed server response"));
            return;
        }
        flow.handleDeviceCode(deviceCode);
    }
}
