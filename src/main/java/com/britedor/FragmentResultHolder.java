/*
 * One page of a results pager: a card with connector lines to its neighbours. Its front holds
 * either a brand header or one question's results, and its back can hold that question's answer
 * list. newInstance stores the data in the fragment arguments, onCreate reads it back, and
 * onCreateView adds the child fragments. The see-more view flips the card, and the FreezePager is
 * frozen while the back shows and unfrozen when the front returns or a view is built.
 */
package com.britedor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.britedor.model.Brand;
import com.britedor.model.Dialogue;
import com.britedor.model.Question;
import com.britedor.model.QuestionType;
import com.britedor.utils.FlipAnimation;

import java.util.Date;

public class FragmentResultHolder extends Fragment {

    private Question mQuestion;
    private Dialogue mDialogue;
    private Brand mBrand;
    /**
     * Page position: 0 is the brand header, and each higher value holds one question.
     */
    private int mFragmentIndex;
    private int mTotalFragments;

    private View mView;

    private boolean mIsFlipping;

    /**
     * The pager passed to newInstance, or, for a holder the system re-creates, its activity's.
     */
    private FreezePager mFreeze;

    LinearLayout mLayoutBack;
    View mLayoutTopConnector;
    View mViewBottomDot;
    View mViewBottomLine;
    View mViewSeeMore;
    View mViewTopLine;
    View mViewTopDot;
    View mLayoutBottomConnector;

    private Date mDialogueDate;

    public static String PARCELABLE_QUESTION = "parc_question";
    public static String PARCELABLE_DIALOGUE = "parc_dialogue";
    public static String PARCELABLE_FRAGMENT_INDEX = "parc_fragment_index";
    public static String PARCELABLE_TOTAL_FRAGMENTS = "parc_total_fragments";
    public static String PARCELABLE_BRAND = "parc_brand";

    /**
     * Question-page factory. No brand is stored, so onCreate reads mBrand as null.
     */
    public static FragmentResultHolder newInstance(Question question,
                                                   Dialogue dialogue,
                                                   int fragmentIndex,
                                                   int totalFragments,
                                                   FreezePager freeze){
        final FragmentResultHolder holder = new FragmentResultHolder();
        holder.mFreeze = freeze;
        Bundle bundle = new Bundle();

        bundle.putParcelable(PARCELABLE_QUESTION, question);
        bundle.putParcelable(PARCELABLE_DIALOGUE, dialogue);
        bundle.putInt(PARCELABLE_FRAGMENT_INDEX, fragmentIndex);
        bundle.putInt(PARCELABLE_TOTAL_FRAGMENTS, totalFragments);

        holder.setArguments(bundle);

        return holder;
    }

