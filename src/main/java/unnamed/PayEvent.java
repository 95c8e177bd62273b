package unnamed;

/**
 * WeChat's answer to a pay request; status is its errCode.
 */
public class PayEvent {

    /**
     * WeChat's ERR_OK.
     */
    public static final int SUCCESS = 0;

    public int status;

    public PayEvent(int status) {
        this.status = status;
    }
}
