package com.britedor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.britedor.configuration.ApplicationConfiguration;
import com.britedor.custom.LoadingView;
import com.britedor.model.Answer;
import com.britedor.model.AnswerFile;
import com.britedor.model.AnswerString;
import com.britedor.utils.BitmapUtilities;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.otto.Subscribe;

import icepick.State;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Answer fragment for a picture question: the user picks a gallery image or takes a photo, and the
 * answer is sent as a file path.
 */
public class FragmentAnswerPicture extends FragmentAnswer {

	public static final String TAG = FragmentAnswerPicture.class.getSimpleName();

	/**
	 * The chooser is started on the activity, so the result is handled in onActivityResultEvent
	 * rather than in this fragment's own result callback.
	 */
	public static final int REQUEST_SELECT_PICTURE = 100;

	public static final String PHOTO_PREFIX = "britedor_";

	public static final String PHOTO_EXTENSION = ".jpg";

	public static final boolean CONSIDER_ROTATION = true;

	/**
	 * Longest side allowed for the preview and for a rewritten rotated file.
	 */
	public static final double MAX_DIMENSION = 2048;

	@InjectView(R.id.picture)
	ImageView mViewPicture;

	@InjectView(R.id.loading)
	LoadingView mViewLoading;

	/**
	 * To which URI the picture was saved after it was taken.
	 */
	@State
	Uri mPictureUriTemp = null;

