/*
 * Lets the user enter a date, a time, or both, chosen by the mode bitmask. The bitmask decides
 * which picker containers are shown, which parts getAnswer formats, and how a previous
 * AnswerString is parsed back into the pickers. Factory methods create instances with a preset
 * mode, and the mode is kept across recreation by the state helper. Answers always count as valid.
 */
package com.britedor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britedor.model.Answer;
import com.britedor.model.AnswerString;

import icepick.State;

public class FragmentAnswerDateTime extends FragmentAnswer {
    public static final int MODE_DATE = 1;
    public static final int MODE_TIME = 2;
    /**
     * The bits combine to 3, so a mode can test each part with a bitwise AND.
     */
    public static final int MODE_DATE_TIME = MODE_DATE | MODE_TIME;

    @InjectView(R.id.time_picker_container)
    View mViewTimePickerContainer;

    @InjectView(R.id.date_picker_container)
    View mViewDatePickerContainer;

    @InjectView(R.id.time_picker)
    TimePicker mViewTimePicker;

    @InjectView(R.id.date_picker)
    DatePicker mViewDatePicker;

    @InjectView(R.id.hint)
    TextView mViewHint;

    @State
    int mMode = MODE_DATE_TIME;

    public void setMode(int aMode) {
        mMode = aMode;
    }

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
                             Bundle aSavedInstanceState) {
        View layout = aInflater.inflate(R.layout.fragment_answer_datetime,
                aContainer, false);
        ButterKnife.inject(this, layout);

        // Containers are only ever switched on here; a container whose bit is clear keeps whatever
        // visibility the layout gives it.
        if ((mMode & MODE_DATE) == MODE_DATE) {
            mViewDatePickerContainer.setVisibility(View.VISIBLE);
        }

        if ((mMode & MODE_TIME) == MODE_TIME) {
            mViewTimePickerContainer.setVisibility(View.VISIBLE);
        }

        // The 24-hour view matches the two-digit hour that getAnswer writes.
        mViewTimePicker.setIs24HourView(true);

        if (mQuestion.getHint() != null && !mQuestion.getHint().isEmpty()) {
            showHint(mQuestion.getHint());
        }

        Answer a = mQuestion.getAnswer();
        Log.i(TAG, "Got answer to show: " + a);
        // A previous answer is shown only when it is an AnswerString and reports that it is set.
        if(a != null && a instanceof AnswerString && a.isAnswerSet()){
            showAnswer((AnswerString) a, mMode);
        }

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Answer getAnswer() throws AnswerInvalidException {
        AnswerString answer = new AnswerString();
        answer.setQuestionId(mQuestion.getId());

        String _date = null;
        if ((mMode & MODE_DATE) == MODE_DATE) {
            int y = mViewDatePicker.getYear();
            // DatePicker months are zero-based, so 1 is added; for example, year 987 in the fourth
            // month on day 5 gives "0987-04-05".
            int m = mViewDatePicker.getMonth() + 1;
            int d = mViewDatePicker.getDayOfMonth();

            _date = String.format("%04d", y) + "-" + String.format("%02d", m)
                    + "-" + String.format("%02d", d);
        }

        String _time = null;
        if ((mMode & MODE_TIME) == MODE_TIME) {
            int h = mViewTimePicker.getCurrentHour();
            int m = mViewTimePicker.getCurrentMinute();

            // Seconds are always written as "00", so every time answer has the form HH:mm:00.
            _time = String.format("%02d", h) + ":" + String.format("%02d", m)
                    + ":" + String.format("%02d", 00);
        }

        // Mode 3 joins both parts as "yyyy-MM-dd HH:mm:ss", a single bit gives that part alone,
        // and mode 0 leaves the answer null.
        String _final_answer = null;
        if (_date != null && _time != null) {
            _final_answer = _date + " " + _time;
        } else if (_date != null) {
            _final_answer = _date;
        } else if (_time != null) {
            _final_answer = _time;
        }
        answer.setAnswer(_final_answer);

        return answer;
    }

    @Override
    public boolean isValidAnswer() {
        return true;
    }

    private void showHint(String aHint) {
        mViewHint.setText(aHint);
        mViewHint.setVisibility(aHint != null ? View.VISIBLE : View.GONE);
    }

    private void showAnswer(AnswerString aAnswer, int aMode) {
        Log.i(TAG, "Will show answer: " +aAnswer);
        if (aAnswer == null) {
            Log.w(TAG, "Cannot parse date and/or time because the Answer was null.");
            return;
        }
        String _answer = aAnswer.getAnswer();
        if (_answer == null) {
            Log.w(TAG, "Cannot parse date and/or time because the answer string was null.");
            return;
        }

        // Only the two low bits are kept, so a value of 7 is treated as 3.
        int _mode = aMode & FragmentAnswerDateTime.MODE_DATE_TIME;

        try {
            // These offsets match getAnswer's layout: the date occupies characters 0 to 9, a space
            // follows, and the time occupies 11 to 18.
            if (_mode == FragmentAnswerDateTime.MODE_DATE_TIME) {
                String _date = _answer.substring(0, 10);
                String _time = _answer.substring(11, 19);
                showAnswerDate(_date);
                showAnswerTime(_time);
            } else if ((aMode & FragmentAnswerDateTime.MODE_DATE) == FragmentAnswerDateTime.MODE_DATE) {
                String _date =_answer.substring(0, 10);
                showAnswerDate(_date);
            } else if ((aMode & FragmentAnswerDateTime.MODE_TIME) == FragmentAnswerDateTime.MODE_TIME) {
                // In time-only mode the string starts with the time, so the first 8 characters are
                // taken.
                String _time = _answer.substring(0, 8);
                showAnswerTime(_time);
            }
        }
        catch (Exception e){
            // A string shorter than expected throws here; the pickers keep their current values
            // and only a warning is logged.
            Log.w(TAG, "Could not parse answer: " + e.getLocalizedMessage());
        }
    }

    private void showAnswerDate(String aDate){
        try {
            String _year = aDate.substring(0, 4);
            String _month = aDate.substring(5, 7);
            String _day = aDate.substring(8, 10);
            // The month is reduced by 1 to match the DatePicker's zero-based months.
            mViewDatePicker.updateDate(Integer.parseInt(_year), Integer.parseInt(_month) - 1, Integer.parseInt(_day));
        } catch (Exception e) {
            Log.w(TAG, "Could not format date string: " + e.getLocalizedMessage());
        }
    }

    private void showAnswerTime(String aTime) {
        try {
            String _hour = aTime.substring(0, 2);
            // Seconds are ignored, since the picker shows only hours and minutes.
            String _minute = aTime.substring(3, 5);
            mViewTimePicker.setCurrentHour(Integer.parseInt(_hour));
            mViewTimePicker.setCurrentMinute(Integer.parseInt(_minute));
        } catch (Exception e) {
            Log.w(TAG, "Could not format time string: " + e.getLocalizedMessage());
        }
    }

    /**
     * Each factory only sets the mode bits; the question and host still have to be supplied before
     * the view is created.
     */
    public static FragmentAnswerDateTime getFragmentForDateTime() {
        FragmentAnswerDateTime frag = new FragmentAnswerDateTime();
        frag.setMode(FragmentAnswerDateTime.MODE_DATE_TIME);
        Log.e(TAG, "LOADING: " + FragmentAnswerDateTime.MODE_DATE_TIME);
        return frag;
    }

    public static FragmentAnswerDateTime getFragmentForDate() {
        FragmentAnswerDateTime frag = new FragmentAnswerDateTime();
        frag.setMode(FragmentAnswerDateTime.MODE_DATE);
        return frag;
    }

    public static FragmentAnswerDateTime getFragmentForTime() {
        FragmentAnswerDateTime frag = new FragmentAnswerDateTime();
        frag.setMode(FragmentAnswerDateTime.MODE_TIME);
        return frag;
    }
}
