/*
 * Queries SKU details from the billing activity and passes them, or an empty list if the result is
 * not a list, to the optional callback.
 */
package app.ui2

import jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity

suspend fun ListFetchCoroutine(
    activity: BillingActivity,
    product: ((List<*>) -> Unit)?,
) {
    val results = activity.querySkuDetails() as? List<*> ?: emptyList<Any?>()
    product?.invoke(results)
}
