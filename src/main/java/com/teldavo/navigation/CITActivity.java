/*
 * Hosts a fragment navigation layer: a white root frame that whole screens or a tab bar replace
 * into, optional sliding side panels that each hold a container fragment, and tab content that is
 * routed through the current tab container's child fragment manager. Push methods build an
 * argument bundle with "layout_name" and a screen-type key, tag the fragment with its layout name,
 * and can record a back-stack entry named FRAGMENT_TAG. Pop methods unwind entries by that name.
 * currentFragment, which callers set, decides whether the tab manager or the activity manager is
 * used. pushTabBar must run before the tab methods, and the static CITFragment.enableAnimation
 * flag is switched on and off throughout.
 */
package com.teldavo.navigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import teldavo.citnavigationlib.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The interface getters and setters near the end only read and write the fields below; the
 * navigation logic lives in the push and pop methods.
 */
public class CITActivity extends AppCompatActivity implements INavigationCIT{
	public static boolean LOG_NAVIGATION_LIBRARY = true;
	/**
	 * Reference width for slide-panel widths: getPercentage treats a panel width as a part of 320
	 * units and scales what is left to the real screen width.
	 */
	public static int BASE_WIDTH = 320;
	/**
	 * Tab specs taken from the tab bar details by pushTabBar or pushTabBarButPopIfLoaded. Tab
	 * operations test it for null or empty and do nothing before a tab bar is pushed.
	 */
	private ArrayList<TabSpecDetails> listTabSpec;
	/**
	 * Activity back-stack count plus one, recorded before push and pushTabBarButPopIfLoaded commit
	 * their transactions.
	 */
	private int supportFMPrevCount;
	private String TAG = "CITActivity";
	/**
	 * Screen last reported through setCurrentFragment. Its screen type picks tab or activity
	 * routing in getFragmentManagerCIT, push and popBackStack, and it is null until first set.
	 */
	private Fragment currentFragment;
	private Fragment leftSideFragment;
	private Fragment rightSideFragment;
	private FragmentTabHost fragmentTabHost;
	private SlidingMenu menu;
	private CITTabBarDetails tabBarDetails;
	/**
	 * Last resolved manager for tab content. getFragmentManagerCIT overwrites it whenever it can
	 * resolve a manager and otherwise returns it unchanged, so it can still point at an earlier
	 * manager.
	 */
	private FragmentManager tabFragmentManager;
    /**
     * Maps a screen name to the addToStack flag it was pushed with. ConcurrentHashMap rejects null
     * keys, which is one reason both mutators skip null or empty names.
     */
    private Map<String, Boolean> mapBackStackEntry = new ConcurrentHashMap<>();
    /**
     * Add and Remove navigation stack
     * @param screenName
     * @param addToStack
     */
    public void addBackStackEntry(String screenName, boolean addToStack) {
        // A null or empty name is ignored. A repeated name overwrites the earlier flag, so the map
        // holds one flag per name.
        if (mapBackStackEntry != null && !TextUtils.isEmpty(screenName)) {
            mapBackStackEntry.put(screenName, addToStack);
        }
    }

    /**
     * push calls this with FRAGMENT_TAG, which may be null; the guard turns that into a no-op.
     */
    public void removeBackStackEntry(String screenName) {
        if (mapBackStackEntry != null && !TextUtils.isEmpty(screenName))
            mapBackStackEntry.remove(screenName);
    }