    /**
     * Header-page factory. No question is stored, so mQuestion is null. onCreateView reads the
     * question only when the index is above 0, so this overload fits index 0.
     */
    public static FragmentResultHolder newInstance(Dialogue dialogue, Brand brand, int fragmentIndex, int totalFragments,
                                                   FreezePager freeze){

        final FragmentResultHolder holder = new FragmentResultHolder();
        holder.mFreeze = freeze;
        Bundle bundle = new Bundle();

        bundle.putParcelable(PARCELABLE_BRAND, brand);
        bundle.putParcelable(PARCELABLE_DIALOGUE, dialogue);
        bundle.putInt(PARCELABLE_FRAGMENT_INDEX, fragmentIndex);
        bundle.putInt(PARCELABLE_TOTAL_FRAGMENTS, totalFragments);

        holder.setArguments(bundle);
        return holder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing keys read back as null or 0, which covers whichever of brand or question the
        // chosen factory left out.
        mBrand = getArguments().getParcelable(PARCELABLE_BRAND);
        mQuestion = getArguments().getParcelable(PARCELABLE_QUESTION);
        mDialogue = getArguments().getParcelable(PARCELABLE_DIALOGUE);
        mFragmentIndex = getArguments().getInt(PARCELABLE_FRAGMENT_INDEX);
        mTotalFragments = getArguments().getInt(PARCELABLE_TOTAL_FRAGMENTS);
        mIsFlipping = false;
        // A holder re-created by the system comes back without the pager field, so the host
        // activity must implement FreezePager or this cast fails.
        if (mFreeze == null) {
            mFreeze = (FreezePager) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Building a view always starts unfrozen, since a new view shows its front.
        mFreeze.freeze(false);

        mView = inflater.inflate(R.layout.fragment_single_question_result, container, false);

        ButterKnife.inject(this, mView);

        // The first page has no neighbour above, so its top connector is hidden.
        if(mFragmentIndex == 0){
            mLayoutTopConnector.setVisibility(View.INVISIBLE);
            mViewTopLine.setVisibility(View.INVISIBLE);
            mViewTopDot.setVisibility(View.INVISIBLE);
        }

        // Bottom connectors are hidden when the index equals the total. For example, with a total
        // of 3, the page at index 3 has no line below it.
        if(mFragmentIndex == mTotalFragments){
            mViewBottomDot.setVisibility(View.INVISIBLE);
            mViewBottomLine.setVisibility(View.INVISIBLE);
            mLayoutBottomConnector.setVisibility(View.INVISIBLE);
        }

        FragmentTransaction transaction;

        /**
         * Every fragment after the first one holds the results of a question.
         * The first fragment holds the brand data, so the question index is
         * one less than mFragmentIndex.
         */

        if(mFragmentIndex > 0){
            FragmentResult fragment = new FragmentResult();
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
            fragment.setQuestion(mQuestion);
            fragment.setCounts(mFragmentIndex - 1, mTotalFragments);
            fragment.setDialogue(mDialogue);
            transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.layout_stats, fragment);

            // The see-more back side is set up for DATETIME, DATE, TIME, OPEN_QUESTION and NUMERIC
            // questions always, and for SINGLE_ANSWER and MULTI_ANSWER only when custom answers
            // are allowed. Any other type leaves see-more untouched and the back empty.
            String questionType = mQuestion.getType();
            if( (questionType.equals(QuestionType.DATETIME.name)
                || questionType.equals(QuestionType.DATE.name)
                || questionType.equals(QuestionType.TIME.name)
                || questionType.equals(QuestionType.SINGLE_ANSWER.name)
                || questionType.equals(QuestionType.MULTI_ANSWER.name)
                || questionType.equals(QuestionType.OPEN_QUESTION.name)
                || questionType.equals(QuestionType.NUMERIC.name)) &&
                 (mQuestion.isAllowCustomAnswer()
                || questionType.equals(QuestionType.DATETIME.name)
                || questionType.equals(QuestionType.DATE.name)
                || questionType.equals(QuestionType.TIME.name)
                || questionType.equals(QuestionType.OPEN_QUESTION.name)
                || questionType.equals(QuestionType.NUMERIC.name))){
                mViewSeeMore.setVisibility(View.VISIBLE);

                // Set up list for showing custom answers on another side of the card.
                FragmentResultBack backResultsFragment = new FragmentResultBack();
                // The back list needs the dialogue id for its answers request, so mDialogue must
                // be set for question pages.
                backResultsFragment.setDialogId(mDialogue.getId());
                backResultsFragment.setQuestion(mQuestion);
                transaction.replace(R.id.layout_back, backResultsFragment);
            }

            // Both replacements are in one transaction, so the front results and the back list are
            // added together.
            transaction.commit();

        }else{ // The first fragment shows the brand header
            FragmentBrandHeader fragment = FragmentBrandHeader.newInstance(mDialogue, mBrand);

            FragmentTransaction trans = getChildFragmentManager().beginTransaction();
            trans.replace(R.id.layout_stats, fragment);
            trans.commitAllowingStateLoss();
        }

        return mView;
    }

    public void onButtonSeeMoreClick(){
        flipCard(mView);
    }

    private void flipCard(View card){
        final View container = card.findViewById(R.id.layout_content);
        final View front = card.findViewById(R.id.layout_stats);
        final View back = card.findViewById(R.id.layout_back);

        FlipAnimation flipAnimation = new FlipAnimation(front, back);

        flipAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsFlipping = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // A GONE front means the back is showing. In that case the animation runs in reverse to
        // bring the front back and the pager is unfrozen; otherwise the card turns to its back and
        // the pager stays frozen for as long as the back shows.
        if (front.getVisibility() == View.GONE) {
            flipAnimation.reverse();
            mFreeze.freeze(false);
        }else{
            mFreeze.freeze(true);
        }

        // The animation runs on the content container that holds both faces, not on either face
        // alone.
        container.startAnimation(flipAnimation);
    }

    /**
     * Implemented by the pager's host. freeze(true) comes when a card shows its back, and
     * freeze(false) comes when its front shows again or a card view is built.
     */
    public interface FreezePager{
        void freeze(boolean freeze);
    }
}
