package com.facebook;

/**
 * Stand-in for the sign-in SDK's request type (the SDK is not rebuilt here): only the callback
 * interface the app implements.
 */
public class g_2 {
    /** Receives a request's response. */
    public interface c_2 {
        void b(j_2 response);
    }
}
