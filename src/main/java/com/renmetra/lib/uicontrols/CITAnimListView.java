/*
 * Animates the rows of a ListView as it scrolls by passing its scroll events to a
 * CITListViewAnimHelper. The constructors create the helper and install it as the list's real
 * scroll listener. When the XML turns on android:fastScrollEnabled, no helper is created and every
 * animation setter does nothing. Scroll listeners from callers go to the helper, not to the list.
 * initJazzyList reads the animation settings from app-namespace attributes through
 * CITResourceUtils, which needs the activity given to initCoreSetup, and applies them through the
 * same setters.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ListView;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.listview.animation.CITListViewAnimEffect;
import com.renmetra.listview.animation.CITListViewAnimHelper;

public class CITAnimListView extends ListView {

	private CITCoreActivity citCoreActivity;
	private CITCoreFragment citCoreFragment;
	/**
	 * Null when the view was inflated with fastScrollEnabled true; every delegating method below
	 * checks it first.
	 */
	private CITListViewAnimHelper mHelper = null;
	
	private final static String HBSTARTPOSITION = "hbStartPosition"; // from schema
	private final static String ANIMATION_EFFECT = "hbRowAnimationType"; // int
	private final static String ONLY_ANIMATE_NEW_ITEMS = "only_animate_new_items"; // boolean
	private final static String ONLY_ANIMATE_FLING = "only_animate_fling"; // boolean
	private final static String MAX_VELOCITY = "max_velocity"; // int
	private final static String SIMULATE_GRID_WITH_LIST = "simulate_grid_with_list"; // boolean
	private boolean isAnimationRequired;
	private final static String IS_ANIMATIONREQUIRED = "isAnimationRequired";
	private static final String HBANIMATIONDURATION = "hbAnimationDuration";

	private int hbAnimationDuration;
	private float hbStartPosition;

	private AttributeSet attrs;

	boolean isFastScroll = false;

	/**
	 * With no attributes there is no fast-scroll flag to read, so the helper is always created,
	 * and it gets null attributes.
	 */
	public CITAnimListView(Context context) {
		super(context);
		mHelper = init(context, null);
	}

	public CITAnimListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
		// Reads the standard android:fastScrollEnabled flag. When it is true the helper is
		// skipped, so fast scrolling and the row animation are never active together.
		isFastScroll = attrs
				.getAttributeBooleanValue(
						"http://schemas.android.com/apk/res/android",
						"fastScrollEnabled", false);
		if (!isFastScroll)
			mHelper = init(context, attrs);
	}

	public CITAnimListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		isFastScroll = attrs
				.getAttributeBooleanValue(
						"http://schemas.android.com/apk/res/android",
						"fastScrollEnabled", false);
		if (!isFastScroll)
			mHelper = init(context, attrs);
	}

	public void initCoreSetup(CITCoreActivity citCoreActivity,
			CITCoreFragment citCoreFragment) {
		this.citCoreActivity = citCoreActivity;
		this.citCoreFragment = citCoreFragment;
	}

	/**
	 * Uses super.setOnScrollListener because the override below forwards to mHelper. That field is
	 * still null here, since the constructor assigns it only after this returns, so the override
	 * would drop the helper and it would never receive scroll events.
	 */
	private CITListViewAnimHelper init(Context context, AttributeSet attrs) {
		CITListViewAnimHelper helper = new CITListViewAnimHelper(context, attrs);
		super.setOnScrollListener(helper);
		return helper;
	}

	/**
	 * The list's own listener slot stays held by the helper, which receives the caller's listener
	 * instead. With no helper, the listener is discarded.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		if (mHelper != null) {
			mHelper.setOnScrollListener(l);
		}
	}

	public void setTransitionEffect(int transitionEffectId) {
		if (mHelper != null) {
			mHelper.setTransitionEffect(transitionEffectId);
		}
	}

	public void setTransitionEffect(CITListViewAnimEffect transitionEffect) {
		if (mHelper != null) {
			mHelper.setTransitionEffect(transitionEffect);
		}
	}

	public void setShouldOnlyAnimateNewItems(boolean shouldOnlyAnimateNew) {
		if (mHelper != null) {
			mHelper.setShouldOnlyAnimateNewItems(shouldOnlyAnimateNew);
		}
	}

	public void setShouldOnlyAnimateFling(boolean shouldOnlyAnimateOnFling) {
		if (mHelper != null) {
			mHelper.setShouldOnlyAnimateFling(shouldOnlyAnimateOnFling);
		}
	}

	public void setMaxAnimationVelocity(int itemsPerSecond) {
		if (mHelper != null) {
			mHelper.setMaxAnimationVelocity(itemsPerSecond);
		}
	}

	/**
	 * Child clipping is set to the inverse of the flag, so enable=true calls
	 * setClipChildren(false). Nothing changes when there is no helper.
	 */
	public void setSimulateGridWithList(boolean enable) {
		if (mHelper != null) {
			mHelper.setSimulateGridWithList(enable);
			setClipChildren(!enable);
		}
	}

	public boolean isAnimationRequired() {
		return isAnimationRequired;
	}

	public void setAnimationRequired(boolean isAnimationRequired) {
		this.isAnimationRequired = isAnimationRequired;
	}

	public int getHbAnimationDuration() {
		return hbAnimationDuration;
	}

	public void setHbAnimationDuration(int hbAnimationDuration) {
		this.hbAnimationDuration = hbAnimationDuration;
	}

	public float getHbStartPosition() {
		return hbStartPosition;
	}

	public void setHbStartPosition(float hbStartPosition) {
		this.hbStartPosition = hbStartPosition;
	}

	/**
	 * initCoreSetup must run first, because every lookup passes citCoreActivity. The remaining
	 * settings are read only when isAnimationRequired parses to true. Boolean.valueOf returns true
	 * only for the text "true" in any letter case, and a missing value sets false.
	 */
	private void initJazzyList(Context context, AttributeSet attrs) {
		if (!TextUtils.isEmpty(CITResourceUtils.getAttrsValue(
				"http://schemas.android.com/apk/res-auto", attrs, IS_ANIMATIONREQUIRED,
				citCoreActivity))) {
			setAnimationRequired(Boolean.valueOf(CITResourceUtils
					.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs,
							IS_ANIMATIONREQUIRED, citCoreActivity)));
		} else {
			setAnimationRequired(false);
		}
		if (isAnimationRequired()) {
			// A missing start position falls back to -1f, and that value is still pushed to the
			// helper.
			setHbStartPosition(CITResourceUtils.getFloatAttrsValue(
					"http://schemas.android.com/apk/res-auto", attrs, HBSTARTPOSITION,
					citCoreActivity, -1f));
			if (mHelper != null) {
				mHelper.setAnimationStartPosition(getHbStartPosition());
			}
			if (!TextUtils.isEmpty(CITResourceUtils.getAttrsValue(
					"http://schemas.android.com/apk/res-auto", attrs, ANIMATION_EFFECT,
					citCoreActivity))) {
				// Integer.valueOf throws NumberFormatException on non-numeric text, and nothing in
				// this method catches it.
				setTransitionEffect(Integer.valueOf(CITResourceUtils
						.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs,
								ANIMATION_EFFECT, citCoreActivity)));
			}
			if (!TextUtils.isEmpty(CITResourceUtils.getAttrsValue(
					"http://schemas.android.com/apk/res-auto", attrs,
					ONLY_ANIMATE_NEW_ITEMS, citCoreActivity))) {
				setShouldOnlyAnimateNewItems(Boolean.valueOf(CITResourceUtils
						.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs,
								ONLY_ANIMATE_NEW_ITEMS, citCoreActivity)));
			}
			if (!TextUtils.isEmpty(CITResourceUtils.getAttrsValue(
					"http://schemas.android.com/apk/res-auto", attrs, ONLY_ANIMATE_FLING,
					citCoreActivity))) {
				setShouldOnlyAnimateFling(Boolean.valueOf(CITResourceUtils
						.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs,
								ONLY_ANIMATE_FLING, citCoreActivity)));
			}
			if (!TextUtils.isEmpty(CITResourceUtils.getAttrsValue(
					"http://schemas.android.com/apk/res-auto", attrs, MAX_VELOCITY,
					citCoreActivity))) {
				setMaxAnimationVelocity(Integer.valueOf(CITResourceUtils
						.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs,
								MAX_VELOCITY, citCoreActivity)));
			}
			if (!TextUtils.isEmpty(CITResourceUtils.getAttrsValue(
					"http://schemas.android.com/apk/res-auto", attrs,
					SIMULATE_GRID_WITH_LIST, citCoreActivity))) {
				setSimulateGridWithList(Boolean.valueOf(CITResourceUtils
						.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs,
								SIMULATE_GRID_WITH_LIST, citCoreActivity)));
			}
			if (!TextUtils.isEmpty(CITResourceUtils.getAttrsValue(
					"http://schemas.android.com/apk/res-auto", attrs,
					HBANIMATIONDURATION, citCoreActivity))) {
				// Without a duration attribute the duration defaults to 600. In both cases the
				// value is then handed to the helper below.
				setHbAnimationDuration(CITResourceUtils.getIntAttrsValue(
						"http://schemas.android.com/apk/res-auto", attrs,
						HBANIMATIONDURATION, citCoreActivity));
			} else {
				setHbAnimationDuration(600);
			}
			if (mHelper != null) {
				mHelper.setAnimationDuration(getHbAnimationDuration());
			}
		}
	}
}
