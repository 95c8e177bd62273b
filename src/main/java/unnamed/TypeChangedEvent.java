package unnamed;

/**
 * Posted by the question presenter when its practice type changes, e.g. an exam turning into its
 * review (see QuestionPresenterImpl for the types).
 */
public class TypeChangedEvent {

    public int type;

    public TypeChangedEvent(int type) {
        this.type = type;
    }
}
