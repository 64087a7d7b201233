package billing;

/** Purchase listener: told of each purchase update with the billing event code. */
public interface Decoder {
    void onPurchaseUpdated(int purchaseState, Purchase purchase);
}
