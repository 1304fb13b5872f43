package cz.dorvezo.softphone.history.calllog.data

/**
 * Which list the call history shows.
 */
enum class CallLogFilter {
    Calls,
    MissedCalls,
    VoiceMails
}
