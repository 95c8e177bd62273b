package unnamed;

import org.yy.hangong.login.api.bean.User;

/**
 * type 4: the user info was changed (user holds the new fields); other types are failures.
 */
public class ModifyEvent {

    public int type;
    public User user;

    public ModifyEvent(int type, User user) {
        this.type = type;
        this.user = user;
    }
}
