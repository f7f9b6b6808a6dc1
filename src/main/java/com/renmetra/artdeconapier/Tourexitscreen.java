package com.renmetra.artdeconapier;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.citapp.BaseFragment;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;

import nz.co.snapp.ArtDeco.R;

/**
 * End of the guided tour, opened by Finish on the tour's home. It shows the tour's title in the
 * chosen language and leads back to Home, the tour's screens leaving the back stack.
 */
public class Tourexitscreen extends BaseFragment {
    final String TAG = getClass().getName();
    View mainView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.tourexitscreen, container, false);
            setV(mainView);
        } else {
            container.removeView(mainView);
        }
        return mainView;
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
        changeObjectProperty(R.id.label_title, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_guide_tour_text"));
    }

    @Override
    public void onClickEvent(CITControl citControl, int controlResId, View v, ArrayList<Object> inputParams) {
        setInputParams(inputParams);
        hideSoftKeyboard(v);

        switch (controlResId) {
            case R.id.button_home:
                onBack("home", false, true);
                break;
        }
    }
}
