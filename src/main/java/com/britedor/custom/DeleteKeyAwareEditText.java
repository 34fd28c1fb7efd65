package com.britedor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * An EditText that reports the delete key as a KEYCODE_DEL key event (to its OnKeyListener) even
 * when the field is empty. Soft keyboards often delete through the input connection instead,
 * which sends no key event, so an empty digit field would never see the key.
 */
public class DeleteKeyAwareEditText extends EditText {

	public DeleteKeyAwareEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection connection = super.onCreateInputConnection(outAttrs);
		if (connection == null) {
			return null;
		}
		return new InputConnectionWrapper(connection, true) {

			@Override
			public boolean deleteSurroundingText(int beforeLength, int afterLength) {
				// One character back on an empty field becomes a delete key press and release.
				if (beforeLength == 1 && afterLength == 0 && DeleteKeyAwareEditText.this.getText().length() == 0) {
					return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
							&& sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
				}
				return super.deleteSurroundingText(beforeLength, afterLength);
			}

		};
	}

}
