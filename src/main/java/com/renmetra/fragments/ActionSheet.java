/*
 * Builder gathers the titles, flags, listener, control and input params. Its show() puts the
 * titles and flags into the fragment's arguments, sets the other three straight on the new
 * instance, and adds it to the fragment manager without a container. When the fragment's view is
 * created, the sheet builds its views in code and adds them to the activity's content view;
 * onDestroyView takes them off again and calls onDismiss. The mDismissed flag stops show and
 * dismiss from running twice. A button click first records mIsCancel and mSelectedTitle so that
 * the later onDismiss can report them.
 */
package com.renmetra.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmetra.lib.uicontrols.CITControl;

import java.util.ArrayList;

/**
 * A sheet of buttons that rises from the bottom of the screen over a dimmed background: one
 * button per "other" title and, when a cancel title is given, a separate cancel button below.
 * It lives as a fragment of the activity and lays its view over the activity's content.
 *
 * The listener hears of a button click (onOtherButtonClick, with the button's index among the
 * other titles) and, on every way the sheet goes away, of the dismissal (onDismiss, with isCancel
 * true for the cancel button or a touch outside). The control and input params given to the
 * builder are passed back in both calls.
 */
public class ActionSheet extends Fragment {

    /**
     * Titles and the outside-touch flag travel in the arguments, which the framework keeps across
     * recreation; listener, control and params are plain fields and are lost then.
     */
    private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
    private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
    private static final String TAG = "actionSheet";

    public interface ActionSheetListener {

        void onOtherButtonClick(ActionSheet actionSheet, CITControl clsContrl, int index, String title, ArrayList<Object> inputParams);

        void onDismiss(ActionSheet actionSheet, CITControl clsContrl, boolean isCancel, String title, ArrayList<Object> inputParams);
    }

    private ActionSheetListener mListener;
    private CITControl mControlWidget;
    private ArrayList<Object> mInputParams;
    private FragmentManager mFragmentManager;
    /**
     * Starts true so a new sheet can be shown once; show sets it false and dismiss sets it back.
     */
    private boolean mDismissed = true;
    /**
     * Default for a removal no button caused: onDismiss then reports a cancel with a null title.
     */
    private boolean mIsCancel = true;
    private String mSelectedTitle;
    private View mView;
    private ViewGroup mGroup;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    private void show(FragmentManager manager) {
        // A sheet already showing, or a destroyed manager, makes show do nothing.
        if (!mDismissed || manager.isDestroyed()) {
            return;
        }
        mDismissed = false;
        mFragmentManager = manager;
        // Added without a container id, so the fragment itself places nothing and onCreateView
        // attaches the sheet. commitAllowingStateLoss lets this run after state is saved, though
        // such a commit may be lost.
        manager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
    }

