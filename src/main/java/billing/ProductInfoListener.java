package billing;

/** Told when a product's details or purchase state change. */
public interface ProductInfoListener {
    void onProductInfo(int status, ProductInfo productInfo);
}
