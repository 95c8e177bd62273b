package unnamed;

/**
 * A menu cell of the main screen's grid (style 0): title, icon and the action code.
 */
public class TextItem extends ListItem {

    public String titleRes;
    public int imgRes;
    public int type;

    public TextItem(String titleRes, int imgRes, int type) {
        this.titleRes = titleRes;
        this.imgRes = imgRes;
        this.type = type;
    }
}
