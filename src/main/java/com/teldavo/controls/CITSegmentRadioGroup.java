/*
 * Makes a LinearLayout act as a single-choice group over the Checkable views inside it, however
 * deeply they are nested. Each child that reaches addView is scanned. Checkable views are appended
 * to mCheckables in the order they are found and get a click listener. Other ViewGroups are
 * searched recursively. A click or a selectButton call checks one entry, unchecks the rest,
 * refreshes fonts and records the index, and subclasses react through onChecked.
 */
package com.teldavo.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class CITSegmentRadioGroup extends LinearLayout
{
	/**
	 * -1 means nothing has been selected yet.
	 */
	private int currentSelectedPos = -1;

	protected ArrayList<View> mCheckables = new ArrayList<View>();

	protected Typeface selectedFontFace;
	protected Typeface unSelectedFontFace;

	public CITSegmentRadioGroup(Context context)
	{
		super(context);
	}

	public CITSegmentRadioGroup(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public CITSegmentRadioGroup(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * ViewGroup routes its other addView overloads, XML inflation included, through this one, so
	 * every direct child is scanned. Inside a nested ViewGroup, only the children present at that
	 * moment are found.
	 */
	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params)
	{
		super.addView(child, index, params);

		parseChild(child);
	}

	public void parseChild(View child)
	{
		if (child instanceof Checkable)
		{
			mCheckables.add(child);
			updateFontFace(child);

			child.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					for (int i = 0; i < mCheckables.size(); i++)
					{
						Checkable view = (Checkable) mCheckables.get(i);
						if (view == v)
						{
							// Clicking the entry that is already selected skips onChecked, but the
							// other entries are still unchecked.
							if (i != currentSelectedPos)
							{
								view.setChecked(true);
								updateFontFace(v);
								onChecked(i, v);
								currentSelectedPos = i;
							}
						}
						else
						{
							view.setChecked(false);
							updateFontFace(mCheckables.get(i));
						}
					}
				}
			});
		}
		else if (child instanceof ViewGroup)
		{
			parseChildren((ViewGroup) child);
		}
	}

	public void parseChildren(ViewGroup child)
	{
		for (int i = 0; i < child.getChildCount(); i++)
		{
			parseChild(child.getChildAt(i));
		}
	}

	protected void onChecked(int pos, View v)
	{

	}

	/**
	 * A pos outside 0..size-1 unchecks every entry and leaves currentSelectedPos unchanged. Unlike
	 * a click, this fires onChecked even when pos is already selected.
	 */
	protected void selectButton(int pos)
	{
		for (int i = 0; i < mCheckables.size(); i++)
		{
			Checkable view = (Checkable) mCheckables.get(i);
			if (i == pos)
			{
				view.setChecked(true);
				updateFontFace(mCheckables.get(i));
				onChecked(i, mCheckables.get(i));
				currentSelectedPos = i;
			}
			else
			{
				view.setChecked(false);
				updateFontFace(mCheckables.get(i));
			}
		}
	}


	/**
	 * Returns the first checked entry and syncs currentSelectedPos to it. If no entry is checked,
	 * it returns the last recorded index, or -1.
	 */
	protected int getSelectedButtonIndex()
	{
		for (int i = 0; i < mCheckables.size(); i++)
		{
			Checkable view = (Checkable) mCheckables.get(i);
			if (view.isChecked())
			{
				currentSelectedPos = i;
				return i;
			}
		}
		return currentSelectedPos;
	}

	public void updateFontFace(View v)
	{
		// Fonts change only for SegmentRadioButton views, and only once selectedFontFace is set.
		if (selectedFontFace != null)
		{
			if (v != null && v instanceof SegmentRadioButton)
			{
				if (((Checkable) v).isChecked())
				{
					((SegmentRadioButton) v).setTypeface(selectedFontFace);
				}
				else
				{
					((SegmentRadioButton) v).setTypeface(unSelectedFontFace);
				}
			}
		}
	}

}
