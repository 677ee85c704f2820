package app.ui2

import billing.BillingConnection
import billing.ProductEntry
import billing.ProductQuery
import callbacks.CallbackAdapter
import java.util.HashSet
import kotlinx.coroutines.CompletableDeferred

suspend fun ProductQueryCoroutine(
    products: ArrayList<ProductEntry>?,
    billing: BillingConnection,
): Any? {
    // Fails with IllegalArgumentException on a null or empty list, before any query is sent.
    require(!products.isNullOrEmpty()) { "Product list cannot be empty." }

    val types = HashSet<String>()
    for (product in products) {
        // play_pass_subs products stay out of the type set, so they may mix with one other product
        // type.
        if ("play_pass_subs" != product.productType) {
            types.add(product.productType)
        }
    }
    require(types.size <= 1) { "All products should be of the same product type." }

    val params = ProductQuery()
    params.productList = com.google.android.gms.internal.play_billing.B_2.l(products)
    requireNotNull(params.productList) { "Product list must be set to a non empty list." }

    val queryParams = ProductQuery()
    queryParams.productList = params.productList

    // The listener completes the deferred once the billing connection answers the query.
    val deferred = CompletableDeferred<Any?>()
    val listener = CallbackAdapter(16)
    listener.target = deferred

    billing.queryProducts(queryParams, listener)

    return deferred.await()
}
