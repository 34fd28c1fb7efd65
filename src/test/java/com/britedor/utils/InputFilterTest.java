/*
 * Checks that PostalCodeNLFilter keeps digits and drops spaces and letters.
 */
package com.britedor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputFilterTest {

    @Test
    public void filtersDropRejectedCharactersAndKeepAllowedText() {
        final PostalCodeNLFilter postalCode = new PostalCodeNLFilter();
        assertEquals("1234", postalCode.filter("12 34ab", 0, 7, new SpannedString(""), 0, 0).toString());
        // A null result tells the EditText to accept the typed text unchanged.
        assertNull(postalCode.filter("1234", 0, 4, new SpannedString(""), 0, 0));
    }

}
