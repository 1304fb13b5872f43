/*
 * Carries one voicemail entry across the JNI boundary, built natively through the @JNI constructor
 * and sharing id and timestamp with CallLogEntryNative.
 */
package cz.dorvezo.softphone.history.calllog.service.jni

import cz.dorvezo.ali.JNI

data class CallLogVoiceMailEntryNative @JNI constructor(
    override val id: Long?,
    override val timestamp: Long?,
    val fromUri: String,
    val fromName: String?,
    val mediaFileUri: String,
    val duration: Long?,
    val hasVideo: Boolean,
    val transcription: String?,
    val isRead: Boolean?,
    val deletionUrl: String?,
    val pendingDeletion: Boolean,
) : CallLogEntryNative
