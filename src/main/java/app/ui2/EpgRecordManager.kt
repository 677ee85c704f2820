package app.ui2

/**
 * Lock object guarding EpgRecordStore.instance and the record.db file.
 */
object EpgRecordManager
