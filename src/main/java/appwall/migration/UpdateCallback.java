package appwall.migration;

/** Passed to GiftStore.update with a changed gift; the store reports the finished update to it. */
public class UpdateCallback {
}
