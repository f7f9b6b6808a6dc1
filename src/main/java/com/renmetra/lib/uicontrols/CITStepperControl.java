/*
 * Builds a horizontal row of a minus button, a centred number and a plus button, with the control
 * itself as the click listener for both buttons. The count starts at 0. The attribute constructor
 * also reads the shared framework attributes through AttributeHandler into the common details,
 * tagged with control type 212.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmetra.lib.config.exception.LOGHB;

/**
 * A stepper: a number between a minus and a plus button that take one from it or add one to it.
 */
public class CITStepperControl extends LinearLayout implements View.OnClickListener {

    public static final int CONTROL_TYPE_ID = 212;
    private static final String LOG = CITStepperControl.class.getName();

    private HBControlCommonDetails clsCommonHbControlDetails;
    private Button btnMinus;
    private Button btnPlus;
    private TextView txtValue;
    private int value;

    public CITStepperControl(Context context) {
        super(context);
        // The plain constructor builds the row but leaves the common details null.
        init(context);
    }

    public CITStepperControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        try {
            AttributeHandler clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            String strControlID = "";
            // getId() is positive only when the layout gives the view an id; its entry name is
            // then used, and otherwise "" is passed.
            if (getId() > 0)
                strControlID = context.getResources().getResourceEntryName(getId());
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), strControlID, CONTROL_TYPE_ID);
        } catch (Exception e) {
            // A failure while reading attributes is only logged: the details stay null while the
            // row keeps working.
            LOGHB.e(LOG, e.getMessage());
        }
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        btnMinus = new Button(context);
        btnMinus.setText("-");
        btnMinus.setOnClickListener(this);
        txtValue = new TextView(context);
        txtValue.setGravity(Gravity.CENTER);
        btnPlus = new Button(context);
        btnPlus.setText("+");
        btnPlus.setOnClickListener(this);
        addView(btnMinus);
        // Zero width with weight 1 lets the number take all the space between the two buttons.
        addView(txtValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(btnPlus);
        txtValue.setText(String.valueOf(value));
    }

    @Override
    public void onClick(View v) {
        // Any click not from the plus button counts as minus, so the value can go below 0.
        value += (v == btnPlus) ? 1 : -1;
        txtValue.setText(String.valueOf(value));
    }

    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }
}
