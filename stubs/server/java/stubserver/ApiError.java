// Stand-in for the app's backend (stubs/server): an error answer, sent as {"c":code,"m":message}.
package stubserver;

public class ApiError extends RuntimeException {
    /** The token in atVo is unknown: the app logs in again (BaseCallBack). */
    public static final int RELOGIN = 100000;
    /** The token in atVo has expired: the app refreshes it (BaseCallBack). */
    public static final int REFRESH = 100204;
    /** An interfaceAccessToken that matches no unused access string: the app fetches new ones (NetworkManager.checkErrorCode). */
    public static final int ACCESS = 1014004;
    /** Any other refusal. */
    public static final int FAILED = 1;

    private static final long serialVersionUID = 1L;

    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    /** A refusal with code FAILED. */
    public ApiError(String message) {
        this(FAILED, message);
    }
}
