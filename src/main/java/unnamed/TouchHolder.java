/*
 * Update handler base holding one value that getValue hands out once, then clears.
 */
package unnamed;

abstract class TouchHolder implements UpdateHandler2 {
    private Object value;

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        Object result = value;
        value = null;
        return result;
    }
}
