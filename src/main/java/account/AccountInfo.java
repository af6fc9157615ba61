/*
 * Reads the current user id from ProductManager's current item, giving 0 when there is no item.
 * The instance getter returns the same static value.
 */
package account;

import app.crypto.PairDecoder;
import app.product.ProductManager;

/**
 * The logged-in account, as the engine reported it (6002/6003: ProductManager.currentItem).
 */
public class AccountInfo {

    public static int getUserId() {
        if (ProductManager.getInstance().currentItem == null) {
            return 0;
        }
        return ProductManager.getInstance().currentItem.getInt(PairDecoder.decodePair("", ""));
    }

    public int getId() {
        return getUserId();
    }
}
