package unnamed;

/**
 * A menu cell of the main screen's grid (style 0): title, icon and the action code.
 */
public class TextItem extends ListItem {

    public String title;
    public int imgRes;
    public int type;

    public TextItem(String title, int imgRes, int type) {
        this.title = title;
        this.imgRes = imgRes;
        this.type = type;
    }
}
