/*
 * Shows how many responses a date-time question has, with a singular or plural label, and offers
 * one formatter for stored answer values and a localized one for display.
 */
package com.britedor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.text.SimpleDateFormat;

public class FragmentResultTypeDateTime extends FragmentResultType {

    public static final String FORMAT_STRING = "yyyy-MM-dd HH:mm:ss";
    public static final SimpleDateFormat FORMAT =
            new SimpleDateFormat(FORMAT_STRING);

    TextView mTextViewDateTime;

    public SimpleDateFormat getFormatterForAnswer() {
        return FORMAT;
    }

    public SimpleDateFormat getFormatterForDisplay() {
        // Builds a new formatter on each call from the localized pattern resource.
        return new SimpleDateFormat(getString(R.string.format_datetime));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_result_type_datetime, container, false);
        ButterKnife.inject(this, view);

        // With no question the text is left as inflated; with no stats the count stays 0.
        if (mQuestion != null) {
            int responses = 0;
            if (mQuestion.getStats() != null) {
                responses = mQuestion.getStats().getResponses();
            }

            // Only a count of exactly 1 takes the singular string; 0 and 2 both take the plural
            // one.
            if (responses == 1) {
                mTextViewDateTime.setText(String.format("%s %s", responses, getString(R.string.answer)));
            } else {
                mTextViewDateTime.setText(String.format("%s %s", responses, getString(R.string.answers)));
            }
        }

        return view;
    }

    @Override
    protected void indicateErrorLoading() {

    }
}
