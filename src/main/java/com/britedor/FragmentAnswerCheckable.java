package com.britedor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britedor.custom.ListCheckCustomAnswerView;
import com.britedor.custom.ListCheckOptionView;
import com.britedor.custom.ListCheckView;
import com.britedor.model.Answer;
import com.britedor.model.AnswerNumeric;
import com.britedor.model.AnswerNumericArray;
import com.britedor.model.Question;
import com.britedor.model.QuestionOption;

import java.util.ArrayList;
import java.util.List;

import icepick.State;

/**
 * Base for answers picked from a list of options. Subclasses set the selection rules through
 * onAnswerSelected and onAnswerDeselected. Every check change goes through them, including
 * preselection and custom answer events.
 */
public abstract class FragmentAnswerCheckable extends FragmentAnswer implements
        ListCheckCustomAnswerView.CustomAnswerListener {
    public static final String TAG = FragmentAnswerCheckable.class
            .getSimpleName();
    // view ID given to the custom answer view when it already holds a custom answer
    public static final int CUSTOM_ANSWER_ID = 0;

    @InjectView(R.id.options_container)
    ViewGroup mGroupOptions;

    @InjectView(R.id.hint)
    TextView mViewHint;

    /**
     * Holds the option views in display order: one per question option, then the custom answer
     * view when custom answers are allowed. Lookups by id and validity checks scan this list.
     */
    protected ArrayList<ListCheckView> mOptions = new ArrayList<ListCheckView>();
    @State
    boolean mIsSingleAnswerMode = false;

    public void setSingleAnswerMode(boolean mIsSingleAnswerMode) {
        this.mIsSingleAnswerMode = mIsSingleAnswerMode;
    }

    @Override
    public abstract Answer getAnswer();

    /**
     * @return default hint text to be showed on this Answer Type
     */
    protected abstract String getDefaultHint();

    /**
     * This method will be called when an answer is selected. Extending class
     * should implement this method and mark the view as selected locally.
     *
     * @param aO the selected option view
     */
    protected abstract void onAnswerSelected(ListCheckView aO);

    /**
     * This method will be called when the answer was deselected
     *
     * @param aO the deselected option view
     */
    protected abstract void onAnswerDeselected(ListCheckView aO);

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
                             Bundle aSavedInstanceState) {
        View layout = aInflater.inflate(R.layout.fragment_answer_checkable,
                aContainer, false);
        ButterKnife.inject(this, layout);

        if (mQuestion.getHint() != null && !mQuestion.getHint().isEmpty()) {
            showHint(mQuestion.getHint());
        } else {
            showHint(getDefaultHint());
        }

        // This runs before populateOptions. On first creation mOptions is empty here, so the host
        // is told the answer is invalid. Preselection and onResume report again later.
        mQuestionControlHost.isAnswerValid(isValidAnswer());

        populateOptions(mQuestion);

        // Must follow populateOptions, because preselection matches the stored ids against the
        // views already in mOptions.
        Answer ua = mQuestion.getAnswer();
        if (ua != null) {
            if (ua instanceof AnswerNumeric) {
                preselectAnswer((AnswerNumeric) ua);
            } else if (ua instanceof AnswerNumericArray) {
                preselectAnswer((AnswerNumericArray) ua);
            }
        }

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        mQuestionControlHost.isAnswerValid(isValidAnswer());
    }

    public void showHint(String aHint) {
        mViewHint.setText(aHint);
    }

    /**
     * Each option view takes its QuestionOption id as its view id. getAnswer reports that id, and
     * preselectAnswerID matches on it. A null or empty option list returns early, so no custom
     * answer view is added either.
     */
    private void populateOptions(Question aQuestion) {
        // A recreated view brings new option views, so those of the old layout are dropped.
        mOptions.clear();
        List<QuestionOption> qo = aQuestion.getOptions();

        if (qo == null || qo.isEmpty()) {
            return;
        }

        ListCheckOptionView lastLayoutOptionView = null;
        for (QuestionOption q : qo) {
            final ListCheckOptionView current = new ListCheckOptionView(getActivity());
            current.setText(q.getValue());
            current.setId(q.getId());
            mGroupOptions.addView(current);
            mOptions.add(current);
            current.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAnswerSelected(current);
                }
            });
            current.setDividerBottomVisibility(View.VISIBLE);
            lastLayoutOptionView = current;
        }

        if (lastLayoutOptionView != null
                && !aQuestion.isAllowCustomAnswer()) {
            // we need to hide out the last divider bellow the last
            // option in the list
            lastLayoutOptionView.setDividerBottomVisibility(View.GONE);
        }

        if (aQuestion.isAllowCustomAnswer()) {
            ListCheckCustomAnswerView customView = new ListCheckCustomAnswerView(
                    getActivity());
            customView.setCustomAnswerListener(this);
            String customAnswer = aQuestion.getCustomAnswer();
            // Only a custom view that already holds text gets CUSTOM_ANSWER_ID. Otherwise it keeps
            // its default id, so a stored custom answer cannot preselect an empty entry.
            if (customAnswer != null && !customAnswer.isEmpty()) {
                customView.setText(aQuestion.getCustomAnswer());
                customView.setId(CUSTOM_ANSWER_ID);
            }
            mGroupOptions.addView(customView);
            mOptions.add(customView);
        }
    }

    /**
     * A stored option id wins. The custom answer is preselected only when no id is stored.
     */
    private void preselectAnswer(AnswerNumeric aAnswer) {
        Integer i = aAnswer.getAnswer();
        if (i != null) {
            preselectAnswerID(i);
        } else {
            String customAnswer = aAnswer.getCustomAnswer();
            if (customAnswer != null && !customAnswer.isEmpty()) {
                preselectAnswerID(CUSTOM_ANSWER_ID);
            }
        }
    }

    /**
     * Selects each stored id, skipping null entries, then the custom answer. Each goes through
     * onAnswerSelected, so in a toggling subclass an id listed twice ends up unchecked.
     */
    private void preselectAnswer(AnswerNumericArray aArray) {
        List<Integer> list = aArray.getAnswer();
        if (list != null && !list.isEmpty()) {
            for (Integer nr : list) {
                if (nr != null) {
                    preselectAnswerID(nr);
                }
            }
        }

        String customAnswer = aArray.getCustomAnswer();
        if (customAnswer != null && !customAnswer.isEmpty()) {
            preselectAnswerID(CUSTOM_ANSWER_ID);
        }
    }

    /**
     * Does not stop at the first match. Every view carrying aID is passed to onAnswerSelected.
     */
    private void preselectAnswerID(int aID) {
        for (ListCheckView co : mOptions) {
            if (co.getId() == aID) {
                onAnswerSelected(co);
            }
        }
    }

    @Override
    public void onAnswerInserted(ListCheckCustomAnswerView aCustomAnswerView) {
        // if user added text to EditText, we need to set this value as
        // selected
        onAnswerSelected(aCustomAnswerView);
    }

    @Override
    public void onAnswerCleared(ListCheckCustomAnswerView aCustomAnswerView) {
        // if user removed text from EditText, we will remove the selection
        onAnswerDeselected(aCustomAnswerView);
    }

    /**
     * The checkbox state drives the selection directly, whatever text the custom view holds.
     */
    @Override
    public void onCheckboxClicked(ListCheckCustomAnswerView aCustomAnswerView,
                                  boolean aIsChecked) {
        if (aIsChecked) {
            onAnswerSelected(aCustomAnswerView);
        } else {
            onAnswerDeselected(aCustomAnswerView);
        }

    }

    /**
     * An answer is valid once at least one view is checked. A null list counts as valid. An empty
     * list counts as invalid.
     */
    @Override
    public boolean isValidAnswer() {
        if (mOptions == null) {
            return true;
        }

        for (ListCheckView lv : mOptions) {
            if (lv.isChecked()) {
                return true;
            }
        }

        return false;
    }

    /**
     * @return true if the question should set an empty Answer when an question
     * is not answered at all
     */
    public abstract boolean isVisibleEmptyAnswer();

}
