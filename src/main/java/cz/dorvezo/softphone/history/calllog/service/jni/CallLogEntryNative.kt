/*
 * Requires implementers to expose two nullable Long values, an id and a timestamp.
 */
package cz.dorvezo.softphone.history.calllog.service.jni

interface CallLogEntryNative {
    val id: Long?
    val timestamp: Long?
}
