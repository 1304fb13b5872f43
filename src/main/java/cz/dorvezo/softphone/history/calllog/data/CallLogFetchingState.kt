/*
 * Whether a fetch is running and whether the last one failed.
 */
package cz.dorvezo.softphone.history.calllog.data

data class CallLogFetchingState(
    val isFetching: Boolean,
    val isFailed: Boolean,
)
