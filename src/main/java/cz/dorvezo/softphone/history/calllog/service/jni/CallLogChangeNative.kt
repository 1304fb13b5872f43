/*
 * Holds a single Long id in a data class whose constructor carries the JNI annotation.
 */
package cz.dorvezo.softphone.history.calllog.service.jni

import cz.dorvezo.ali.JNI

data class CallLogChangeNative @JNI constructor(
    val id: Long,
)
