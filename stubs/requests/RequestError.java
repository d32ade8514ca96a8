package requests;

/**
 * Stand-in for the sign-in SDK's request error (the SDK is not rebuilt here).
 */
public class RequestError {
    public final int code;
    public final String type;
    public final String message;

    public RequestError(int code, String type, String message) {
        this.code = code;
        this.type = type;
        this.message = message;
    }
}
