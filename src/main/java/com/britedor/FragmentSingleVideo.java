/*
 * Plays one video from a URL on a page with a tap-to-toggle play button. onCreateView makes a tap
 * on the container start or pause playback, and shows the button again when playback ends. When
 * the player is prepared, it either starts playback or stops on an early frame, depending on
 * mShouldStart.
 */
package com.britedor;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sprylab.android.widget.TextureVideoView;

/**
 * Single-video page. The setters must run before
 * onCreateView.
 */
public class FragmentSingleVideo extends Fragment
{

    private String videoUrl;

    /**
     * Autoplay flag, read both when the view is built and when the player is prepared. It is
     * cleared once autoplay starts.
     */
    private boolean mShouldStart;

    public void setVideoUrl(String url)
    {
        this.videoUrl = url;
    }

    public void setShouldStart(boolean mShouldStart)
    {
        this.mShouldStart = mShouldStart;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View rootView = inflater.inflate(R.layout.list_item_video, container, false);
        final FrameLayout videoContainer = (FrameLayout) rootView
                .findViewById(R.id.video_container);
        final TextureVideoView videoView = (TextureVideoView) rootView.findViewById(R.id.video);
        final ImageView playButton = (ImageView) rootView.findViewById(R.id.play_button);
        // The play button starts out visible only when the video will not autoplay.
        if (!mShouldStart)
        {
            playButton.setVisibility(View.VISIBLE);
        } else
        {
            playButton.setVisibility(View.GONE);
        }

        videoContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView)
            {
                // A tap anywhere in the container toggles playback, and the button's visibility
                // follows the new state.
                if (!videoView.isPlaying())
                {
                    videoView.start();
                    playButton.setVisibility(View.GONE);
                } else
                {
                    videoView.pause();
                    playButton.setVisibility(View.VISIBLE);
                }

            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // Only the button is restored when playback ends; a later tap restarts playback
                // through the container listener.
                if (playButton.getVisibility() != View.VISIBLE)
                {
                    playButton.setVisibility(View.VISIBLE);
                }
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp)
            {
                if (!mShouldStart)
                {
                    // Show the first frame without playing
                    mp.start();
                    // seekTo takes milliseconds, so the player moves 50 ms into the video and is
                    // paused there.
                    mp.seekTo(50);
                    mp.pause();
                } else
                {
                    mp.start();
                    // Clearing the flag makes any later preparation of this fragment take the
                    // paused-frame branch.
                    mShouldStart = false;
                }
            }
        });

        // Uri.parse throws NullPointerException on null, so setVideoUrl must have been called.
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setVisibility(View.VISIBLE);

        return rootView;
    }
}
