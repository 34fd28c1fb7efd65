/*
 * Lets the user rank a question's options by dragging rows in a RecyclerView. onViewCreated builds
 * a RecyclerListAdapter over the options and the chart colours and attaches an ItemTouchHelper
 * whose callback wraps that adapter. The fragment is passed to the adapter as its
 * OnStartDragListener, and onStartDrag hands a row to the ItemTouchHelper. getAnswer reads the
 * adapter's current order as option IDs. startPopup places a FragmentOrderSingleItem for one
 * option over relative_container.
 */
package com.britedor;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britedor.model.Answer;
import com.britedor.model.AnswerNumericArray;
import com.britedor.model.QuestionOption;
import com.britedor.utils.dragdroputils.OnStartDragListener;
import com.britedor.utils.dragdroputils.RecyclerListAdapter;
import com.britedor.utils.dragdroputils.SimpleItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.List;

public class FragmentAnswerOrder extends FragmentAnswer implements OnStartDragListener {


    private ItemTouchHelper mItemTouchHelper;
    private RecyclerListAdapter adapter;
    private int[] colors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A bare RecyclerView made in code; onViewCreated casts the view back to it.
        return new RecyclerView(container.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<QuestionOption> options = mQuestion.getOptions();

        colors = getActivity().getResources().getIntArray(R.array.chart_colors);
        adapter = new RecyclerListAdapter(this, this, options, colors);

        RecyclerView rv = (RecyclerView)view;
        rv.setHasFixedSize(true);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));

        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        // mItemTouchHelper is set here, so onStartDrag works only after onViewCreated has run.
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rv);

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    public void startPopup(QuestionOption option,int color,int position){
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        FragmentOrderSingleItem fragment = new FragmentOrderSingleItem();
        fragment.setData(option.getValue(), option.getMeta(), this, color, position);
        transaction.add(R.id.relative_container, fragment);
        // commitAllowingStateLoss lets the overlay be added even after the fragment manager has
        // saved its state.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public Answer getAnswer() throws AnswerInvalidException {

        AnswerNumericArray answer = new AnswerNumericArray();
        answer.setQuestionId(mQuestion.getId());

        // index starts at 0 and grows by one, so add(index, ...) appends in row order. For
        // example, rows with IDs 7, 3 and 5 give [7, 3, 5].
        ArrayList<Integer> positions = new ArrayList<>();
        int index = 0;
        List<QuestionOption> list = adapter.getmItems();
        for (QuestionOption option : list) {
            positions.add(index, option.getId());
            index++;
        }
        answer.setAnswer(positions);
        return answer;
    }

    @Override
    public boolean isValidAnswer() {
        // Any order, including the starting one, counts as a valid answer.
        return true;
    }


}
