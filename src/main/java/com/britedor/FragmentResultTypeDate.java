package com.britedor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Results of a date question, whose answers hold only the date part.
 */
public class FragmentResultTypeDate extends FragmentResultTypeDateTime {

    public static final SimpleDateFormat FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public SimpleDateFormat getFormatterForAnswer() {
        return FORMAT_DATE;
    }

    @Override
    public SimpleDateFormat getFormatterForDisplay() {
        return (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM);
    }
}
