package cz.dorvezo.softphone.history.calllog.data

/**
 * Whether a fetch from the server runs now, and whether the last one failed.
 */
data class CallLogFetchingState(
    val isFetching: Boolean,
    val isFailed: Boolean,
)
