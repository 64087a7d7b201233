/*
 * Pairs an int index with a String label, both set once in the constructor and only read
 * afterwards through getters.
 */
package app.model.holder;

public class IndexedLabel {
    private int index;
    private String label;
    
    public IndexedLabel(int index, String label) {
        this.index = index;
        this.label = label;
    }
    
    public String getLabel() {
        return label;
    }
    
    public int getIndex() {
        return index;
    }
}
