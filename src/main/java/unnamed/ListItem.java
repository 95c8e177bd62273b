package unnamed;

/**
 * A row of the main screen's grid. style 0 takes one of the four columns, 1 takes two (a
 * setting row), any other the full width.
 */
public class ListItem {

    public int style;
}
