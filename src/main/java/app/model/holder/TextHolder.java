/*
 * Holds one String, set at construction and returned by the getter.
 */
package app.model.holder;

public class TextHolder {
    private String text;
    
    public TextHolder(String text) {
        this.text = text;
    }
    
    public String getText() {
        return text;
    }
}
