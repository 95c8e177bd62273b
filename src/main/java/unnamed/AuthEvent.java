package unnamed;

/**
 * The answer of the session check at start: 0 signed in, 1 token refused (cleared), 2 no answer.
 */
public class AuthEvent {

    public int state;

    public AuthEvent(int state) {
        this.state = state;
    }
}
