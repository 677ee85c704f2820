package billing;

/**
 * 購入画面に並べる商品 1 件 (Play の商品 ID と表示名)。
 */
public final class ProductItem {
    public final String productId;
    public final String title;

    public ProductItem(String productId, String title) {
        this.productId = productId;
        this.title = title;
    }
}
