package com.britedor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * Birth year answer: a numeric answer that, unless the question gives its own bounds, lies between
 * MAXIMUM_AGE years ago and the current year.
 */
public class FragmentAnswerBirthYear extends FragmentAnswerNumeric {

    public static final int MAXIMUM_AGE = 120;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        final int year = Calendar.getInstance().get(Calendar.YEAR);
        if (mQuestion.getMin() == null) {
            mMin = year - MAXIMUM_AGE;
        }
        if (mQuestion.getMax() == null) {
            mMax = year;
        }
        mQuestionControlHost.isAnswerValid(isValidAnswer());

        return view;
    }
}
