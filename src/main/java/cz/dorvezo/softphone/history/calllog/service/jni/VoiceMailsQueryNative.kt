package cz.dorvezo.softphone.history.calllog.service.jni

import cz.dorvezo.ali.JNI

/**
 * A null array sets no filter; readStates holds the isRead values that pass.
 */
class VoiceMailsQueryNative @JNI constructor(
    val ids: LongArray?,
    val readStates: BooleanArray?,
)
