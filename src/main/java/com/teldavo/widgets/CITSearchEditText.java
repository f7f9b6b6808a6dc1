/*
 * An EditText that reports editing to a CITSearchBar and stays unfocusable until it is tapped. A
 * tap calls focusChanged(true), which enables focus, shows the keyboard and starts editing.
 * Search, Done or Enter, or focusChanged(false) for a touch outside the bar, hides the keyboard
 * and ends editing through removeFocus. The text watcher forwards every change, toggles the bar's
 * clear button and signals when the text is cleared.
 */
package com.teldavo.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.uicontrols.CITSearchBar;
import com.renmetra.lib.utils.common.CommonUtils;

public class CITSearchEditText extends EditText implements CITFocusListner {

	private Context context;
	private CITSearchBar searchBar;
	/**
	 * True when the text was non-empty after the last change. onTextChanged reads it before
	 * afterTextChanged updates it, so at that point it still holds the previous state.
	 */
	private boolean textEntered;

	public CITSearchEditText(Context context) {
		super(context);
		init(context, null);
	}

	public CITSearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CITSearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CITSearchEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
	}

	/**
	 * Call this before initSearchEdit, and before any text or focus change, because those paths
	 * use searchBar without a null check, except the editor action.
	 */
	public void setSearchBar(CITSearchBar searchBar) {
		this.searchBar = searchBar;
	}

	public void initSearchEdit() {

		setClickable(true);
		// Because the field starts unfocusable, the first tap reaches the click listener instead
		// of focusing the field directly. focusChanged(true) turns focus back on.
		setFocusable(false);
		setFocusableInTouchMode(false);

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!hasFocus()) {
					focusChanged(true, 0, 0);
					CommonUtils.showSoftKeyboard(context, v);
				}
			}
		});

		addTextChangedListener(textWatcher);

		setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				boolean result = false;

				// Search, Done and an Enter key-down all finish editing. The event can be null for
				// IME actions, which is why it is checked first.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					CommonUtils.hideSoftKeyboard(context, v);
					removeFocus();
					if (searchBar != null) {
						searchBar.onEditAction();
					}
					// Returning true consumes the action, so the default editor handling is
					// skipped.
					result = true;
				}

				return result;
			}
		});
	}

	public void newText(String text) {

		setText(text);
		updateClearButton();
	}

	@Override
	public void focusChanged(boolean hasFocus, int x, int y) {

		if (hasFocus) {
			setFocusableInTouchMode(true);
			setFocusable(true);
			this.requestFocus();

			CommonUtils.showSoftKeyboard(context, this);
			searchBar.onBeginEditing();

		} else {

			Rect bounds = new Rect();
			searchBar.getGlobalVisibleRect(bounds);

			// A touch inside the search bar's on-screen rectangle keeps editing going. Only a
			// touch outside hides the keyboard and ends editing.
			if (!bounds.contains(x, y)) {

				CommonUtils.hideSoftKeyboard(context, this);
				removeFocus();
			}
		}
	}

	/**
	 * Turning focusability off returns the field to the tap-to-edit state that initSearchEdit sets
	 * up.
	 */
	public void removeFocus() {

		setFocusableInTouchMode(false);
		setFocusable(false);
		searchBar.onEndEditing();
	}

	public TextWatcher getTextWatcher() {

		return textWatcher;
	}

	public String getData() {

		String text = getText().toString();

		if (TextUtils.isEmpty(text)) {
			text = "";
		}

		return text;
	}

	private void updateClearButton() {

		if (!TextUtils.isEmpty(getData())) {
			searchBar.imgClear.setVisibility(View.VISIBLE);

		} else {
			searchBar.imgClear.setVisibility(View.GONE);
		}
	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			searchBar.onTextChanged(s.toString());

			// Example: after "a" has been typed, textEntered is true, so deleting it gives an
			// empty s and onTextClear fires once. afterTextChanged then sets textEntered to false,
			// so later empty updates do not fire it again.
			if (textEntered && TextUtils.isEmpty(s.toString().trim())) {
				searchBar.onTextClear();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// The clear button is visible only while the field holds text.
			updateClearButton();

			if (TextUtils.isEmpty(s)) {
				textEntered = false;

			} else {
				textEntered = true;
			}
		}
	};
}
