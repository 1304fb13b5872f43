/*
 * The three history lists: all calls, missed calls and voicemails.
 */
package cz.dorvezo.softphone.history.calllog.data

enum class CallLogFilter {
    Calls,
    MissedCalls,
    VoiceMails
}
