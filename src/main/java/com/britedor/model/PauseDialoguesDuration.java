/*
 * Lists the choices for pausing dialogues, each pairing a length in days with a string resource
 * for its display label.
 */
package com.britedor.model;

import android.content.Context;
import android.util.Log;

import com.britedor.R;

public enum PauseDialoguesDuration {
    DURATION_DISABLED(0, R.string.duration_disabled),
    DURATION_1_DAY(1, R.string.duration_1_day),
    DURATION_2_DAYS(2, R.string.duration_2_days),
    DURATION_3_DAYS(3, R.string.duration_3_days),
    DURATION_4_DAYS(4, R.string.duration_4_days),
    DURATION_5_DAYS(5, R.string.duration_5_days),
    DURATION_6_DAYS(6, R.string.duration_6_days),
    DURATION_1_WEEK(7, R.string.duration_1_week),
    DURATION_2_WEEKS(14, R.string.duration_2_weeks),
    DURATION_3_WEEKS(21, R.string.duration_3_weeks),
    /**
     * A month counts as 28 days, the same as four of the weeks above.
     */
    DURATION_1_MONTH(28, R.string.duration_1_month);

    public final int days;
    public final int stringResourceId;

    PauseDialoguesDuration(int days, int stringResourceId) {
        this.days = days;
        this.stringResourceId = stringResourceId;
    }

    /**
     * Looks up the localized label through the given Context; if that throws, it logs the error
     * and returns the resource id as a decimal string, so callers still get a non-null value.
     */
    public String toString(Context context) {
        try {
            return context.getString(stringResourceId);
        } catch (Exception e) {
            Log.e(PauseDialoguesDuration.class.getSimpleName(),
                    "Could no retrieve duration string.", e);
            return String.valueOf(stringResourceId);
        }
    }
}
