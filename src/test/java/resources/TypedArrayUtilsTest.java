/*
 * Checks TypedArrayUtils' fallback lookups on a TypedArray built from a Robolectric attribute set
 * against ATTRS, so index 0 is enabled, 1 is text and 2 is hint. Each getter takes a primary index
 * and a fallback index and reads the fallback only when the primary attribute is absent.
 */
package resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.TypedArray;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypedArrayUtilsTest {
    private static final int[] ATTRS = {android.R.attr.enabled, android.R.attr.text, android.R.attr.hint};

    private TypedArray typedArray(AttributeSet set) {
        return RuntimeEnvironment.getApplication().obtainStyledAttributes(set, ATTRS);
    }

    @Test
    public void thePrimaryIndexWinsAndTheFallbackFillsIn() {
        TypedArray both = typedArray(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "primary")
                .addAttribute(android.R.attr.hint, "fallback")
                .addAttribute(android.R.attr.enabled, "false").build());
        assertEquals("primary", TypedArrayUtils.getString(both, 1, 2));
        assertFalse(TypedArrayUtils.getBoolean(both, 0, 1, true));

        TypedArray fallbackOnly = typedArray(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.hint, "fallback").build());
        assertEquals("fallback", TypedArrayUtils.getString(fallbackOnly, 1, 2));
        // Neither text (1) nor enabled (0) is set, so the lookup gives null.
        assertNull(TypedArrayUtils.getString(fallbackOnly, 1, 0));
        // Both indexes are absent, so the default true comes back.
        assertTrue(TypedArrayUtils.getBoolean(fallbackOnly, 0, 1, true));
        // Neither index holds a resource, so the default 7 comes back.
        assertEquals(7, TypedArrayUtils.getResourceId(fallbackOnly, 1, 0, 7));
    }
}
