/*
 * Told the position of the item tapped in a sheet.
 */
package unnamed;

public interface OnSheetItemClickListener {

    void onItemClick(int position);
}
