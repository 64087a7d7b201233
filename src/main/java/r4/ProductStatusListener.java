package r4;

/** Told when a product's details or purchase state change. */
public interface ProductStatusListener {
    void onProductStatusChanged(int code, ProductInfo productInfo);
}
