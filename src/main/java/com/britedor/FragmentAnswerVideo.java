/*
 * Lets the user record or pick a video as the answer to a question and plays it back in place. The
 * media button starts a chooser through the activity's startActivityForResult. The result comes
 * back as an event on the application bus, which the fragment joins in onAttach and leaves in
 * onDetach. onActivityResult stores the Uri, checks that it resolves to a readable file shorter
 * than 21 seconds, reports to the host and starts playback. getAnswer and isValidAnswer both go
 * through getVideoPath, so a Uri that cannot be resolved gives no answer.
 */
package com.britedor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.britedor.configuration.ApplicationConfiguration;
import com.britedor.model.Answer;
import com.britedor.model.AnswerFile;
import com.britedor.model.AnswerString;
import com.squareup.otto.Subscribe;

import icepick.State;

import java.io.File;

public class FragmentAnswerVideo extends FragmentAnswer {

	public static final String TAG = FragmentAnswerVideo.class.getSimpleName();
	
	/**
	 * Request code matched in onActivityResult; events on the bus that carry other codes are
	 * ignored.
	 */
	public static final int REQUEST_SELECT_VIDEO = 200;
	/**
	 * When true, onCreateView installs a completion listener that restarts playback.
	 */
	public static final boolean LOOP_VIDEO = false;

	@InjectView(R.id.video) VideoView mViewVideo;
	/**
	 * Uri of the chosen video, saved across recreation; null until a video is picked, and set back
	 * to null when a pick fails the length check.
	 */
	@State Uri mVideoUri = null;
	
	@Override
	public void onAttach(android.app.Activity activity) {
		super.onAttach(activity);
		ApplicationBriteDor.BUS.register(this);
	};
	
