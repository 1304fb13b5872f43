/*
 * Checks that a Result's kind is decided by the factory that built it, not by whether the payload
 * is null. It also checks that mapOk and mapErr each transform only their own side and pass the
 * other side through unchanged.
 */
package cz.dorvezo.ali

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ResultTest {
    @Test
    fun okAndErrorFollowTheirKindWhateverThePayload() {
        for (ok in listOf(Result.ofOk<String?, String>("value"), Result.ofOk<String?, String>(null))) {
            assertTrue(ok.isOk)
            assertFalse(ok.isErr)
            // Reading the missing side throws IllegalStateException even when the present payload
            // is null.
            assertThrows(IllegalStateException::class.java) { ok.err }
        }
        for (err in listOf(Result.ofErr<String, String?>("reason"), Result.ofErr<String, String?>(null))) {
            assertTrue(err.isErr)
            assertFalse(err.isOk)
            assertThrows(IllegalStateException::class.java) { err.ok }
        }
        // With non-null payloads, the present side returns exactly what the factory received.
        assertEquals("value", Result.ofOk<String, String>("value").ok)
        assertEquals("reason", Result.ofErr<String, String>("reason").err)
    }

    @Test
    fun mapOkAndMapErrMapOnlyTheirSide() {
        // A null ok payload is still mapped, because the kind, not the value, selects the branch.
        assertEquals("mapped", Result.ofOk<String?, String>(null).mapOk { "mapped" }.ok)
        assertEquals("reason", Result.ofErr<String, String>("reason").mapOk { "mapped" }.err)
        // mapErr may change the error type: "reason" becomes its length, 6.
        assertEquals(6, Result.ofErr<String, String>("reason").mapErr { it.length }.err)
        val okFromNullErr = Result.ofErr<String, String?>(null).mapErr { "mapped" }
        // A null error still counts as an error, so mapErr runs on it and the result stays an
        // error.
        assertTrue(okFromNullErr.isErr)
        assertEquals("mapped", okFromNullErr.err)
        assertEquals("value", Result.ofOk<String, String>("value").mapErr { it.length }.ok)
    }
}