    /**
     * Takes the sheet off the screen. Calling it again, or after the sheet is gone, does nothing.
     */
    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        // With the manager gone only the flag changes, and the fragment is not removed.
        if (mFragmentManager != null && !mFragmentManager.isDestroyed()) {
            mFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A sheet restored by the system has lost its listener and control, so it is not shown
        // again.
        if (savedInstanceState != null && mListener == null) {
            // Set false so that dismiss does not return at once. The null view means nothing is
            // drawn, and onDestroyView finds no view, so no onDismiss is sent.
            mDismissed = false;
            mFragmentManager = getFragmentManager();
            dismiss();
            return null;
        }
        mView = createView();
        // The sheet covers the whole activity because it sits in the content view, not in a
        // fragment container; the fragment's own view comes from super.
        mGroup = getActivity().findViewById(android.R.id.content);
        mGroup.addView(mView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // mView is set to null here, so onDismiss is sent once per shown sheet.
        if (mView != null && mGroup != null) {
            mGroup.removeView(mView);
            mView = null;
            if (mListener != null) {
                // Example: tapping the second other title, Share, calls onOtherButtonClick with
                // index 1, then onDismiss with isCancel false and title Share.
                mListener.onDismiss(this, mControlWidget, mIsCancel, mSelectedTitle, mInputParams);
            }
        }
        super.onDestroyView();
    }

    private View createView() {
        Context context = getActivity();
        Bundle args = getArguments();
        String cancelTitle = args.getString(ARG_CANCEL_BUTTON_TITLE);
        final String[] otherTitles = args.getStringArray(ARG_OTHER_BUTTON_TITLES);
        boolean cancelableOnTouchOutside = args.getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE);

        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View background = new View(context);
        // Alpha 136 of 255 dims the screen to about half.
        background.setBackgroundColor(Color.argb(136, 0, 0, 0));
        // Clickable even when touches outside do not cancel, so taps never reach the activity
        // below.
        background.setClickable(true);
        if (cancelableOnTouchOutside) {
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancel(null);
                }
            });
        }
        root.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // Clickable so that a tap on the panel's padding is taken by the panel and does not fall
        // through to the background and cancel the sheet.
        panel.setClickable(true);
        int gap = dp(8);
        panel.setPadding(gap, gap, gap, gap);

        if (otherTitles != null) {
            for (int i = 0; i < otherTitles.length; i++) {
                // A 1-pixel divider goes between buttons, not before the first: three titles give
                // two dividers.
                if (i > 0) {
                    View divider = new View(context);
                    divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    panel.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                final int index = i;
                TextView button = createButton(context, otherTitles[i], false);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recorded before the listener and dismiss so that onDismiss, sent from
                        // onDestroyView, reports this button.
                        mIsCancel = false;
                        mSelectedTitle = otherTitles[index];
                        if (mListener != null) {
                            mListener.onOtherButtonClick(ActionSheet.this, mControlWidget, index, otherTitles[index], mInputParams);
                        }
                        // The listener runs while the sheet is still on screen.
                        dismiss();
                    }
                });
                panel.addView(button);
            }
        }

        if (cancelTitle != null) {
            TextView cancelButton = createButton(context, cancelTitle, true);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel button passes its own title and a touch outside passes null, so
                    // onDismiss can tell the two apart.
                    onCancel(cancelTitle);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The gap separates the cancel button from the other buttons.
            params.topMargin = gap;
            panel.addView(cancelButton, params);
        }

        // Pinned to the bottom at its natural height; the dimmed background fills the rest.
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private void onCancel(String title) {
        mIsCancel = true;
        mSelectedTitle = title;
        dismiss();
    }

    private TextView createButton(Context context, String title, boolean isCancel) {
        TextView button = new TextView(context);
        button.setText(title);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The cancel button is red and bold; the other buttons are dark grey.
        button.setTextColor(isCancel ? Color.parseColor("#D32F2F") : Color.parseColor("#212121"));
        if (isCancel) {
            button.setTypeface(Typeface.DEFAULT_BOLD);
        }
        button.setBackgroundColor(Color.WHITE);
        button.setMinHeight(dp(48));
        button.setClickable(true);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    private int dp(int value) {
        // Converts dp to whole pixels, truncating: at density 1.5, dp(8) is 12 and dp(48) is 72.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public static class Builder {

        /**
         * Look of the sheet. Android is the platform look, the only one there is.
         */
        public enum ActionSheetStyle {
            Android
        }

        private final Context mContext;
        private final FragmentManager mFragmentManager;
        private ActionSheetStyle mStyle = ActionSheetStyle.Android;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private boolean mCancelableOnTouchOutside;
        private CITControl mControlWidget;
        private ArrayList<Object> mInputParams;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mContext = context;
            mFragmentManager = fragmentManager;
        }

        public Builder setActionSheetStyle(ActionSheetStyle style) {
            mStyle = style;
            return this;
        }

        /**
         * Without a cancel title there is no cancel button.
         */
        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        /**
         * Calling this with no titles leaves an empty array and no other buttons; never calling it
         * leaves null, which createView also skips.
         */
        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        /**
         * The control the sheet was opened for, passed back to the listener.
         */
        public Builder setControlwidget(CITControl controlWidget) {
            mControlWidget = controlWidget;
            return this;
        }

        /**
         * Input params of the event that opened the sheet, passed back to the listener.
         */
        public Builder setInputParams(ArrayList<Object> inputParams) {
            mInputParams = inputParams;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public ActionSheet show() {
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
            args.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
            args.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            // Fragment.instantiate builds the sheet with its no-argument constructor and attaches
            // args. The fields below are set before show so that onCreateView sees them.
            ActionSheet actionSheet = (ActionSheet) Fragment.instantiate(mContext, ActionSheet.class.getName(), args);
            actionSheet.mListener = mListener;
            actionSheet.mControlWidget = mControlWidget;
            actionSheet.mInputParams = mInputParams;
            // The returned sheet lets the caller dismiss it later.
            actionSheet.show(mFragmentManager);
            return actionSheet;
        }
    }
}
