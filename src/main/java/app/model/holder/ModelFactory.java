/*
 * The private constructor leaves create as the only way in, returning a new instance each call.
 */
package app.model.holder;

public class ModelFactory {
    private ModelFactory() {
    }
    
    public static ModelFactory create() {
        return new ModelFactory();
    }
}
