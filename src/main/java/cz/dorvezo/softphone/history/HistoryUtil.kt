/*
 * Places a call from the history by passing the party, account id and dial actions to native
 * dialing.
 */
package cz.dorvezo.softphone.history

import cz.dorvezo.libsoftphone.Instance
import cz.dorvezo.libsoftphone.data.DialActionSet
import cz.dorvezo.libsoftphone.event.StreamParty

object HistoryUtil {
    fun performCallAction(party: StreamParty, account: String, dialActionSet: DialActionSet) {
        Instance.Calls.dial(party, account, dialActionSet)
    }
}
