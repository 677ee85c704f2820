/*
 * One shared monitor; callers synchronize on lock, and @JvmField exposes it to Java as a static
 * field.
 */
package ui

/** Lock held while the record store is updated, so readers do not see a removed file as current. */
object EpgRecordLock {
    @JvmField
    val lock = Any()
}
