/*
 * Shows a comment-style question without loading any statistics: the message rendered as HTML, or
 * the title when there is no message, plus an optional image.
 */
package com.britedor;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FragmentResultTypeComment extends FragmentResultType {

    TextView mViewComment;

    ImageView mViewImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_result_type_comment, container, false);
        ButterKnife.inject(this, view);

        // mQuestion must be non-null before the view is created, for example through setQuestion.
        String message = mQuestion.getMessage();

        // Lets links inside the HTML text respond to taps.
        mViewComment.setMovementMethod(LinkMovementMethod.getInstance());
        if(message!=null){
            mViewComment.setText(Html.fromHtml(message));
        }else{
            mViewComment.setText(mQuestion.getTitle());
        }

        String imageUrl = mQuestion.getImageUrl();
        // A null or whitespace-only URL counts as no image, and the image view is hidden.
        if(imageUrl!=null && !imageUrl.trim().isEmpty()){
            mViewImage.setVisibility(View.VISIBLE);
            showCommentImage(Utils.getFullImageUrl(getActivity(), imageUrl));
        }else{
            mViewImage.setVisibility(View.GONE);
        }

        return view;
    }

    private void showCommentImage(String url) {

        ApplicationBriteDor.IMAGE_LOADER.displayImage(url, mViewImage);

    }

    @Override
    protected void indicateErrorLoading() {

    }


}
