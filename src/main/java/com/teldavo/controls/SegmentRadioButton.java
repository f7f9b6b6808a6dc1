package com.teldavo.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A segment of a CITSegmentGroup: a radio button that may carry an image (the res-auto attribute
 * segmentImage, a drawable), which the group draws in the centre of the segment.
 */
public class SegmentRadioButton extends RadioButton {

    private Bitmap selectedBitmap;

    public SegmentRadioButton(Context context) {
        super(context);
    }

    public SegmentRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SegmentRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "segmentImage", 0);
        if (resId != 0) {
            selectedBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }
    }

    /**
     * The segment's image, or null when it has none.
     */
    public Bitmap getSelectedBitmap() {
        return selectedBitmap;
    }
}
