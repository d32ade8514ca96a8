/*
 * Stores whichever outcome a device-login request reports: handleDeviceCode sets deviceCode and
 * handleError sets error. Neither method resets the other field, so after mixed calls both can be
 * non-null.
 */
package app.devicelogin;

import com.facebook.FacebookRequestError;

/**
 * Device login: keeps the code the sign-in service handed out, or the error it answered with.
 */
public class DeviceLoginFlow {
    public DeviceCode deviceCode;
    public FacebookRequestError error;

    public void handleDeviceCode(DeviceCode deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void handleError(FacebookRequestError error) {
        this.error = error;
    }

    /** The code the user types on another device, and its lifetime in seconds. */
    public static class DeviceCode {
        public String userCode;
        public long expiresIn;
    }
}
