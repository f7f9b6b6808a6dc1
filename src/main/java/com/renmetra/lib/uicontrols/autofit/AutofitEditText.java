package com.renmetra.lib.uicontrols.autofit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A EditText whose text size shrinks so that its text fits its width and maximum number of lines
 * (see AutofitHelper).
 */
public class AutofitEditText extends EditText implements AutofitHelper.OnTextSizeChangeListener {

    private AutofitHelper mHelper;

    public AutofitEditText(Context context) {
        super(context);
        init(null, 0);
    }

    public AutofitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public AutofitEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        mHelper = AutofitHelper.create(this, attrs, defStyle).addOnTextSizeChangeListener(this);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // mHelper is null while the super constructor sets the size from the attributes.
        if (mHelper != null) {
            mHelper.setTextSize(unit, size);
        }
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        if (mHelper != null) {
            mHelper.setMaxLines(lines);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        if (mHelper != null) {
            mHelper.setMaxLines(maxLines);
        }
    }

    @Override
    public void onTextSizeChange(float textSize, float oldTextSize) {
    }
}
