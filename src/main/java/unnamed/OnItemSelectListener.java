package unnamed;

/**
 * Told of the item a person selects in a list.
 */
public interface OnItemSelectListener<T> {

    void onSelect(T item);
}
