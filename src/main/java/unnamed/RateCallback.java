package unnamed;

/**
 * The answer of a request: its data, or the message of its failure.
 */
public interface RateCallback<T> {

    void onSuccess(T t);

    void onError(String msg);
}
