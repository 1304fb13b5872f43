/*
 * Two activity-result contracts open the system contacts app, one to insert a new contact and one
 * to edit an existing one. Both report success only as whether the activity returned RESULT_OK.
 * AddContact builds an insert intent: it prefills a phone number when the resolved address looks
 * like a global phone number, and otherwise a SIP address data row. EditContact builds an edit
 * intent on the contact's content URI.
 */
package cz.dorvezo.softphone.contact

import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import androidx.activity.result.contract.ActivityResultContract
import cz.dorvezo.gui.softphone.R
import cz.dorvezo.libsoftphone.contacts.ContactId
import cz.dorvezo.libsoftphone.data.ResolvedPeerAddress

sealed interface ContactContract {

    /**
     * The intent is ignored, so any code other than RESULT_OK, including a cancel, yields false.
     */
    fun onResult(resultCode: Int, intent: Intent?): Boolean {
        return resultCode == Activity.RESULT_OK
    }

    class AddContact : ActivityResultContract<String?, Boolean>(), ContactContract {

        override fun createIntent(context: Context, input: String?): Intent {
            return Intent().apply {
                action = Intent.ACTION_INSERT
                type = ContactsContract.Contacts.CONTENT_TYPE
                if (input != null) {
                    // The check runs on the resolved form of the input, but the raw input is what
                    // gets stored as the phone.
                    if (PhoneNumberUtils.isGlobalPhoneNumber(ResolvedPeerAddress(input).get())) {
                        putExtra(ContactsContract.Intents.Insert.PHONE, input)
                    } else {
                        // Non-phone input goes in as a raw data row so the contacts editor fills a
                        // SIP address field, with the value formatted through the insert_sip_uri
                        // string resource.
                        putParcelableArrayListExtra(
                            ContactsContract.Intents.Insert.DATA,
                            arrayListOf(
                                ContentValues().apply {
                                    put(
                                        ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE
                                    )
                                    put(
                                        ContactsContract.CommonDataKinds.SipAddress.SIP_ADDRESS,
                                        context.getString(R.string.insert_sip_uri, input)
                                    )
                                }
                            ))
                    }
                }
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
            onResult(resultCode, intent)
    }

    class EditContact : ActivityResultContract<ContactId, Boolean>(), ContactContract {

        override fun createIntent(context: Context, input: ContactId): Intent {
            // The id is widened to Long and appended as the last path segment, so id 42 gives the
            // contacts URI ending in /42.
            val contactUri = ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, input.id.toLong()
            )
            return Intent(Intent.ACTION_EDIT, contactUri)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
            onResult(resultCode, intent)
    }

}
