/*
 * Callback that receives the product list once a product query ends.
 */
package com.lorneren.open;

import java.util.List;

public interface ProductQueringListener {
    /**
     * @param productList null when the query could not run
     */
    void onQueryFinished(List<ProductInfo> productList);
}
