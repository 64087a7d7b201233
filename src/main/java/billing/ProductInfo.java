package billing;

/** A product's store state as passed to ProductInfoListener (a view of r4.ProductInfo). */
public class ProductInfo {

    private final r4.ProductInfo info;

    public ProductInfo(r4.ProductInfo info) {
        this.info = info;
    }

    public String getProductId() {
        return info.getProductId();
    }

    public boolean isPurchased() {
        return info.isPurchased();
    }

    public String getPrice() {
        return info.getPrice();
    }
}
