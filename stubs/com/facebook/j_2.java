package com.facebook;

import org.json.JSONObject;

import requests.RequestError;

/**
 * Stand-in for the sign-in SDK's response (the SDK is not rebuilt here): b is the JSON body,
 * c the error, null when there is none.
 */
public class j_2 {
    public JSONObject b;
    public RequestError c;

    public j_2(JSONObject body, RequestError error) {
        b = body;
        c = error;
    }
}
