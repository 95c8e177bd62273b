/*
 * Told which item of a list was clicked.
 */
package unnamed;

public interface ItemCallback<T> {

    void onItemClick(T item);
}
