package unnamed;

import org.yy.hangong.login.api.bean.User;

/**
 * status: 0 logged in (user set), 1 logged out, 2 or 3 failed.
 */
public class LoginEvent {

    public int status;
    public User user;

    public LoginEvent(int status) {
        this.status = status;
    }

    public LoginEvent(int status, User user) {
        this.status = status;
        this.user = user;
    }
}
