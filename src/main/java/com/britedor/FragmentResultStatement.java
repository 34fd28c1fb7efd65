/*
 * Result fragment for statement questions. onCreateView inflates a container and places in it the
 * FragmentResultType that getResultTypeFragment chooses for mQuestion: either a geofence view or a
 * statement view. setQuestion must run before the view is built, because the choice reads the
 * question without a null check.
 */
package com.britedor;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.britedor.model.Brand;
import com.britedor.model.Dialogue;
import com.britedor.model.GeoFence;
import com.britedor.model.Question;

public class FragmentResultStatement extends FragmentResultBase{

    public static final String TAG = FragmentResult.class.getSimpleName();
    public static final String SCREEN_NAME = "Dialogue Result";
    public static final String EXTRA_QUESTION = "question";

    /** The current question */
    Question mQuestion = null;

    /** The parent dialogue */
    Dialogue mDialogue = null;

    /** The parent brand */
    Brand mBrand = null;

    public FragmentResultStatement() {
    }

    /**
     * Set the question
     * @param question
     */
    @Override
    public void setQuestion(Question question) {
        // Writes this class's mQuestion, which hides FragmentResultBase's field of the same name.
        // Base code such as onResume reads the base copy, which this setter leaves alone; setBrand
        // and setDialogue work the same way.
        this.mQuestion = question;
    }

    /**
     * Set the parent brand
     * @param brand
     */
    @Override
    public void setBrand(Brand brand) {
        this.mBrand = brand;
    }

    /**
     * Set the parent dialogue
     * @param dialogue
     */
    @Override
    public void setDialogue(Dialogue dialogue) {
        this.mDialogue = dialogue;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_result_statement, container, false);
        ButterKnife.inject(this, v);

        FragmentResultType fragmentResultTypeGeneric = getResultTypeFragment(mQuestion);

        FragmentManager manager = getChildFragmentManager();
        manager.beginTransaction()
                .replace(R.id.result_container, fragmentResultTypeGeneric, FragmentResultType.TAG)
                .commitAllowingStateLoss();

        // Running the transaction now means the result fragment is attached before this view is
        // returned.
        manager.executePendingTransactions();

        return v;
    }

    @Override
    public FragmentResultType getResultTypeFragment(Question question) {
        // Questions with a geofence get the geofence result view
        GeoFence gf = question.getGeoFence();
        // A geofence question gets the geofence view when the fence is locked, or when it is
        // unlocked and the question has no answer set. An unlocked fence with an answer, or no
        // fence at all, falls through to the statement view.
        if (gf != null) {
            if (!gf.isLocked() && !question.hasAnswerSet()) {
                // Unlocked geofence question without an answer
                FragmentResultTypeGeofence fragment = new FragmentResultTypeGeofence();
                fragment.setQuestion(question);
                return fragment;
            } else if (gf.isLocked()) {
                // Locked geofence question
                FragmentResultTypeGeofence fragment = new FragmentResultTypeGeofence();
                fragment.setQuestion(question);
                return fragment;
            }
        }

        FragmentResultTypeStatementView fragmentResultType = new FragmentResultTypeStatementView();
        fragmentResultType.setQuestion(question);
        return fragmentResultType;
    }
}
