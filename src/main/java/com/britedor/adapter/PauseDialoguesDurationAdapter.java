package com.britedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.britedor.R;
import com.britedor.model.PauseDialoguesDuration;

import java.util.List;

/**
 * List adapter for pause dialogues durations.
 */
public class PauseDialoguesDurationAdapter extends ArrayAdapter<PauseDialoguesDuration> {

    /**
     * List of dialogue durations.
     */
    private final List<PauseDialoguesDuration> mDurations;

    /**
     * Position of the selected item.
     */
    private int mSelectedPosition = 0;

    /**
     * List view for this adapter.
     */
    private ListView mListView = null;

    /**
     * Constructor.
     *
     * @param context context
     * @param durations list of durations
     */
    public PauseDialoguesDurationAdapter(final Context context, final List<PauseDialoguesDuration> durations) {
        super(context, R.layout.list_item_radio, durations);
        // The same list is kept that the superclass holds, so getView reads the items the adapter
        // was built with.
        mDurations = durations;
    }

    /**
     * Set the list view for this adapter.
     *
     * @param listView list view
     */
    public void setListView(final ListView listView) {
        mListView = listView;
    }

    /**
     * Set the current position in the list.
     *
     * @param position position
     */
    public void setSelectedPosition(final int position) {
        // Only stores the position. The caller must call notifyDataSetChanged for visible rows to
        // update their radio buttons.
        mSelectedPosition = position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // The child views in each row.
        TextView title;
        RadioButton radioButton;

        // Get the current item from the list
        PauseDialoguesDuration duration = mDurations.get(position);

        View rowView = convertView;
        if (rowView == null) {
            // Create a new view by inflating the row layout
            rowView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_radio, parent, false);
        }

        // Find child views of row view
        title = (TextView) rowView.findViewById(R.id.title);
        radioButton = (RadioButton) rowView.findViewById(R.id.radio);

        // Load views
        title.setText(duration.toString(getContext()));
        // Rows are recycled, so the checked state must be set on every call. Otherwise a reused
        // row keeps the previous row's state.
        radioButton.setChecked(position == mSelectedPosition);

        return rowView;
    }

}