    /**
     * Returns the live map itself, so changes a caller makes are visible to push and to the add
     * and remove methods.
     */
    public Map<String, Boolean> getBackStackEntry() {
        return mapBackStackEntry;
    }


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		frameLayout.setBackgroundColor(Color.WHITE);
		frameLayout.setId(R.id.cit_activity_framecontent);
		this.setContentView(frameLayout);
	}

	/**
	 * Despite its name it returns pixels, used as the SlidingMenu behind offset, meaning the part
	 * of the screen content left visible when a panel is open. For example, a panel width of 240
	 * on a 1080 px wide display leaves 80 units, and 1080 * 80 / 320 = 270 px. A width above 320
	 * gives a negative result.
	 */
	public int getPercentage(int percentageWidth) {
		// scale the remaining part of BASE_WIDTH to the actual screen width
		int remainingWidth = BASE_WIDTH - percentageWidth;

		// The real display width in pixels is what the 320-unit scale is mapped onto.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;

		// Multiplying before dividing keeps precision under integer division; the remainder is
		// dropped.
		return (width * remainingWidth) / BASE_WIDTH;
	}


	/**
	 * A menu supplied here makes both pushSlidePanel variants skip their configuration block,
	 * because they configure only when menu is null. They still attach their panel content to it.
	 */
	public void setSlideMenu(@NonNull SlidingMenu slidingMenu) {
		this.menu = slidingMenu;
	}

	/**
	 * Create left or right slide view if not exists
	 * @param citSlidePanelDetails
	 */
	public void pushSlidePanel(@NonNull final CITSlidePanelDetails citSlidePanelDetails) {
		// Only the first call creates and configures the menu. Later calls reuse it and only swap
		// the panel view and container, so shadow, width, swipe and animation settings in later
		// details have no effect. Exceptions are caught and logged, not rethrown.
		try {
			if (this.menu == null) {
				this.menu = new SlidingMenu(this);
				// Animation type 0 means no canvas transformer. getCanvasTransformer acts on types
				// 2 and 3 only.
				if (citSlidePanelDetails.getSideMenuAnimation() != 0) {
					this.menu.setBehindCanvasTransformer(getCanvasTransformer(citSlidePanelDetails.getSideMenuAnimation()));
				}
				this.menu.setTouchModeAbove(citSlidePanelDetails.isSwipeEnable() ? SlidingMenu.TOUCHMODE_FULLSCREEN : SlidingMenu.TOUCHMODE_NONE);

				this.menu.setFadeEnabled(true);
				// The shadow drawable from the details is set first; if shadows are enabled it is
				// replaced by the built-in left or right drawable chosen by panel type.
				this.menu.setShadowWidth(citSlidePanelDetails.getShadowWidth());
				this.menu.setShadowDrawable(citSlidePanelDetails.getShadowDrawable());
				if (citSlidePanelDetails.isShadowEnable()) {
					if (citSlidePanelDetails.getSlidePanelType() == CITNavigationConstants.LEFT_SLIDE_PANEL) {
						this.menu.setShadowDrawable(R.drawable.shadow);
					} else
						this.menu.setShadowDrawable(R.drawable.shadowright);
				}
				// For example, a slide width of 240 on a 1080 px screen leaves 270 px of content
				// visible when the panel is open.
				this.menu.setBehindOffset(getPercentage(citSlidePanelDetails.getSlideWidth()));
				this.menu.setFadeDegree(citSlidePanelDetails.getFadeDegree());
				// SLIDING_WINDOW moves the whole window, action bar included, while
				// SLIDING_CONTENT moves only the content below it.
				this.menu.attachToActivity(this, citSlidePanelDetails.isSlideWithActionBar() ? SlidingMenu.SLIDING_WINDOW : SlidingMenu.SLIDING_CONTENT, false);
			}

			// A fresh panel view on each call; setMenu replaces whatever view the menu held
			// before.
			FrameLayout slideMenuView = new FrameLayout(this);
			slideMenuView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			slideMenuView.setBackgroundColor(Color.WHITE);

			// Any panel type other than left or right configures the menu but attaches no panel.
			if (citSlidePanelDetails.getSlidePanelType() == CITNavigationConstants.LEFT_SLIDE_PANEL) {
				// The id must match the replace target below. The container's tag
				// "cit_slide_left_container" is how popSlidePanelScreen, pushInsideSlidePanel and
				// getLeftSliderContainer find it again.
				slideMenuView.setId(R.id.cit_left_slide_view);
				this.menu.setMode(SlidingMenu.LEFT);
				this.menu.setMenu(slideMenuView);

				Bundle bundle = new Bundle();
				// The screen type marks everything inside this panel as left-slide content, and
				// layout_name carries the configured layout.
				bundle.putString("cit-screen-type", "left-slide-content");
				bundle.putString("layout_name", citSlidePanelDetails.getLayoutName());
				CITLeftSlideContainer citLeftSlideContainer = new CITLeftSlideContainer();
				citLeftSlideContainer.setCustomLeftSlideFragment(citSlidePanelDetails.getSidePanelFragment());
				citLeftSlideContainer.setLeftSlidePanelDetails(citSlidePanelDetails);
				citLeftSlideContainer.setArguments(bundle);

				// commit only schedules the transaction, so a findFragmentByTag for this container
				// made right after this call can return null until the transaction has run.
				getSupportFragmentManager().beginTransaction().replace(R.id.cit_left_slide_view, citLeftSlideContainer, "cit_slide_left_container").commit();
			}
			// Mirrors the left branch with the right view id, RIGHT mode and the
			// "cit_slide_right_container" tag.
			if (citSlidePanelDetails.getSlidePanelType() == CITNavigationConstants.RIGHT_SLIDE_PANEL) {
				slideMenuView.setId(R.id.cit_right_slide_view);
				this.menu.setMode(SlidingMenu.RIGHT);
				this.menu.setMenu(slideMenuView);

				Bundle bundle = new Bundle();
				bundle.putString("cit-screen-type", "right-slide-content");
				bundle.putString("layout_name", citSlidePanelDetails.getLayoutName());
				CITRightSlideContainer citRightSlideContainer = new CITRightSlideContainer();
				citRightSlideContainer.setCustomRightSlideFragment(citSlidePanelDetails.getSidePanelFragment());
				citRightSlideContainer.setRightSlidePanelDetails(citSlidePanelDetails);
				citRightSlideContainer.setArguments(bundle);

				getSupportFragmentManager().beginTransaction().replace(R.id.cit_right_slide_view, citRightSlideContainer, "cit_slide_right_container").commit();
			}
		} catch (Exception exp) {
			Log.e(TAG, exp.getMessage());
		}
	}

	/**
	 * Sets up both panels on one menu. Swipe mode and the window-or-content choice come from the
	 * left details only. Shadow width is applied only when shadows are enabled, and unlike the
	 * single-panel version exceptions are not caught here.
	 */
	public void pushSlidePanel(@NonNull final CITSlidePanelDetails citLeftSlidePanelDetails, @NonNull final CITSlidePanelDetails citRightSlidePanelDetails) {

		if (this.menu == null) {
			this.menu = new SlidingMenu(this);

			// With a full-screen touch mode a swipe anywhere on the content opens a panel;
			// TOUCHMODE_NONE leaves only programmatic toggling.
			this.menu.setTouchModeAbove(citLeftSlidePanelDetails.isSwipeEnable() ? SlidingMenu.TOUCHMODE_FULLSCREEN : SlidingMenu.TOUCHMODE_NONE);

			
			// left slider configuration

			if (citLeftSlidePanelDetails.getSideMenuAnimation() != 0) {
				this.menu.setBehindCanvasTransformer(getCanvasTransformer(citLeftSlidePanelDetails.getSideMenuAnimation()));
			}

			if (citLeftSlidePanelDetails.isShadowEnable()) {
				this.menu.setShadowWidth(citLeftSlidePanelDetails.getShadowWidth());
				this.menu.setShadowDrawable(R.drawable.shadow);
			}
			this.menu.setFadeDegree(citLeftSlidePanelDetails.getFadeDegree());
			// The primary offset is computed from the left panel's width, and the secondary offset
			// below from the right panel's.
			this.menu.setBehindOffset(getPercentage(citLeftSlidePanelDetails.getSlideWidth()));

			

			// right slider configuration
			if (citRightSlidePanelDetails.getSideMenuAnimation() != 0) {
				this.menu.setSecondaryBehindCanvasTransformer(getCanvasTransformer(citRightSlidePanelDetails.getSideMenuAnimation()));
			}

			if (citRightSlidePanelDetails.isShadowEnable()) {
				this.menu.setSecondaryShadowWidth(citRightSlidePanelDetails.getShadowWidth());
				this.menu.setSecondaryShadowDrawable(R.drawable.shadowright);
			}
			this.menu.setSecondaryFadeDegree(citRightSlidePanelDetails.getFadeDegree());
			this.menu.setBehindSecondaryOffset(getPercentage(citRightSlidePanelDetails.getSlideWidth()));

			this.menu.attachToActivity(this, citLeftSlidePanelDetails.isSlideWithActionBar() ? SlidingMenu.SLIDING_WINDOW : SlidingMenu.SLIDING_CONTENT);
		}


		FrameLayout leftSlideMenuView = new FrameLayout(this);
		leftSlideMenuView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		leftSlideMenuView.setBackgroundColor(Color.WHITE);
		leftSlideMenuView.setId(R.id.cit_left_slide_view);
		// In LEFT_RIGHT mode the primary menu is the left panel and the secondary menu is the
		// right panel.
		this.menu.setMode(SlidingMenu.LEFT_RIGHT);
		this.menu.setMenu(leftSlideMenuView);

		Bundle bundle = new Bundle();
		bundle.putString("cit-screen-type", "left-slide-content");
		bundle.putString("layout_name", citLeftSlidePanelDetails.getLayoutName());
		CITLeftSlideContainer citLeftSlideContainer = new CITLeftSlideContainer();
		citLeftSlideContainer.setCustomLeftSlideFragment(citLeftSlidePanelDetails.getSidePanelFragment());
		citLeftSlideContainer.setLeftSlidePanelDetails(citLeftSlidePanelDetails);
		citLeftSlideContainer.setArguments(bundle);

		getSupportFragmentManager().beginTransaction().replace(R.id.cit_left_slide_view, citLeftSlideContainer, "cit_slide_left_container").commit();

		// right panel
		FrameLayout rightSlideMenuView = new FrameLayout(this);
		rightSlideMenuView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		rightSlideMenuView.setBackgroundColor(Color.WHITE);
		rightSlideMenuView.setId(R.id.cit_right_slide_view);
		this.menu.setSecondaryMenu(rightSlideMenuView);

		// A new bundle keeps the right container's arguments separate from the left one's.
		bundle = new Bundle();
		bundle.putString("cit-screen-type", "right-slide-content");
		bundle.putString("layout_name", citRightSlidePanelDetails.getLayoutName());
		CITRightSlideContainer citRightSlideContainer = new CITRightSlideContainer();
		citRightSlideContainer.setCustomRightSlideFragment(citRightSlidePanelDetails.getSidePanelFragment());
		citRightSlideContainer.setRightSlidePanelDetails(citRightSlidePanelDetails);
		citRightSlideContainer.setArguments(bundle);

		getSupportFragmentManager().beginTransaction().replace(R.id.cit_right_slide_view, citRightSlideContainer, "cit_slide_right_container").commit();
	}

	/**
	 * Builds the transformer SlidingMenu applies to the view behind the content as a panel opens.
	 * percentOpen runs from 0 when closed to 1 when fully open.
	 */
	private SlidingMenu.CanvasTransformer getCanvasTransformer(final int finalAnimationType) {

		// Cubic ease-out, f(t) = (t - 1)^3 + 1. f(0) = 0, f(0.5) = 0.875 and f(1) = 1, so most of
		// the movement happens early.
		final Interpolator interp = new Interpolator() {

			@Override
			public float getInterpolation(float t) {
				t -= 1.0f;
				return t * t * t + 1.0f;

			}
		};

		return new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// Any type other than 2 or 3 leaves the canvas unchanged.
				switch (finalAnimationType) {
					case 2:
						// Slides the panel up from below. At percentOpen 0.5 the offset is height
						// * (1 - 0.875), which is 12.5% of the height, and at 1 it is zero.
						canvas.translate(0, canvas.getHeight() * (1 - interp.getInterpolation(percentOpen)));
						break;

					case 3:
						// Zooms from 75% to 100% around the centre. For example, percentOpen 0.5
						// gives 0.5 * 0.25 + 0.75 = 0.875.
						float scale = (float) (percentOpen * 0.25 + 0.75);
						canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
						break;
				}
			}
		};
	}

	/**
	 * Finds the panel container by the tag set in pushSlidePanel and does nothing if it is not
	 * there. The container must be a CITFragment or the cast throws.
	 */
	public void popSlidePanelScreen(@CITNavigationConstants.SlidePanelMode int slidePanelMode, String FRAGMENT_TAG) {
		if (slidePanelMode == CITNavigationConstants.LEFT_SLIDE_PANEL) {
			CITFragment citLeftSlideContainer = (CITFragment) getSupportFragmentManager().findFragmentByTag("cit_slide_left_container");
			if (citLeftSlideContainer != null) {
				FragmentManager leftFragmentManager = citLeftSlideContainer.getChildFragmentManager();
				// Clears the panel's whole child stack. Any other mode targets the right panel.
				leftFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		} else {
			CITFragment citRightSlideContainer = (CITFragment) getSupportFragmentManager().findFragmentByTag("cit_slide_right_container");
			if (citRightSlideContainer != null) {
				FragmentManager rightFragmentManager = citRightSlideContainer.getChildFragmentManager();
				rightFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		}
	}

	/**
	 * Empty hooks that subclasses can override; nothing in this class calls them.
	 */
	public void onLeftMenuOpened() {

	}

	public void onLeftMenuClosed() {

	}


	/**
	 * Shows a screen inside an already pushed side panel, using the panel container's child
	 * manager and its inner container view. If the container is not found, for example because the
	 * pushSlidePanel commit has not run yet, nothing happens.
	 */
	public void pushInsideSlidePanel(@CITNavigationConstants.SlidePanelMode int slidePanelMode, @NonNull String layoutname, @Nullable CITFragment citFragment, @Nullable Bundle bundleArguments, @Nullable String FRAGMENT_TAG, boolean addToStack) {
		Fragment slidePanelContainer;
		FragmentManager slideFragmentManager;

		if (slidePanelMode == CITNavigationConstants.LEFT_SLIDE_PANEL)
			slidePanelContainer = getSupportFragmentManager().findFragmentByTag("cit_slide_left_container");
		else
			slidePanelContainer = getSupportFragmentManager().findFragmentByTag("cit_slide_right_container");
		if (slidePanelContainer != null) {
			CITFragment citSlideContainer = (CITFragment) slidePanelContainer;

			slideFragmentManager = slidePanelContainer.getChildFragmentManager();

			if (citFragment == null) citFragment = new CITFragment();

			// The new fragment gets the same panel details as its container, so nested panel
			// screens see the same configuration.
			if (slidePanelMode == CITNavigationConstants.LEFT_SLIDE_PANEL)
				citFragment.setLeftSlidePanelDetails(citSlideContainer.getLeftSlidePanelDetails());
			else
				citFragment.setRightSlidePanelDetails(citSlideContainer.getRightSlidePanelDetails());

			// Arguments are chosen in this order: the bundle passed in, then the fragment's
			// existing arguments, which are then changed in place, then a new bundle.
			if (bundleArguments == null && citFragment.getArguments() != null) {
				bundleArguments = citFragment.getArguments();
			} else if (bundleArguments == null) {
				bundleArguments = new Bundle();
			}
			if (slidePanelMode == CITNavigationConstants.LEFT_SLIDE_PANEL)
				bundleArguments.putString("cit-screen-type", "left-slide-content");
			else
				bundleArguments.putString("cit-screen-type", "right-slide-content");

			// layoutname is used both as an argument and, below, as the fragment tag.
			bundleArguments.putString("layout_name", layoutname);
			citFragment.setArguments(bundleArguments);

			FragmentTransaction ft = slideFragmentManager.beginTransaction();

			if (slidePanelMode == CITNavigationConstants.LEFT_SLIDE_PANEL)
				ft.replace(R.id.cit_left_slide_container, citFragment, layoutname);
			else
				ft.replace(R.id.cit_right_slide_container, citFragment, layoutname);

			if (addToStack)
				ft.addToBackStack(FRAGMENT_TAG);
			else {
				// replace the top entry instead of adding a new one, keeping its back stack name
				int count = slideFragmentManager.getBackStackEntryCount() - 1;
				if (count >= 0) {
					FragmentManager.BackStackEntry backStackEntry = slideFragmentManager.getBackStackEntryAt(count);
					if (backStackEntry != null) {
						// The entry name is reused only if a fragment is tagged with that name.
						// Because fragments are tagged with their layout name, this matches only
						// entries that were named after their layout.
						CITFragment citPrevFragment = (CITFragment) slideFragmentManager.findFragmentByTag(backStackEntry.getName());
						if (citPrevFragment != null) {
							FRAGMENT_TAG = citPrevFragment.getTag();
						}
					}
				}
				// The pop runs synchronously before the new transaction is committed, so the stack
				// depth stays the same. For example, entries [A, B] become [A, new] instead of [A,
				// B, new].
				slideFragmentManager.popBackStackImmediate();
				ft.addToBackStack(FRAGMENT_TAG);
			}

			ft.commit();
		}
	}
	
	/**
	 * Treats null, blank and the literal text "null" in any case as empty. For example, "  " and
	 * "NULL" are empty, but " null " is not, because only the emptiness test trims.
	 */
	public static boolean isEmpty(@Nullable final CharSequence str) {
		return str == null ||
				TextUtils.isEmpty(str.toString().trim()) ||
				"null".equalsIgnoreCase(str.toString());
	}


	/**
	 * Pushes a screen unless it is already recorded on the activity back stack. The stack is
	 * scanned from the bottom for an entry named layoutname, ignoring case, whose fragment with
	 * that tag still exists. If one is found and FRAGMENT_TAG differs from layoutname, the method
	 * pops to and including that entry instead of pushing.
	 */
	public void pushButPopIfLoaded(@NonNull String layoutname, @Nullable CITFragment citFragment, Bundle bundleArguments, String FRAGMENT_TAG, boolean popFromStack, boolean addToStack, boolean animated, String animationType) {
		if (popFromStack) {
			int countFragmentOnStack = getSupportFragmentManager().getBackStackEntryCount();

			for (int i = 0; i < countFragmentOnStack; i++) {
				FragmentManager.BackStackEntry ba = getSupportFragmentManager().getBackStackEntryAt(i);
				// An entry with a null name never matches, because equalsIgnoreCase returns false
				// for null.
				if (layoutname.equalsIgnoreCase(ba.getName())) {
					CITFragment fragment = (CITFragment) getSupportFragmentManager().findFragmentByTag(ba.getName());
					if (fragment != null) {
						// When FRAGMENT_TAG equals layoutname the scan goes on, and a match found
						// this way leads to a normal push.
						if (!layoutname.equalsIgnoreCase(FRAGMENT_TAG)) {
							popToNavigate(layoutname);
							return;
						}
					}
				}
			}
		}
		push(layoutname, citFragment, bundleArguments, FRAGMENT_TAG, addToStack, animated, animationType);
	}

	/**
	 * Clears the shared animation flag on a tab switch. push, pushInsideTab and popBackStack set
	 * it again.
	 */
	public void onTabChanged(String tabId) {
		CITFragment.enableAnimation = false;
	}

	/**
	 * Same scan as pushButPopIfLoaded, but over the manager from getFragmentManagerCIT, which is
	 * the current tab's child manager when the current screen is tab content. A null manager skips
	 * the scan and goes straight to pushInsideTab.
	 */
	public void pushInsideTabButPopIfLoaded(@NonNull String layoutname, @Nullable CITFragment citFragment, Bundle b, String FRAGMENT_TAG, boolean popFromStack, boolean addToStack, boolean animated, @CITNavigationConstants.NavigationAnimation String animationType) {
		FragmentManager fragmentManager = getFragmentManagerCIT();
		if (popFromStack && fragmentManager != null) {
			int countFragmentOnStack = fragmentManager.getBackStackEntryCount();

			for (int i = 0; i < countFragmentOnStack; i++) {
				FragmentManager.BackStackEntry ba = fragmentManager.getBackStackEntryAt(i);
				if (layoutname.equalsIgnoreCase(ba.getName())) {
					CITFragment fragment = (CITFragment) fragmentManager.findFragmentByTag(ba.getName());
					if (fragment != null) {
						if (!layoutname.equalsIgnoreCase(FRAGMENT_TAG)) {
							popToNavigate(layoutname);
							return;
						}
					}
				}
			}
		}
		pushInsideTab(layoutname, citFragment, b, FRAGMENT_TAG, addToStack, animated, animationType);
	}

	/**
	 * For a tab that is not showing, the request is only recorded in its container through
	 * updateTabSpecDetailsMap. For the showing tab, every entry of the active manager is popped at
	 * once. An index outside the spec list makes get throw IndexOutOfBoundsException.
	 */
	public void popRootViewController(int tabindex) {
		if (getTabHost() != null && tabBarDetails != null &&
				getListTabSpec() != null && !getListTabSpec().isEmpty()) {
			CITTabContainer citTabContainer = getTabContainer(tabindex);
			TabSpecDetails tabSpecDetails = getListTabSpec().get(tabindex);
			if (citTabContainer != null) {
				if (getTabHost().getCurrentTab() != tabindex)
					citTabContainer.updateTabSpecDetailsMap("popToRootViewController", tabSpecDetails);
				else
					popToNavigate(null);

			}
		}
	}


	/**
	 * Resolves a tab's container in two steps: the tab bar fragment is found by tag in the
	 * activity manager, then "cit_tab_container_" plus the index is looked up in its child
	 * manager. Null is returned when no tab bar has been pushed or the fragment found is not a
	 * CITTabContainer.
	 */
	@Nullable
	public CITTabContainer getTabContainer(int tabindex) {
		if (tabBarDetails != null &&
				getListTabSpec() != null && !getListTabSpec().isEmpty()) {
			String layoutName = "bottom_tabbar";
			// TOP_TAB selects the top tab bar; every other value selects the bottom one.
			if (tabBarDetails.getTabBarAlignment() == CITNavigationConstants.TOP_TAB) {
				layoutName = "top_tabbar";
			} else {
				layoutName = "bottom_tabbar";
			}

			Fragment parentFragment = getSupportFragmentManager().findFragmentByTag(layoutName);
			if (parentFragment != null) {
				FragmentManager fragmentManager = parentFragment.getChildFragmentManager();
				Fragment tabContainer = null;
				if (fragmentManager != null) {
					tabContainer = fragmentManager.findFragmentByTag("cit_tab_container_" + tabindex);
					// isInstance is false for null, so a missing tag also ends in the null return
					// below.
					if (CITTabContainer.class.isInstance(tabContainer)) {
						return (CITTabContainer) tabContainer;
					}
				}
			}
		}

		return null;
	}


	/**
	 * Replaces a tab's root screen. The tab spec's layout name and fragment are changed in place.
	 * A tab that is not showing gets the change recorded through updateTabSpecDetailsMap, while
	 * the showing tab is cleared and the new root pushed at once. An out-of-range index throws at
	 * get.
	 */
	public void changeRootViewController(int tabIndex, @Nullable CITFragment citFragment, @NonNull String rootViewScreenName, boolean enableAnimation, @CITNavigationConstants.NavigationAnimation String animationType) {
		if (getTabHost() != null && tabBarDetails != null &&
				!tabBarDetails.getListTabSpecDetails().isEmpty()) {

			CITTabContainer citTabContainer = getTabContainer(tabIndex);

			TabSpecDetails tabSpecDetails = tabBarDetails.getListTabSpecDetails().get(tabIndex);

			String oldScreenName = tabSpecDetails.getLayoutName();

			if (citTabContainer != null) {

				tabSpecDetails.setLayoutName(rootViewScreenName);

				if (citFragment == null) citFragment = new CITFragment();
				tabSpecDetails.setFragment(citFragment);

				if (getTabHost().getCurrentTab() != tabIndex)
					citTabContainer.updateTabSpecDetailsMap("changeRootViewController", tabSpecDetails);
				else {
					popToNavigate(null);
					// The root is pushed with addToStack false so it becomes the tab's base
					// screen. A null bundle makes pushInsideTab use the fragment's own arguments
					// or a new bundle.
					pushInsideTab(rootViewScreenName, citFragment, null, oldScreenName, false, enableAnimation, animationType);
				}
			}
		}

	}

	public int getSupportFMPrevCount() {
		return supportFMPrevCount;
	}

	/**
	 * False when the current fragment is null or not a CITFragment, because isInstance rejects
	 * both.
	 */
	public boolean isCurrentFragmentTab() {
		return CITFragment.class.isInstance(getCurrentFragment()) ? "cit-tab-content".equalsIgnoreCase(((CITFragment) getCurrentFragment()).getScreenType()) : false;
	}

	/**
	 * Replaces the whole screen in the root frame and, when addToStack is set, records an entry
	 * named FRAGMENT_TAG. Leaving tab content changes that entry name to the tab bar's tag so back
	 * navigation can recognise it. Any exception, for example a commit after the state has been
	 * saved, is caught and printed.
	 */
	public void push(@NonNull String layoutname, @Nullable CITFragment citFragment, @Nullable Bundle bundleArguments, @Nullable String FRAGMENT_TAG, boolean addToStack, boolean animated, @CITNavigationConstants.NavigationAnimation String animationType) {
		try {

			// The count is read before the asynchronous commit, so adding one gives the depth
			// after this push. It is recorded even when addToStack is false.
			supportFMPrevCount = getSupportFragmentManager().getBackStackEntryCount() + 1;

			if (citFragment == null)
				citFragment = new CITFragment();

			if (bundleArguments == null && citFragment.getArguments() != null)
				bundleArguments = citFragment.getArguments();
			else if (bundleArguments == null)
				bundleArguments = new Bundle();

			// The addToStack flag is passed to the screen being replaced, before the replace
			// happens.
			if (getCurrentFragment() != null && CITFragment.class.isInstance(getCurrentFragment())) {
				final CITFragment activeCitFragment = (CITFragment) getCurrentFragment();
				activeCitFragment.addedToStack(addToStack);
			}
			bundleArguments.putString("layout_name", layoutname);
			bundleArguments.putString("cit-normal-content", layoutname);
			citFragment.setArguments(bundleArguments);

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

			// Transitions to or from tab bar entries never animate.
			if ("bottom_tabbar".equalsIgnoreCase(FRAGMENT_TAG) || "top_tabbar".equalsIgnoreCase(FRAGMENT_TAG)
					|| isCurrentFragmentTab()) {
				animated = false;

			}
			// For example, pushing a detail screen from a bottom-tab screen with addToStack true
			// records the entry as "bottom_tabbar". isTabBar then recognises it on back, and
			// pushTabBarButPopIfLoaded can pop to it.
			if (isCurrentFragmentTab() && tabBarDetails != null) {
				if (tabBarDetails.getTabBarAlignment() == CITNavigationConstants.BOTTOM_TAB) {
					FRAGMENT_TAG = "bottom_tabbar";
				} else {
					FRAGMENT_TAG = "top_tabbar";
				}

			}


			if (animated) {
				// The four ids are the enter, exit, pop-enter and pop-exit animations. A null
				// array, for an unknown type, leaves the transaction without custom animation.
				int arrayAnimation[] = CITNavigationConstants.getAnimation(animationType);
				if (arrayAnimation != null) {
					ft.setCustomAnimations(arrayAnimation[0], arrayAnimation[1], arrayAnimation[2], arrayAnimation[3]);
					CITFragment.enableAnimation = true;

				}
			}
			// An unstacked push drops the map entry for FRAGMENT_TAG; a null tag is ignored by the
			// guard.
			if (!addToStack)
				removeBackStackEntry(FRAGMENT_TAG);
			ft.replace(R.id.cit_activity_framecontent, citFragment, layoutname);
			if (addToStack)
				ft.addToBackStack(FRAGMENT_TAG);

			ft.commit();

		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		CITFragment.enableAnimation = true;
		boolean isSlideMenuOpen = false;
		if (getSlidingMenu() != null) {
			isSlideMenuOpen = (getSlidingMenu().isMenuShowing() || getSlidingMenu().isSecondaryMenuShowing());

			if (getSlidingMenu().isMenuShowing()) {
				getSlidingMenu().toggle(true);
			} else if (getSlidingMenu().isSecondaryMenuShowing()) {
				getSlidingMenu().toggle(true);
			}

		}
		if (!isSlideMenuOpen) {
			popBackStack();
		}
	}



	/**
	 * Unwinds one step. When the current screen is tab content, the tab's child stack is popped
	 * synchronously first. If nothing was popped there, the activity stack is popped, and when it
	 * is empty the activity finishes. For example, a tab with two child entries loses one, a tab
	 * with none falls through to the activity stack.
	 */
	public void popBackStack() {
		CITFragment.enableAnimation = true;
		boolean iscitPop = false;

		String screenType = "";
		if (IFragmentDetails.class.isInstance(getCurrentFragment())) {
			final IFragmentDetails iFragmentDetails = (IFragmentDetails) getCurrentFragment();
			screenType = iFragmentDetails.getFragmentScreenType();
		}

		if ("cit-tab-content".equalsIgnoreCase(screenType) && getFragmentManagerCIT() != null) {
			// The count check short-circuits, so popBackStackImmediate is only tried when the tab
			// stack has entries.
			if (getFragmentManagerCIT().getBackStackEntryCount() > 0 && getFragmentManagerCIT().popBackStackImmediate()) {
				iscitPop = true;
			} else {
				iscitPop = false;
			}
		}

		if (!iscitPop) {
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				finish();
			} else {
				// Popping an entry named after the tab bar turns off animation for that
				// transition.
				if (isTabBar()) {
					CITFragment.enableAnimation = false;
				}
				getSupportFragmentManager().popBackStack();
			}
		}
	}

	/**
	 * Looks only at the top activity entry, the one the next pop will remove.
	 */
	private boolean isTabBar() {
		if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
			FragmentManager.BackStackEntry popBackStackEntry = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1);
			return "bottom_tabbar".equalsIgnoreCase(popBackStackEntry.getName()) || "top_tabbar".equalsIgnoreCase(popBackStackEntry.getName());

		}
		return false;
	}


	public static Drawable getDrawable(@NonNull final Context context, @DrawableRes int resouceId) {
		// API 21 and later use the theme-aware overload; older versions use the single-argument
		// one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return context.getResources().getDrawable(resouceId, context.getTheme());
		} else {
			return context.getResources().getDrawable(resouceId);
		}
	}

	public CITTabBarDetails getTabBarDetails() {
		return tabBarDetails;
	}

	/**
	 * Stores the tab bar details and spec list that every tab method depends on, then replaces the
	 * root frame with the tab fragment, tagged after its alignment. There is no animation, no
	 * check for an existing tab bar, and no update of supportFMPrevCount.
	 */
	public void pushTabBar(CITTabBarDetails citTabBarDetails, @Nullable String FRAGMENT_TAG, boolean addToStack) {
		Bundle bundleArguments = new Bundle();
		final CITTabFragment citTabFragment = new CITTabFragment();
		citTabFragment.setTabBarDetails(citTabBarDetails);

		this.tabBarDetails = citTabBarDetails;
		this.listTabSpec = citTabBarDetails.getListTabSpecDetails();

		String layoutName = "bottom_tabbar";
		// Only BOTTOM_TAB gives the bottom tag; any other alignment gives "top_tabbar".
		if (citTabBarDetails.getTabBarAlignment() == CITNavigationConstants.BOTTOM_TAB) {
			layoutName = "bottom_tabbar";
		} else {
			layoutName = "top_tabbar";
		}

		bundleArguments.putString("layout_name", layoutName);
		bundleArguments.putInt("default-selected-tab-index", citTabBarDetails.getDefaultSelectedTab());
		citTabFragment.setArguments(bundleArguments);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Here the flag goes to the new tab fragment, whereas push gives it to the outgoing
		// screen.
		citTabFragment.addedToStack(addToStack);
		if (!isEmpty(layoutName)) {
			ft.replace(R.id.cit_activity_framecontent, citTabFragment, layoutName);
		} else {
			ft.replace(R.id.cit_activity_framecontent, citTabFragment);
		}
		if (addToStack)
			ft.addToBackStack(FRAGMENT_TAG);
		ft.commit();
	}

	/**
	 * Closes any open panel with animation and then finishes at once, without waiting for the
	 * close.
	 */
	public void exitFromApplication() {
		if (getSlidingMenu() != null) {
			if (getSlidingMenu().isMenuShowing()) {
				getSlidingMenu().toggle(true);
			} else if (getSlidingMenu().isSecondaryMenuShowing()) {
				getSlidingMenu().toggle(true);
			}
		}
		finish();
	}

	/**
	 * If any activity entry carries the tab bar's tag, pops to and including it and returns
	 * without replacing tabBarDetails. For example, after a detail screen pushed from tab content,
	 * which is recorded as "bottom_tabbar", this pop undoes that replace. Otherwise it builds the
	 * tab bar like pushTabBar, with optional animation.
	 */
	public void pushTabBarButPopIfLoaded(CITTabBarDetails citTabBarDetails, @Nullable String FRAGMENT_TAG, boolean addToStack, boolean animated, @CITNavigationConstants.NavigationAnimation String animationType) {
		// Recorded even when the method ends by popping instead of pushing.
		supportFMPrevCount = getSupportFragmentManager().getBackStackEntryCount() + 1;

		String layoutName = "bottom_tabbar";
		if (citTabBarDetails.getTabBarAlignment() == CITNavigationConstants.BOTTOM_TAB) {
			layoutName = "bottom_tabbar";
		} else {
			layoutName = "top_tabbar";
		}
		int countFragmentOnStack = getSupportFragmentManager().getBackStackEntryCount();

		for (int i = 0; i < countFragmentOnStack; i++) {
			FragmentManager.BackStackEntry ba = getSupportFragmentManager().getBackStackEntryAt(i);
			if (layoutName.equalsIgnoreCase(ba.getName())) {
				popToNavigate(layoutName);
				return;
			}
		}

		Bundle bundleArguments = new Bundle();
		CITTabFragment citTabFragment = new CITTabFragment();
		citTabFragment.setTabBarDetails(citTabBarDetails);

		this.tabBarDetails = citTabBarDetails;
		this.listTabSpec = citTabBarDetails.getListTabSpecDetails();

		bundleArguments.putString("layout_name", layoutName);
		bundleArguments.putInt("default-selected-tab-index", citTabBarDetails.getDefaultSelectedTab());
		citTabFragment.setArguments(bundleArguments);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (animated) {
			int arrayAnimation[] = CITNavigationConstants.getAnimation(animationType);
			if (arrayAnimation != null) {
				ft.setCustomAnimations(arrayAnimation[0], arrayAnimation[1], arrayAnimation[2], arrayAnimation[3]);
			}
		}
		citTabFragment.addedToStack(addToStack);

		if (!isEmpty(layoutName)) {
			ft.replace(R.id.cit_activity_framecontent, citTabFragment, layoutName);
		} else {
			ft.replace(R.id.cit_activity_framecontent, citTabFragment);
		}
		if (addToStack)
			ft.addToBackStack(FRAGMENT_TAG);
		ft.commit();
	}


	/**
	 * Like pushInsideTab, but it prefers the showing tab container's child manager and uses
	 * commitAllowingStateLoss. A commit after the state has been saved then does not throw, but
	 * the change can be lost if the activity is restored.
	 */
	public void pushInsideTabStateLoss(@NonNull String layoutname, @Nullable Fragment fragment, Bundle bundleArguments, @Nullable String FRAGMENT_TAG, boolean addToStack, boolean animated, String animationType) {
		try {
			if (getTabHost() != null && getListTabSpec() != null && !getListTabSpec().isEmpty()) {
				int index = getTabHost().getCurrentTab();
				CITTabContainer citTabContainer = getTabContainer(index);

				// Without a container the method falls back to getFragmentManagerCIT, which gives
				// the activity manager when the current screen is not tab content.
				FragmentManager fragmentManager = getFragmentManagerCIT();
				if (citTabContainer != null) {
					fragmentManager = citTabContainer.getChildFragmentManager();
				}
				if (fragmentManager != null) {
					if (fragment == null)
						fragment = new CITFragment();

					if (bundleArguments == null && fragment.getArguments() != null)
						bundleArguments = fragment.getArguments();
					else if (bundleArguments == null)
						bundleArguments = new Bundle();

					bundleArguments.putString("layout_name", layoutname);

					bundleArguments.putString("cit-screen-type", "cit-tab-content");

					fragment.setArguments(bundleArguments);

					FragmentTransaction ft = fragmentManager.beginTransaction();

					// Only CITFragment and CITTabFragment instances get the flag; other fragment
					// types are pushed without it.
					if (CITFragment.class.isInstance(fragment)) {
						CITFragment activeCitFragment = (CITFragment) fragment;
						activeCitFragment.addedToStack(addToStack);
					} else if (CITTabFragment.class.isInstance(fragment)) {
						CITTabFragment activeCitTabFragment = (CITTabFragment) fragment;
						activeCitTabFragment.addedToStack(addToStack);
					}
					if (animated) {
						int arrayAnimation[] = CITNavigationConstants.getAnimation(animationType);
						if (arrayAnimation != null) {
							ft.setCustomAnimations(arrayAnimation[0], arrayAnimation[1], arrayAnimation[2], arrayAnimation[3]);
						}
						// Unlike push, the flag is set whenever animated is true, even when no
						// animation ids were found.
						CITFragment.enableAnimation = true;
					}

					ft.replace(R.id.cit_tab_container, fragment, layoutname);

					if (addToStack)
						ft.addToBackStack(FRAGMENT_TAG);

					ft.commitAllowingStateLoss();

					// Caches the manager used so later tab operations reach the same stack.
					setFragmentManagerCIT(fragmentManager);
				}
			}

		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Replaces the current tab's content using only the manager from getFragmentManagerCIT.
	 * Nothing happens when that is null or no tab bar has been set up, and exceptions are caught
	 * and printed.
	 */
	public void pushInsideTab(@NonNull String layoutname, @Nullable Fragment fragment, Bundle bundleArguments, @Nullable String FRAGMENT_TAG, boolean addToStack, boolean animated, String animationType) {
		try {
			if (getTabHost() != null && getListTabSpec() != null && !getListTabSpec().isEmpty()) {
				int index = getTabHost().getCurrentTab();
				getTabContainer(index);

				FragmentManager fragmentManager = getFragmentManagerCIT();

				if (fragmentManager != null) {
					if (fragment == null)
						fragment = new CITFragment();

					if (bundleArguments == null && fragment.getArguments() != null)
						bundleArguments = fragment.getArguments();
					else if (bundleArguments == null)
						bundleArguments = new Bundle();

					bundleArguments.putString("layout_name", layoutname);

					bundleArguments.putString("cit-screen-type", "cit-tab-content");

					fragment.setArguments(bundleArguments);

					FragmentTransaction ft = fragmentManager.beginTransaction();

					if (CITFragment.class.isInstance(fragment)) {
						final CITFragment activeCitFragment = (CITFragment) fragment;
						activeCitFragment.addedToStack(addToStack);
					} else if (CITTabFragment.class.isInstance(fragment)) {
						final CITTabFragment activeCitTabFragment = (CITTabFragment) fragment;
						activeCitTabFragment.addedToStack(addToStack);
					}
					if (animated) {
						int arrayAnimation[] = CITNavigationConstants.getAnimation(animationType);
						if (arrayAnimation != null) {
							ft.setCustomAnimations(arrayAnimation[0], arrayAnimation[1], arrayAnimation[2], arrayAnimation[3]);
						}
						CITFragment.enableAnimation = true;
					}

					// Tab screens are tagged with their layout name, which is what the
					// ButPopIfLoaded variants search for.
					ft.replace(R.id.cit_tab_container, fragment, layoutname);

					if (addToStack)
						ft.addToBackStack(FRAGMENT_TAG);

					ft.commit();

					setFragmentManagerCIT(fragmentManager);
				}
			}

		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Pops the topmost entry with this name and everything above it, first on the active manager
	 * and, if nothing was popped there, on the activity manager. For example, [a, b, c] with "b"
	 * leaves [a]. A null name clears the whole stack.
	 */
	public void pop(@Nullable String tabname) {
		CITFragment.enableAnimation = true;
		boolean iscitPop = false;
		if (getFragmentManagerCIT() != null)
			iscitPop = getFragmentManagerCIT().popBackStackImmediate(tabname, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		if (!iscitPop) {
			getSupportFragmentManager().popBackStackImmediate(tabname, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	/**
	 * The same two-manager pop as pop(String), but it leaves the animation flag as it is.
	 */
	private void popToNavigate(@Nullable String tabname) {
		boolean iscitPop = false;
		if (getFragmentManagerCIT() != null)
			iscitPop = getFragmentManagerCIT().popBackStackImmediate(tabname, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		if (!iscitPop) {
			getSupportFragmentManager().popBackStackImmediate(tabname, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	/**
	 * Clears the whole activity stack synchronously; tab child stacks are not touched.
	 */
	public void pop() {
		CITFragment.enableAnimation = true;
		getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}


	@Override
	public void setTabHost(@Nullable FragmentTabHost tabHost) {
		fragmentTabHost = tabHost;
	}

	@Nullable
	@Override
	public FragmentTabHost getTabHost() {
		return fragmentTabHost;
	}

	@Override
	public void setCurrentFragment(@NonNull Fragment fragment) {
		currentFragment = fragment;
	}

	@Override
	public void setRightSideFragment(@NonNull Fragment rightFragment) {
		rightSideFragment = rightFragment;
	}

	@Override
	public void setLeftSideFragment(@NonNull Fragment leftFragment) {
		leftSideFragment = leftFragment;
	}

	@Nullable
	@Override
	public Fragment getRightSideFragment() {
		return rightSideFragment;
	}

	@Nullable
	@Override
	public Fragment getLeftSideFragment() {
		return leftSideFragment;
	}

	@NonNull
	@Override
	public Fragment getCurrentFragment() {
		// Returns null until setCurrentFragment has been called, despite the annotation.
		return currentFragment;
	}

	@NonNull
	@Override
	public CITActivity getActivityCIT() {
		return this;
	}

	@Nullable
	@Override
	public ArrayList<TabSpecDetails> getListTabSpec() {
		return listTabSpec;
	}

	@Nullable
	@Override
	public FragmentManager getFragmentManagerCIT() {
		String screenType="";
		if (IFragmentDetails.class.isInstance(getCurrentFragment())) {
			final IFragmentDetails iFragmentDetails = (IFragmentDetails) getCurrentFragment();
			screenType = iFragmentDetails.getFragmentScreenType();

		}
		if ("cit-tab-content".equalsIgnoreCase(screenType)) {
			if(getTabHost()!=null && getListTabSpec() != null && !getListTabSpec().isEmpty()) {
				int index = getTabHost().getCurrentTab();
				// getCurrentTab returns -1 when the host has no current tab.
				if (index != -1) {
					CITTabContainer citTabContainer = getTabContainer(index);
					if (citTabContainer != null)
						tabFragmentManager = citTabContainer.getChildFragmentManager();
				}
			}
		} else
			tabFragmentManager = getSupportFragmentManager();
		return tabFragmentManager;
	}

	/**
	 * Replaces one spec in the list. An index of -1 is ignored, and any other index outside the
	 * list throws.
	 */
	protected void updateTabChildTabManager(int index, TabSpecDetails tabSpecDetails) {
		if(listTabSpec!=null && index!=-1) {
			listTabSpec.set(index,tabSpecDetails);
		}
	}

	@Override
	public void setFragmentManagerCIT(@NonNull FragmentManager fragmentManager) {
		tabFragmentManager = fragmentManager;
	}

	@Nullable
	@Override
	public SlidingMenu getSlidingMenu() {
		return menu;
	}

	@Nullable
	@Override
	public CITLeftSlideContainer getLeftSliderContainer() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("cit_slide_left_container");
		fragment = fragment != null ? (CITLeftSlideContainer) fragment : null;
		return (CITLeftSlideContainer) fragment;
	}

	@Nullable
	@Override
	public CITRightSlideContainer getRightSliderContainer() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("cit_slide_right_container");
		fragment = fragment != null ? (CITRightSlideContainer) fragment : null;
		return (CITRightSlideContainer) fragment;
	}
}
