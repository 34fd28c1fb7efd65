/*
 * Restricts typed brand codes to uppercase ASCII letters, digits and spaces; lowercase is dropped,
 * not converted.
 */
package com.britedor.utils;

import java.util.regex.Pattern;

public class BrandCodeInputFilter extends AbstractInputFilter {

    public static final String REGEX = "[A-Z0-9 ]";

    public static final Pattern PATTERN = Pattern.compile(REGEX);

    @Override
    public boolean isCharAllowed(final char c) {
        return PATTERN.matcher(String.valueOf(c)).matches();
    }

}
