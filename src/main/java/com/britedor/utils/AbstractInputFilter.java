/*
 * Input filter that drops every character a subclass rejects, keeping the source's spans where it
 * can.
 */
package com.britedor.utils;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

public abstract class AbstractInputFilter implements InputFilter {

    /**
     * Decides whether a character stays; called once for each character in the changed range.
     */
    public abstract boolean isCharAllowed(char c);

    @Override
    public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned destination,
                               final int destinationStart, final int destinationEnd) {

        final StringBuilder filteredStringBuilder = new StringBuilder(end - start);
        boolean filteredNothing = true;

        for (int i = start; i < end; i++) {
            final char currentChar = source.charAt(i);
            if (isCharAllowed(currentChar)) {
                filteredStringBuilder.append(currentChar);
            } else {
                filteredNothing = false;
            }
        }

        // Returning null tells the text view to accept the input unchanged, so nothing is copied
        // when every character passed.
        if (filteredNothing) {
            return null;
        } else {
            if (source instanceof Spanned) {
                try {
                    final SpannableString filtered = new SpannableString(filteredStringBuilder);
                    // Copies the spans over the first n source characters, n being the kept
                    // length: "ab1" with digits rejected gives "ab", with spans taken from start
                    // to start+2.
                    TextUtils.copySpansFrom((Spanned) source, start, start + filteredStringBuilder.length(), null, filtered, 0);
                    return filtered;
                } catch (final Exception ignore) {}
            }
            // Reached for plain input or when span copying throws.
            return filteredStringBuilder;
        }
    }

}
