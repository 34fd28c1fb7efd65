/*
 * Admits only the ASCII digits 0 to 9, checking each character alone, so this filter rejects
 * letters.
 */
package com.britedor.utils;

import java.util.regex.Pattern;

public class PostalCodeNLFilter extends AbstractInputFilter {

	public static final String REGEX = "[0-9]";
	public static final Pattern PATTERN = Pattern.compile(REGEX);

	@Override
	public boolean isCharAllowed(char c) {
		return PATTERN.matcher(String.valueOf(c)).matches();
	}


}
