/*
 * Checks the intents that ContactContract's AddContact and EditContact build and how they parse
 * activity results. An address with a +number user part goes unchanged into the PHONE extra. An
 * address with a name user part becomes a single SipAddress data row. A null address gives an
 * insert intent with no extras. Editing opens the contact's content URI, and only RESULT_OK parses
 * as true.
 */
package cz.dorvezo.softphone.contact

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.provider.ContactsContract
import org.robolectric.RuntimeEnvironment
import cz.dorvezo.libsoftphone.contacts.ContactId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactContractTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun addContactPutsAPhoneNumberAsPhoneAndAnythingElseAsSipAddress() {
        val phone = ContactContract.AddContact().createIntent(context, "sip:+420123456@pbx;user=phone")
        assertEquals(Intent.ACTION_INSERT, phone.action)
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, phone.type)
        // The whole SIP URI, parameters included, is passed as the phone value.
        assertEquals("sip:+420123456@pbx;user=phone", phone.getStringExtra(ContactsContract.Intents.Insert.PHONE))

        val sip = ContactContract.AddContact().createIntent(context, "sip:alice@pbx")
        // A non-number address sets no PHONE extra, only the data row.
        assertNull(sip.getStringExtra(ContactsContract.Intents.Insert.PHONE))
        val row = sip.getParcelableArrayListExtra<ContentValues>(ContactsContract.Intents.Insert.DATA)!!.single()
        assertEquals(ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE, row.getAsString(ContactsContract.Data.MIMETYPE))
        assertEquals("sip:alice@pbx", row.getAsString(ContactsContract.CommonDataKinds.SipAddress.SIP_ADDRESS))

        val empty = ContactContract.AddContact().createIntent(context, null)
        // A null address adds no extras at all, not even empty ones.
        assertNull(empty.extras)
    }

    @Test
    fun editContactOpensTheContactAndOnlyOkParsesTrue() {
        val edit = ContactContract.EditContact().createIntent(context, ContactId(42))
        assertEquals(Intent.ACTION_EDIT, edit.action)
        // ContactId 42 is appended to the contacts content URI.
        assertEquals("content://com.android.contacts/contacts/42", edit.data.toString())
        assertTrue(ContactContract.EditContact().parseResult(Activity.RESULT_OK, null))
        // Codes other than RESULT_OK, such as canceled or a first-user code, parse false with or
        // without data.
        assertFalse(ContactContract.AddContact().parseResult(Activity.RESULT_CANCELED, Intent()))
        assertFalse(ContactContract.AddContact().parseResult(Activity.RESULT_FIRST_USER, null))
    }
}
