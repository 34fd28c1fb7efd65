/*
 * Checks that Joiner's null, empty and trim options remove values without leaving extra
 * separators.
 */
package com.britedor.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JoinerTest {

    @Test
    public void skippedNullsAndOmittedEmptyValuesLeaveNoSeparatorBehind() {
        assertEquals("a, b", Joiner.on(", ").skipNulls().join("a", null, "b", null));
        assertEquals("a, b", Joiner.on(", ").omitEmptyStrings().join("a", "", "b", ""));
        assertEquals("a, b", Joiner.on(", ").trimValues().join(" a", "b "));
        // Without skipNulls, a null still takes a slot and leaves an empty value between two
        // separators.
        assertEquals("a, , b", Joiner.on(", ").join("a", null, "b"));
    }
}
