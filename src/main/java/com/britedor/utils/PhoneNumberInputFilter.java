/*
 * Accepts a character only if it is an ASCII digit 0 to 9, matched on its own against a
 * one-character pattern.
 */
package com.britedor.utils;

import java.util.regex.Pattern;

public class PhoneNumberInputFilter extends AbstractInputFilter {

	public static final String REGEX = "[0-9]";
	public static final Pattern PATTERN = Pattern.compile(REGEX);

	@Override
	public boolean isCharAllowed(char c) {
		return PATTERN.matcher(String.valueOf(c)).matches();
	}


}
