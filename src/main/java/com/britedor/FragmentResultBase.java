/*
 * Base for result fragments of one question. It holds the question, its dialogue and brand, and
 * the question's position, all set through setters before the fragment is shown, and leaves the
 * choice of result view to subclasses through getResultTypeFragment. On each resume it gathers
 * analytics dimensions from whichever of the three objects are present.
 */
package com.britedor;

import com.britedor.custom.GADimension;
import com.britedor.model.Brand;
import com.britedor.model.Dialogue;
import com.britedor.model.Question;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentResultBase extends BaseFragmentAutoInstanceState {

    public static final String TAG = FragmentResult.class.getSimpleName();
    public static final String SCREEN_NAME = "Dialogue Result";
    public static final String EXTRA_QUESTION = "question";

    /** The current question */
    Question mQuestion = null;

    /** The parent dialogue */
    Dialogue mDialogue = null;

    /** The parent brand */
    Brand mBrand = null;

    /**
     * Subclasses pick the FragmentResultType to show for the given question.
     */
    public abstract FragmentResultType getResultTypeFragment(Question question);

    /** Index of this question */
    protected int mQuestionIndex;

    /** Total number of questions in this dialogue. */
    protected int mQuestionCount;

    public FragmentResultBase() {
    }

    /**
     * The index and count are stored as given, with no range check.
     */
    public void setCounts(int questionIndex, int questionCount) {
        this.mQuestionIndex = questionIndex;
        this.mQuestionCount = questionCount;
    }

    /**
     * Set the question
     * @param question
     */
    public void setQuestion(Question question) {
        this.mQuestion = question;
    }

    /**
     * Set the parent brand
     * @param brand
     */
    public void setBrand(Brand brand) {
        this.mBrand = brand;
    }

    /**
     * Set the parent dialogue
     * @param dialogue
     */
    public void setDialogue(Dialogue dialogue) {
        this.mDialogue = dialogue;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each non-null object adds two dimensions under fixed indices: an id, and a name or
        // title. A resume with only a question set therefore gives two entries.
        List<GADimension> dimens = new ArrayList<>();

        if (mDialogue != null) {
            dimens.add(new GADimension(3, String.valueOf(mDialogue.getId())));
            dimens.add(new GADimension(4, mDialogue.getTitle()));
        }
        if (mBrand != null) {
            dimens.add(new GADimension(1, String.valueOf(mBrand.getID())));
            dimens.add(new GADimension(2, mBrand.getName()));
        }
        if (mQuestion != null) {
            dimens.add(new GADimension(9, String.valueOf(mQuestion.getId())));
            dimens.add(new GADimension(10, mQuestion.getTitle()));
        }

    }
}
