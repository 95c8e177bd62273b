package unnamed;

/**
 * The confirm button of a dialog was pressed.
 */
public interface OnConfirmListener {
    void onConfirm(Object data);
}
