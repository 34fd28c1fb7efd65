/*
 * Accepts a character only if it is an ASCII letter, digit or space, matching it alone against a
 * one-character pattern.
 */
package com.britedor.utils;

import java.util.regex.Pattern;

public class IBANInputFilter extends AbstractInputFilter {

	public static final String REGEX = "[A-Za-z0-9 ]";
	public static final Pattern PATTERN = Pattern.compile(REGEX);

	@Override
	public boolean isCharAllowed(char c) {
		return PATTERN.matcher(String.valueOf(c)).matches();
	}


}
