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
        final BrandCodeInputFilter brandCode = new BrandCodeInputFilter();
        assertEquals("AB 12", brandCode.filter("xAB-y 12", 0, 8, new SpannedString(""), 0, 0).toString());
        assertNull(brandCode.filter("AB 12", 0, 5, new SpannedString(""), 0, 0));
        assertEquals("1234", new PostalCodeNLFilter().filter("12 34ab", 0, 7, new SpannedString(""), 0, 0).toString());
    }

}