	public FragmentAnswerVideo() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_answer_video, container, false);
		ButterKnife.inject(this, v);
		if (LOOP_VIDEO) initializeLoop();

		// Restore the last given answer
		Answer answer = mQuestion.getAnswer();

		// A stored answer is shown from its string, turned into a full URL by
		// Utils.getFullImageUrl; it is only played back here and is not copied into mVideoUri.
		if (answer != null && answer instanceof AnswerString) {
			AnswerString answerString = (AnswerString) answer;
			if (answer.isAnswerSet()) {
				String videoUrl = Utils.getFullImageUrl(getActivity(), answerString.getAnswer());
				mViewVideo.setVisibility(View.VISIBLE);
				mViewVideo.setVideoPath(videoUrl);
				mViewVideo.start();
			}
		}
		
		mQuestionControlHost.isAnswerValid(isValidAnswer());
		return v;
	}

	@Override
	public void onDestroyView() {
		// Removes the completion listener and stops playback before the view goes away, so the
		// loop listener cannot restart a view being destroyed.
		mViewVideo.setOnCompletionListener(null);
		mViewVideo.stopPlayback();
		super.onDestroyView();
	}
	
	@Override
	public void onDetach() {
		ApplicationBriteDor.BUS.unregister(this);
		super.onDetach();
	}

	@Override
	public Answer getAnswer() throws AnswerInvalidException {
		if (mVideoUri == null) {
			Log.w(TAG, "No video URI so returning null.");
			return null;
		}
		
		Uri videoPath = getVideoPath(mVideoUri);
		if (videoPath == null) {
			Log.e(TAG, "Could not resolve to file path.");
			return null;
		}
		
		AnswerFile answer = new AnswerFile();
		answer.setQuestionId(mQuestion.getId());
		answer.setAnswer(videoPath);
		return answer;
	}
	
	private Uri getVideoPath(Uri fileUri) {
		if (fileUri == null) {
			return null;
		}

		// A Uri whose path is a readable file is used as it is. Otherwise, as with a content Uri
		// from the picker, Utils.getVideoFilePathForUri resolves it and may give null, which
		// callers treat as no answer.
		File testfile = new File(fileUri.getPath());
		if (testfile.exists() && testfile.canRead()) {
			Log.i(TAG, "Uri can be read, assuming that it is already a real file: " + testfile.getPath());
		} else {
			Log.w(TAG, "Uri can not be read, assuming it needs to be resolved: " + fileUri.toString());
			Uri resolvedPath = Utils.getVideoFilePathForUri(getActivity(), fileUri);
			Log.i(TAG, "Uri resolved to: " + resolvedPath);
			fileUri = resolvedPath;
		}
		return fileUri;
	}

	@Override
	public boolean isValidAnswer() {
		return getVideoPath(mVideoUri) != null;
	}

	@OnClick(R.id.button_media)
	public void onChooseButtonClicked() {
		Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		Intent takeVideoIntent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
		
		// The capture extras are set only when some app handles ACTION_VIDEO_CAPTURE; the chooser
		// below is started either way, so picking an existing video is still offered.
		if (takeVideoIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			long maxLengthMillis = ApplicationConfiguration.MAXIMUM_VIDEO_LENGTH; // 20 seconds
			long maxSizeBytes = ApplicationConfiguration.MAXIMUM_VIDEO_SIZE; // 100 MB
			
			takeVideoIntent.putExtra(MediaStore.EXTRA_SHOW_ACTION_ICONS, true);
			// The duration limit is in seconds: 20000 ms / 1000 = 20. The size limit is
			// 1024*1024*100 = 104,857,600 bytes, passed as the long the camera reads.
			takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, (int) maxLengthMillis / 1000);
			takeVideoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, maxSizeBytes);

			takeVideoIntent.putExtra(MediaStore.EXTRA_SHOW_ACTION_ICONS, true);
			takeVideoIntent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
		} else {
			Utils.showToast(getActivity(), R.string.answer_error_taking_pictures_not_supported, Toast.LENGTH_LONG);
			Log.e(TAG, "Taking pictures is not supported on this device.");
		}

		String title = getString(R.string.answer_create_or_choose_video);
		Intent chooserIntent = Intent.createChooser(pickIntent, title);
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takeVideoIntent});
		
		getActivity().startActivityForResult(chooserIntent, REQUEST_SELECT_VIDEO); 
	}
	
	@Subscribe
	public void onActivityResult(ActivityQuestions.ActivityResultEvent evt) {
		int requestCode = evt.requestCode;
		int resultCode = evt.resultCode;
		
		boolean isFileValid = false;
		boolean isCorrectLength = false;
		
		Intent data = evt.data;
		
		if (requestCode == REQUEST_SELECT_VIDEO && resultCode == Activity.RESULT_OK) {
			mVideoUri = null;
			
			// mVideoUri was cleared above, so an empty result leaves it null; isValidAnswer below
			// then fails and the read error is shown.
			if (data == null || data.getData() == null) {
				Log.e(TAG, "Cannot show video since the URI is null.");
			} else {
				// Get the Uri of the selected video
				mVideoUri = data.getData();
			}

			isFileValid = isValidAnswer();
			if (!isFileValid) {
				indicateErrorReadingFile();
			}
			
			// The limit is in milliseconds: 20500 passes and 21000 does not. getVideoLength gives
			// 0 when it cannot read the duration, and 0 passes.
			isCorrectLength = isFileValid && getVideoLength(getActivity(), mVideoUri) < 21000;
			if (isFileValid && !isCorrectLength) {
				indicateErrorFileTooLong();
				// A too long video is no answer, so it is not kept for a later getAnswer or recreation.
				mVideoUri = null;
			}
			
			// The host gets the combined result, so a readable video of 25 seconds reports false.
			mQuestionControlHost.isAnswerValid(isFileValid && isCorrectLength); 
			
			if (isFileValid && isCorrectLength && mVideoUri != null) {
				mViewVideo.setVisibility(View.VISIBLE);
				mViewVideo.setVideoURI(mVideoUri);
				mViewVideo.start();
			}
		}
	}

	private void initializeLoop() {
		mViewVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				try {
					mViewVideo.start();
				} catch (Exception e) {
					Log.e(TAG, "Could not loop video: " + e.getLocalizedMessage());
				}
			}
		});
	}
	
	private void indicateErrorReadingFile() {
		Utils.showToast(getActivity(), R.string.answer_could_not_read_file, Toast.LENGTH_LONG);
	}
	
	private void indicateErrorFileTooLong() {
		Utils.showToast(getActivity(), R.string.answer_video_too_long, Toast.LENGTH_LONG);
	}
	
	/**
	 * Reads the duration metadata in milliseconds. A failing setDataSource, a missing value or a
	 * non-number is logged and gives 0. The retriever is released in finally on both paths.
	 */
	private long getVideoLength(Context context, Uri uri) {
		long result = 0;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(context, uri);
			result = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		} catch (Exception e) {
			Log.e(TAG, "Could not parse video length.", e);
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				// Nothing is left to free.
			}
		}
		return result;
	}
}
