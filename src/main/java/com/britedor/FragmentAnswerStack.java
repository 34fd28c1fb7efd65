/*
 * Shows a stack of text cards that the user swipes away, backed by an ArrayAdapter over a local
 * list of strings. onCreateView fills the list, hands the adapter to the SwipeFlingAdapterView and
 * registers a listener. That listener's removeFirstObjectInAdapter drops the top card and
 * refreshes the adapter. getAnswer returns null, so no answer is built from the swipes, and
 * isValidAnswer returns true.
 */
package com.britedor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britedor.model.Answer;
import com.britedor.utils.SwipeFlingAdapterView;

import java.util.ArrayList;

public class FragmentAnswerStack extends FragmentAnswer {

	@InjectView(R.id.frame) SwipeFlingAdapterView flingContainer;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_answer_stack, container, false);
		ButterKnife.inject(this, v);
		
		// The list is final so the listener below removes from the same instance the adapter
		// reads; removing item 0 and then calling notifyDataSetChanged is what brings the next
		// card to the top.
		final ArrayList<String> items = new ArrayList<String>();
        items.add("Een stelling mag uit maximaal 75 karakters bestaan. Er zijn maximaal 5 stellingen in een vraag.");
        items.add("Een stelling mag uit maximaal 75 karakters bestaan. Er zijn maximaal 5 stellingen in een vraag.");
        final ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.stack_item, R.id.title, items);

        flingContainer.setAdapter(arrayAdapter);
        flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                items.remove(0);
                arrayAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
            }

            @Override
            public void onRightCardExit(Object dataObject) {
            }

            // Called when the container runs low on cards; it only refreshes the adapter and adds
            // no items.
            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                arrayAdapter.notifyDataSetChanged();
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
            	flingContainer.getSelectedView();
            }

			@Override
			public void onTopExit(Object dataObject) {
			}

			@Override
			public void moveTop(float scrollProgressPercent) {
			}
        });
		return v;
	}

	@Override
	public Answer getAnswer() throws AnswerInvalidException {
		return null;
	}
	
	@Override
	public boolean isValidAnswer() {
		return true;
	}
	
	/**
	 * Adapter that puts each StackItem's text into the title TextView of stack_item. It reuses
	 * convertView when the list hands one back and inflates a new row otherwise.
	 */
	class StackAdapter extends ArrayAdapter<StackItem> {
		   private ArrayList<StackItem> items;
		   private Context ctx;

		   public StackAdapter(Context context, int textViewResourceId, ArrayList<StackItem> objects) {
		        super(context, textViewResourceId, objects);
		        items = objects;
		        ctx = context;
		}
		   @Override
		   public View getView(int position, View convertView, ViewGroup parent) {
		            View v = convertView;
		            if (v == null) {
		                LayoutInflater vi = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		                v = vi.inflate(R.layout.stack_item, null);
		            }
		            
		            StackItem p = items.get(position);
		            // A null item or a row layout without R.id.title leaves the row's text as it
		            // was instead of throwing.
		            if (p != null) {
		                TextView tt = (TextView) v.findViewById(R.id.title);
		                if (tt != null) {
		                    tt.setText(p.text);
		                }
		            }

		            return v;
		   }
	}
	
	/**
	 * Holds one card's text, which StackAdapter.getView reads directly.
	 */
	class StackItem {
		public String text;
		public StackItem(String text) {
			this.text = text;
		}
	}
	
}
