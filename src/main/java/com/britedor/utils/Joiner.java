/*
 * Joins strings with a fixed separator through fluent options for trimming, skipping nulls and
 * omitting empty strings. join applies trimming first, then the null and empty rules, to each
 * value in turn.
 */
package com.britedor.utils;

public class Joiner {

    private static final String EMPTY = "";
    private final String on;
    private boolean skipNulls = false;
    private boolean omitEmptyStrings = false;
    private boolean trimStrings = false;

    private Joiner(String on) {

        this.on = on;
    }

    /**
     * Each option mutates and returns this same instance. A shared Joiner therefore keeps an
     * option once set, and nothing switches one off.
     */
    public Joiner skipNulls() {

        this.skipNulls = true;
        return this;
    }

    public Joiner omitEmptyStrings() {

        this.omitEmptyStrings = true;
        return this;
    }

    public Joiner trimValues() {

        this.trimStrings = true;
        return this;
    }

    public String join(String... values) {

        StringBuilder result = new StringBuilder();

        for (int i = 0, n = values.length; i < n; i++) {
            String val = values[i];

            // Trimming happens before the empty check, so with both trimValues and
            // omitEmptyStrings a blank "  " is dropped.
            if (val != null && trimStrings) {
                val = val.trim();
            }

            // Without skipNulls a null counts as an empty string; with it the null writes nothing,
            // and with omitEmptyStrings an empty value writes nothing either, not even a separator.
            if (val == null && skipNulls == false) {
                val = EMPTY;
            }
            else if (val != null && val.isEmpty() && omitEmptyStrings) {
                val = null;
            }

            if (val != null) {
                // A separator is written only once the buffer holds text. So join("", "a") without
                // omitEmptyStrings yields "a", not a leading separator.
                if (result.length() > 0) {
                    result.append(on);
                }
                result.append(val);
            }
        }

        return result.toString();
    }

    public static Joiner on(String separator) {

        return new Joiner(separator);
    }
}
