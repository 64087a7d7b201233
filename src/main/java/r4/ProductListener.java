package r4;

/** Told when a product's details or purchase state change. */
public interface ProductListener {
    void onProductChanged(int event, ProductInfo product);
}
