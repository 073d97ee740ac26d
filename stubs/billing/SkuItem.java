// Stand-in for Play Billing's SKU entry of a SkuDetailsParams list.
package billing;

public final class SkuItem {

    public final String sku;

    public SkuItem(String sku) {
        this.sku = sku;
    }
}
