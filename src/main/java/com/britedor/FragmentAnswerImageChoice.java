/*
 * Shows a question's options as a grid of square images and records which one the user picks.
 * onAttach creates the adapter and registers on the event bus, and onCreateView binds the grid and
 * calls populateImages to fill it. A tap opens ActivityImageChoiceImage through the activity. Its
 * result comes back as an ActivityQuestions.ActivityResultEvent, and onActivityResultEvent stores
 * the chosen ID and re-marks the items. mSelectedOptionId, with Integer.MIN_VALUE for nothing
 * chosen, drives both getAnswer and isValidAnswer, and the host is told about validity after each
 * change.
 */
package com.britedor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import com.britedor.custom.ExpandableHeightGridView;
import com.britedor.custom.SquaredImageChoiceView;
import com.britedor.model.Answer;
import com.britedor.model.AnswerNumeric;
import com.britedor.model.Question;
import com.britedor.model.QuestionOption;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class FragmentAnswerImageChoice extends FragmentAnswer {

    public static final String TAG = FragmentAnswerImageChoice.class.getSimpleName();

    /**
     * Set by FragmentAnswerImageChoice$$ViewInjector during onCreateView and set to null again by
     * its reset.
     */
    ExpandableHeightGridView mViewImagesContainer;

    /**
     * Created in onAttach, so it already exists when onCreateView hands it to the grid.
     */
    private ImageAdapter mChoiceAdapter = null;
    /**
     * Integer.MIN_VALUE means nothing is chosen. FragmentAnswerImageChoice$$Icepick saves and
     * restores this field.
     */
    int mSelectedOptionId = Integer.MIN_VALUE;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mChoiceAdapter = new ImageAdapter(activity);
        // Registering lets onActivityResultEvent receive picture results. It is paired with the
        // unregister in onDetach.
        ApplicationBriteDor.BUS.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view =
                inflater.inflate(R.layout.fragment_answer_image_choice, container, false);
        ButterKnife.inject(this, view);
        final Question question = mQuestion;
        mViewImagesContainer.setExpanded(true);
        mViewImagesContainer.setAdapter(mChoiceAdapter);
        final Answer answer = question.getAnswer();
        Log.i(TAG, "Previous answer: " + answer);
        // This local only decides which item shows as selected. mSelectedOptionId is not changed
        // here.
        int selectedOptionId = Integer.MIN_VALUE;
        // instanceof is false for a null answer, so a question with no earlier answer leaves
        // selectedOptionId at Integer.MIN_VALUE.
        if (answer instanceof AnswerNumeric) {
            final AnswerNumeric answerNumeric = (AnswerNumeric) answer;
            if(answerNumeric.isAnswerSet()) {
                selectedOptionId = answerNumeric.getAnswer();
            }
        }
        mQuestionControlHost.isAnswerValid(isValidAnswer());
        Log.i(TAG, "Selected option ID: " + selectedOptionId);
        populateImages(question, selectedOptionId);
        // Reported again after populateImages, although the result depends only on
        // mSelectedOptionId.
        mQuestionControlHost.isAnswerValid(isValidAnswer());
        return view;
    }

    @Override
    public void onDetach() {
        ApplicationBriteDor.BUS.unregister(this);
        super.onDetach();
    }

    @Subscribe
    public void onActivityResultEvent(
            final ActivityQuestions.ActivityResultEvent event) {
        final int requestCode = event.requestCode;
        final int resultCode = event.resultCode;
        final Intent data = event.data;
        // Only SHOW_PICTURE results with RESULT_OK count, so a cancelled picture screen leaves the
        // selection unchanged. A result with no "option_id" extra sets Integer.MIN_VALUE, which
        // clears the selection.
        if (requestCode == ActivityQuestions.SHOW_PICTURE
                && resultCode == Activity.RESULT_OK) {
            mSelectedOptionId =
                    data.getIntExtra("option_id", Integer.MIN_VALUE);
            mQuestionControlHost.isAnswerValid(isValidAnswer());
            // Marks only the item whose optionId matches and unmarks all others.
            // notifyDataSetChanged then makes getView redraw the selected icons.
            for (ImageItem item : mChoiceAdapter.getItems()) {
                item.setSelected(item.optionId == mSelectedOptionId);
            }
            mChoiceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Answer getAnswer() throws AnswerInvalidException {
        AnswerNumeric answer = null;
        // Returns null rather than throwing when no option has been chosen.
        if (mSelectedOptionId !=  Integer.MIN_VALUE) {
            answer = new AnswerNumeric();
            answer.setQuestionId(mQuestion.getId());
            answer.setAnswer(mSelectedOptionId);
        }
        return answer;
    }

    @Override
    public boolean isValidAnswer() {
        return mSelectedOptionId != Integer.MIN_VALUE;
    }

    /**
     * The screen density sets the column range. Below DENSITY_HIGH the minimum is 1, otherwise 2.
     * Below DENSITY_XHIGH the maximum is 2, otherwise 3.
     */
    private void populateImages(final Question question, final int selectedOptionId) {
        final List<QuestionOption> options = question.getOptions();
        // With no options the adapter and the column count are left as they are, and no validity
        // is reported from here.
        if (options == null || options.isEmpty()) {
            Log.w(TAG, "Will not populate images because no options have been provided.");
            return;
        }
        final int optionsCount = options.size();
        // Stays 3 for four or more options, or when no count in the range divides evenly. For
        // example, 1 option on an xhdpi screen fails both 3 and 2 and keeps 3.
        int columns = 3;
        final DisplayMetrics metrics = new DisplayMetrics();
        final int minColumns;
        final int maxColumns;
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        minColumns = (metrics.densityDpi < DisplayMetrics.DENSITY_HIGH) ? 1 : 2;
        maxColumns =
                metrics.densityDpi < DisplayMetrics.DENSITY_XHIGH ? 2 : 3;
        // With few options, prefer a column count that divides them evenly
        if (optionsCount < 4) {
            // Tries the largest count first. On xhdpi (2..3), 2 options give 2 columns and 3
            // options give 3. On mdpi (1..2), 3 options fail 2 and get 1 column.
            for (int i = maxColumns; i >= minColumns; i--) {
                if ((optionsCount % i) == 0) {
                    columns = i;
                    break;
                }
            }
        }
        mViewImagesContainer.setNumColumns(columns);
        mViewImagesContainer.requestLayout();
        // Clearing first means repeated calls replace the items instead of adding duplicates.
        mChoiceAdapter.clear();
        for (QuestionOption option : options) {
            // The option's value is passed through Utils.getFullImageUrl to build the URL the
            // image view loads.
            final String imageUrl = Utils.getFullImageUrl(getActivity(), option.getValue());
            final ImageItem item = new ImageItem(option.getId(), imageUrl);
            item.setSelected(option.getId() == selectedOptionId);
            mChoiceAdapter.addItem(item);
        }
        mChoiceAdapter.notifyDataSetChanged();
        mQuestionControlHost.isAnswerValid(isValidAnswer());
    }

    private void onImageClicked(
            View view, final String imageUrl, final int optionId) {
        final Intent intent = new Intent(getActivity(), ActivityImageChoiceImage.class);
        intent.putExtra("title", mQuestion.getTitle());
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("option_id", optionId);
        // Started on the activity, so the result reaches the activity first and comes back to this
        // fragment as a bus event.
        getActivity().startActivityForResult(intent, ActivityQuestions.SHOW_PICTURE);
    }

    /**
     * A list-backed grid adapter whose items are filled by populateImages. Each item ID is simply
     * its position.
     */
    public class ImageAdapter extends BaseAdapter {

        private final Context mContext;
        private List<ImageItem>mItems;

        public ImageAdapter(Context context) {
            mContext = context;
            mItems = new ArrayList<>();
        }

        public void addItem(final ImageItem item) {
            mItems.add(item);
        }
        public void clear() {
            mItems.clear();
        }

        /**
         * Returns the live list, not a copy, so onActivityResultEvent changes the adapter's own
         * items.
         */
        public List<ImageItem> getItems() {
            return mItems;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SquaredImageChoiceView imageView = null;
            final ImageItem item = mItems.get(position);
            if (convertView == null) {
                imageView = new SquaredImageChoiceView(mContext);
                // setTransitionName exists only from Lollipop on, so older versions skip it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    imageView.setTransitionName("image");
                }
            } else {
                imageView = (SquaredImageChoiceView) convertView;
            }
            // A recycled view is reloaded with this position's URL, selection state and click.
            final SquaredImageChoiceView finalImageView = imageView;
            // The listener is replaced on every bind, so a recycled view opens the item at its new
            // position.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClicked(finalImageView, item.imageUrl, item.optionId);
                }
            });
            imageView.loadImageUrl(item.imageUrl);
            imageView.showSelectedIcon(item.selected);

            return imageView;
        }
    }

    /**
     * Holds one option's fixed ID and image URL, plus a selected flag that populateImages and
     * onActivityResultEvent change.
     */
    public class ImageItem {
        public final int optionId;
        public final String imageUrl;
        private boolean selected;

        public ImageItem(final int optionId, final String imageUrl) {
            this.optionId = optionId;
            this.imageUrl = imageUrl;
        }

        public void setSelected(final boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
