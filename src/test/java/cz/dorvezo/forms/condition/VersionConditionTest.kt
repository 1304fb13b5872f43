/*
 * Builds VersionCondition from a dictionary holding only the bounds given, and checks evaluate
 * against the version of the running code.
 */
package cz.dorvezo.forms.condition

import cz.dorvezo.ali.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class VersionConditionTest {
    /**
     * A null bound is left out of the dictionary rather than stored as null.
     */
    private fun evaluate(minimum: String?, maximum: String?) = VersionCondition(Json.Dict().apply {
        minimum?.let { put(VersionCondition.Attributes.MINIMUM, it) }
        maximum?.let { put(VersionCondition.Attributes.MAXIMUM, it) }
    }).evaluate()

    @Test
    fun trueOnlyWhenTheVersionLiesWithinInclusiveBounds() {
        assertEquals(true, evaluate("25.0.0", "26.0.0"))
        // Equal bounds of 25.2.17 still pass, so both ends are inclusive. The 25.2.18 minimum and
        // 25.2.16 maximum cases sit one patch step to either side.
        assertEquals(true, evaluate("25.2.17", "25.2.17"))
        assertEquals(false, evaluate("25.2.18", null))
        assertEquals(false, evaluate(null, "25.2.16"))
        assertEquals(true, evaluate(null, null))
        // A null dictionary sets no bounds and evaluates true, like an empty one.
        assertEquals(true, VersionCondition(null).evaluate())
    }
}
