/*
 * Shows each option of an image-choice question as a grid tile overlaid with the percentage of
 * answers it received. onCreateView binds the grid to the adapter and fills it with one item per
 * option, each starting at zero percent. showData then matches incoming stats values to items by
 * short image URL and redraws the grid. The column count comes from screen density and the number
 * of options.
 */
package com.britedor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britedor.custom.ExpandableHeightGridView;
import com.britedor.custom.LoadingView;
import com.britedor.custom.SquaredImageChoiceView;
import com.britedor.model.Question;
import com.britedor.model.QuestionOption;
import com.britedor.model.QuestionStatsChoiceValue;

import java.util.ArrayList;
import java.util.List;

public class FragmentResultTypeImageChoice extends FragmentResultTypeChoiceAbs
{
    /**
     * statsValue is the only mutable field, so showData can update percentages in place without
     * rebuilding the list. shortImageUrl is the key that stats are matched on, while imageUrl is
     * the address the tile loads.
     */
    public class ImageItem
    {
        public final boolean selected;
        public final int optionId;
        public int statsValue;
        public final String shortImageUrl;
        public final String imageUrl;

        public ImageItem(boolean selected, int optionId, int statsValue, String shortImageUrl, String imageUrl)
        {
            this.selected = selected;
            this.optionId = optionId;
            this.statsValue = statsValue;
            this.shortImageUrl = shortImageUrl;
            this.imageUrl = imageUrl;
        }
    }

    public class ImageAdapter extends BaseAdapter
    {
        private final Context mContext;
        private List<ImageItem> mItems;

        public ImageAdapter(Context context)
        {
            mContext = context;
            mItems = new ArrayList<>();
        }

        public void addItem(ImageItem item)
        {
            mItems.add(item);
        }

        public void clear()
        {
            mItems.clear();
        }

        public List<ImageItem> getItems()
        {
            return mItems;
        }

        @Override
        public int getCount()
        {
            return mItems.size();
        }

        @Override
        public Object getItem(int i)
        {
            return mItems.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            // Item ids are plain positions, so an id names a different item once the list is
            // repopulated in another order.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            final ImageItem item = mItems.get(i);

            SquaredImageChoiceView imageView;
            // A recycled view passed back by the grid is reused. The cast holds because getView
            // never returns any other view type to this grid.
            if (view == null)
            {
                imageView = new SquaredImageChoiceView(mContext);
            }
            else
            {
                imageView = (SquaredImageChoiceView) view;
            }
            // For example, a statsValue of 42 shows the overlay text "42%".
            imageView.setOverlayText(String.valueOf(item.statsValue) + "%");
            imageView.showHighlight(item.selected);
            imageView.loadImageUrl(item.imageUrl);

            return imageView;
        }
    };

    // Fields.
    private ImageAdapter mChoiceAdapter = null;

    // Butter knife.
    @InjectView(R.id.images_container) ExpandableHeightGridView mViewImagesContainer;
    @InjectView(R.id.loading) LoadingView mViewLoading;

    @Override
    public void onAttach(Activity activity)
{
    super.onAttach(activity);
    // Created once per attach, before onCreateView needs it. populateImages clears and refills it
    // each time the view is created, so items never pile up across view recreation.
    mChoiceAdapter = new ImageAdapter(activity);
}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_result_type_image_choice, container, false);
        ButterKnife.inject(this, view);

        // Init grid view.
        mViewImagesContainer.setExpanded(true);
        mViewImagesContainer.setAdapter(mChoiceAdapter);

        // A selectedOptionId of 0 selects no option unless some option has id 0.
        populateImages(mQuestion, 0);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        retrieveCachedQuestionStats();
    }

    private void populateImages(Question question, int selectedOptionId)
    {
        final List<QuestionOption> options = question.getOptions();
        final int optionsCount = options.size();
        // With no options, the method returns before touching the grid, leaving the adapter's
        // items and the column count as they were.
        if (options.isEmpty())
        {
            Log.w(TAG, "Will not populate images because no options have been provided.");
            return;
        }

        // Determine number of columns.
        int columnCount = 3;
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        final int columnsMinimum = metrics.densityDpi < DisplayMetrics.DENSITY_HIGH ? 1 : 2;
        final int columnsMaximum = metrics.densityDpi < DisplayMetrics.DENSITY_XHIGH ? 2 : 3;

        // Few options: use the largest column count that divides them evenly.
        if (optionsCount < 4)
        {
            // Worked example on an extra-high-density screen (minimum 2, maximum 3): two options
            // try 3 (2 % 3 = 2), then 2 (remainder 0), giving 2 columns. On a medium-density
            // screen (1 to 2), three options fail at 2 and take 1 column. Four or more options
            // skip the search and keep 3 columns.
            for (int i = columnsMaximum; i >= columnsMinimum; --i)
            {
                if (optionsCount % i == 0)
                {
                    columnCount = i;
                    break;
                }
            }
        }
        mViewImagesContainer.setNumColumns(columnCount);
        mViewImagesContainer.requestLayout();

        mChoiceAdapter.clear();
        for (QuestionOption option : options)
        {
            final String shortImageUrl = option.getValue();
            final String imageUrl = Utils.getFullImageUrl(getActivity(), shortImageUrl);

            // Every item starts at zero percent and stays there until showData supplies a matching
            // stats value.
            ImageItem item = new ImageItem(selectedOptionId == option.getId(), option.getId(), 0, shortImageUrl, imageUrl);
            mChoiceAdapter.addItem(item);
        }
        mChoiceAdapter.notifyDataSetChanged();
    }

    @Override
    public void showData(List<QuestionStatsChoiceValue> values)
    {
        // For each stats value, only the first item whose short URL equals the value's text gets
        // the percentage. Values with a null or unmatched text are ignored, and items with no
        // matching value keep their previous number.
        for (QuestionStatsChoiceValue value : values)
        {
            for (ImageItem item : mChoiceAdapter.getItems())
            {
                String valueOption = value.getValue();
                String shortImageUrl = item.shortImageUrl;
                if (valueOption != null && shortImageUrl != null && valueOption.equals(shortImageUrl))
                {
                    // Math.round on the float percent rounds to the nearest whole number, halves
                    // up: 66.67 becomes 67, and 33.5 becomes 34.
                    item.statsValue = Math.round(value.getPercent());
                    break;
                }
            }
        }
        // Notifying the adapter makes the grid call getView again, so the new percentages appear
        // in the overlays.
        mChoiceAdapter.notifyDataSetChanged();
    }

    @Override
    public void indicateLoading(boolean show)
    {
        mViewLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void indicateErrorLoading()
    {
        indicateNoDataAvailable(true, mViewImagesContainer);
    }

    @Override
    public void indicateEmptyAnswer() { }

    @Override
    public void indicateInvalidAnswer() { }
}
