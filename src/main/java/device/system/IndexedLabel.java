/*
 * Mutable holder that pairs an int index with a label string through public fields.
 */
package device.system;

public class IndexedLabel {
    public int index;
    public String label;

    public IndexedLabel(int index, String label) {
        this.index = index;
        this.label = label;
    }
}
