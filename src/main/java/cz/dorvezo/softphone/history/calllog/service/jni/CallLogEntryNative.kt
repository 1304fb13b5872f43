package cz.dorvezo.softphone.history.calllog.service.jni

/**
 * What every entry that native code hands over has.
 */
interface CallLogEntryNative {
    val id: Long?
    val timestamp: Long?
}
