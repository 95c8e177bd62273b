package unnamed;

/**
 * WeChat's answer to a login request: the authorization code, when the user allowed it.
 */
public class WeChatLoginEvent {

    private final String code;
    private final boolean success;

    public WeChatLoginEvent(String code, boolean success) {
        this.code = code;
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }
}
