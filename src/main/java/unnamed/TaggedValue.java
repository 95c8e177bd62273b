/*
 * Pairs any object with an int tag in two public mutable fields.
 */
package unnamed;

public class TaggedValue {
    public Object value;
    public int tag;

    public TaggedValue(Object value, int tag) {
        this.value = value;
        this.tag = tag;
    }
}
