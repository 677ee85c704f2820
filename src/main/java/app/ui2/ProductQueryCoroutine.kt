/*
 * Checks a product list, starts an async billing query for its details and suspends until the
 * listener wraps the response in a ProductDetailsResult.
 */
package app.ui2

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import java.util.HashSet
import kotlinx.coroutines.CompletableDeferred

suspend fun ProductQueryCoroutine(
    products: ArrayList<QueryProductDetailsParams.Product>?,
    billing: BillingClient,
): Any? {
    // A null or empty list fails with IllegalArgumentException before any billing call is made.
    require(!products.isNullOrEmpty()) { "Product list cannot be empty." }

    val types = HashSet<String>()
    for (product in products) {
        // Play Pass subscriptions are left out of the type check, so subs plus play_pass_subs
        // passes, while inapp plus subs fails.
        if ("play_pass_subs" != product.productType) {
            types.add(product.productType)
        }
    }
    require(types.size <= 1) { "All products should be of the same product type." }

    val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
    requireNotNull(params.productList) { "Product list must be set to a non empty list." }

    val queryParams = params

    // The listener completes the deferred once the billing connection answers the query.
    val deferred = CompletableDeferred<Any?>()
    billing.queryProductDetailsAsync(queryParams) { result, list ->
        deferred.complete(ProductDetailsResult(result, list))
    }

    return deferred.await()
}
