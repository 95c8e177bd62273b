package unnamed;

/**
 * The end of application init: 0 done, 1 failed (the splash screen offers a retry), 2 running.
 */
public class InitEvent {

    public int status;

    public InitEvent(int status) {
        this.status = status;
    }
}
