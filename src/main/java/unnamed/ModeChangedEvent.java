package unnamed;

/**
 * Posted by QuestionActivity's mode tabs: 0 answers questions, 1 shows every answer.
 */
public class ModeChangedEvent {

    public int mode;

    public ModeChangedEvent(int mode) {
        this.mode = mode;
    }
}
