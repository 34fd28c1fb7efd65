package com.britedor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Results of a time question, whose answers hold only the time part.
 */
public class FragmentResultTypeTime extends FragmentResultTypeDateTime {

    public static final SimpleDateFormat FORMAT_TIME = new SimpleDateFormat("HH:mm:ss");

    @Override
    public SimpleDateFormat getFormatterForAnswer() {
        return FORMAT_TIME;
    }

    @Override
    public SimpleDateFormat getFormatterForDisplay() {
        return (SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT);
    }
}
