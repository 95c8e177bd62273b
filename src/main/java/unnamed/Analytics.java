package unnamed;

/**
 * Stand-in for an analytics service (not rebuilt here): a tracked event is only logged.
 */
public class Analytics {

    private static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    public void trackEvent(String event) {
        Logger.info("event: " + event);
    }
}