	@State
	Uri mPictureUri = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registered from attach to detach so that activity result events posted on the bus reach
		// this fragment.
		ApplicationBriteDor.BUS.register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_answer_picture,
				container,
				false);
		ButterKnife.inject(this,
				view);

		// A stored answer is only displayed from its URL. mPictureUri is not set from it.
		final Answer a = mQuestion.getAnswer();
		if(a != null && a instanceof AnswerString) {
			AnswerString picture = (AnswerString) a;

			if(a.isAnswerSet()) {
				final String url = Utils.getFullImageUrl(getActivity(),
						picture.getAnswer());
				ApplicationBriteDor.IMAGE_LOADER.displayImage(url,
						mViewPicture,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								indicateLoading(true);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								indicateErrorLoading();
								indicateLoading(false);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								indicateLoading(false);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								indicateLoading(false);
							}
						});
			}
		}

		// This reports invalid until a picture is picked, unless mPictureUri was restored from
		// saved state, even when a previous answer is shown.
		mQuestionControlHost.isAnswerValid(isValidAnswer());

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		ApplicationBriteDor.BUS.unregister(this);
		super.onDetach();
	}

	@Override
	public Answer getAnswer() throws AnswerInvalidException {
		// Returns null when no picture has been picked or it cannot be resolved.
		if(mPictureUri == null) {
			Log.w(TAG,
					"No picture URI so returning null.");
			return null;
		}

		// Determine the file path.
		final Uri filePath = getPicturePath(mPictureUri);

		if(filePath == null) {
			Log.e(TAG,
					"Could not resolve to file path.");
			return null;
		}

		final AnswerFile answer = new AnswerFile();
		answer.setQuestionId(mQuestion.getId());
		answer.setAnswer(filePath);

		return answer;
	}

	/**
	 * Get the full path of the file to which the Uri points. If it does not receive a valid file, it
	 * will try to resolve to a valid path if possible.
	 * @param rawUri The raw URI which could either point to a file or not.
	 * @return The raw file path, can be null if no file could be located.
	 */
	private Uri getPicturePath(Uri rawUri) {
		if(rawUri == null) {
			return null;
		}

		// See if the Uri is a File Uri.
		final File possibleFile = new File(rawUri.getPath());
		if(possibleFile.exists() && possibleFile.canRead()) {
			Log.i(TAG,
					"Uri can be read, assuming that it is already a real file: "
							+ possibleFile.getPath());
		} else {
			// Resolve the file that is hidden behind the content:// Uri.
			Log.w(TAG,
					"Uri can not be read, assuming it needs to be resolved: "
							+ rawUri.toString());
			final Uri resolvedUri = Utils.getPictureFilePathForUri(getActivity(),
					rawUri);
			Log.i(TAG,
					"Uri resolved to: " + resolvedUri);

			rawUri = resolvedUri;
		}

		return rawUri;
	}

	@Override
	public boolean isValidAnswer() {
		// See if there is an actual file available.
		final Uri filePath = getPicturePath(mPictureUri);
		if(filePath == null) {
			return false;
		}

		return true;
	}

	public void showPicture(final Bitmap bitmap) {
		mViewPicture.setImageBitmap(bitmap);
	}

	@OnClick(R.id.button_media)
	public void onChooseButtonClicked() {
		// Gallery picture to choose from.
		final Intent selectFromGallery = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		selectFromGallery.putExtra(Intent.EXTRA_LOCAL_ONLY,
				true);

		// Intent to allow to take a new photo and returns it path.
		final Intent takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The capture target is set only when a camera app exists. The filename is fixed per
		// question, so a retake overwrites the same file. For example, question id 7 gives
		// britedor_7.jpg in the public Pictures directory.
		if(takePhoto.resolveActivity(getActivity().getPackageManager()) != null) {
			{
				takePhoto.putExtra(MediaStore.EXTRA_SHOW_ACTION_ICONS,
						true);
				takePhoto.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION,
						true);

				// Determine where to store the file temporarily.
				final String filename = PHOTO_PREFIX + mQuestion.getId() + PHOTO_EXTENSION;
				final File externalDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				final File file = new File(externalDir, filename);

				final String absolutePath = file.getAbsolutePath();
				Log.i(TAG,
						"Will save picture in: " + absolutePath);

				// Kept in state because the camera returns no data URI when EXTRA_OUTPUT is given.
				mPictureUriTemp = Uri.fromFile(file);
				takePhoto.putExtra(MediaStore.EXTRA_OUTPUT,
						mPictureUriTemp);
			}
		} else {
			Utils.showToast(getActivity(),
					R.string.answer_error_taking_pictures_not_supported,
					Toast.LENGTH_LONG);
			Log.e(TAG,
					"Taking pictures is not supported on this device.");
		}

		// Create a chooser which will allow the user to choose between taking a new picture or
		// selecting one from the gallery.
		final Intent chooserIntent = Intent.createChooser(selectFromGallery,
				getString(R.string.answer_create_or_choose_picture));
		// The camera is offered as an extra entry next to the gallery picker.
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
				new Intent[] { takePhoto });

		getActivity().startActivityForResult(chooserIntent,
				REQUEST_SELECT_PICTURE);
	}

	@Subscribe
	public void onActivityResultEvent(final ActivityQuestions.ActivityResultEvent event) {
		/**
		 * Called when a picture has been chosen from the gallery or taken with the camera.
		 */

		final int requestCode = event.requestCode;
		final int resultCode = event.resultCode;
		final Intent data = event.data;

		// A data URI means a gallery pick. Without one, the camera output location set in
		// onChooseButtonClicked is used.
		if(requestCode == REQUEST_SELECT_PICTURE && resultCode == Activity.RESULT_OK) {
			// Where is the picture?
			if(data != null && data.getData() != null) {
				/**
				 * NOTE! The uri could point to a file or to a content. If the content://
				 * someone needs to resolve the real path before sending it.
				 */
				mPictureUri = data.getData();
			} else {
				/**
				 * Picture taken from camera did not return a data intent, so it has been saved to
				 * the storage location specified via the Intent.
				 */
				mPictureUri = mPictureUriTemp;

				if(mPictureUri == null) {
					Log.e(TAG,
							"Can not show picture since the URI is null.");
				}
			}

			// Validity is reported before the preview, so a failed decode below does not change
			// it.
			final boolean isValidAnswer = isValidAnswer();
			if(!isValidAnswer) {
				indicateErrorReadingFile();
			}
			mQuestionControlHost.isAnswerValid(isValidAnswer);

			// Show a preview.
			if(isValidAnswer && mPictureUri != null) {
				try {
					final Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity()
							.getContentResolver(),
							mPictureUri);
					if(bitmap != null) {

						Bitmap finalBitmap = bitmap;

						if(CONSIDER_ROTATION) {
							Log.i(TAG,
									"Considering EXIF rotation.");

							// Be careful, the resolved Uri is important here!
							final Uri path = getPicturePath(mPictureUri);
							finalBitmap = BitmapUtilities.rotateConsideringExifData(path.getPath(),
									bitmap);

							/**
							 * The temp URI needs to be saved, since this is the one that we refer
							 * to to store the real file.
							 */
							mPictureUriTemp = path;
						}

						final Bitmap rotatedBitmap = finalBitmap;

						finalBitmap = BitmapUtilities.scaleConsideringMaximumDimension(finalBitmap,
								MAX_DIMENSION);

						mViewPicture.setVisibility(View.VISIBLE);
						mViewPicture.setImageBitmap(finalBitmap);

						// If the picture was rotated, save it.
						if(bitmap != rotatedBitmap) {
							Log.i(TAG,
									"Source bitmap not the same as rotated bitmap; so rotation has been performed.");

							// Overwrite the existing file in its original location.
							final File file = new File(mPictureUriTemp.getPath());
							if(file.exists() && file.canWrite()) {
								Log.d(TAG,
										"Will overwrite file with new data to "
												+ file.getAbsolutePath());

								// Writes the rotated, scaled bitmap at JPEG quality 90 beside the
								// file, and puts it in the file's place only once it was written
								// whole, so a failed write leaves the picture as it was.
								final File rotatedFile = new File(file.getPath() + ".rotated");
								final FileOutputStream outputStream = new FileOutputStream(rotatedFile,
										false);
								boolean written = false;
								try {
									written = finalBitmap.compress(Bitmap.CompressFormat.JPEG,
											ApplicationConfiguration.JPEG_QUALITY,
											outputStream);
									outputStream.flush();
								} finally {
									outputStream.close();
								}
								if(!written || !rotatedFile.renameTo(file)) {
									rotatedFile.delete();
								}
							} else {
								Log.e(TAG,
										"Could not overwrite file.");
							}
						} else {
							Log.i(TAG,
									"Bitmap did not have to be rotated.");
						}
					}
				} catch(final Exception ex) {
					Log.w(TAG,
							"Could not set bitmap: " + ex.getLocalizedMessage());
				}
			}
		}
	}

	public void indicateLoading(boolean isLoading) {
		if(isLoading) {
			// Clears the previous picture so it does not show while the loading view is up.
			mViewPicture.setImageDrawable(null);
		}

		mViewLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
	}

	public void indicateErrorLoading() {
		mViewPicture.setImageDrawable(null);
	}

	private void indicateErrorReadingFile() {
		Utils.showToast(getActivity(),
				R.string.answer_could_not_read_file,
				Toast.LENGTH_LONG);
	}
}
