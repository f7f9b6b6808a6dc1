package com.renmetra.artdeconapier;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.citapp.BaseFragment;

import java.util.ArrayList;

import nz.co.snapp.ArtDeco.R;

public class Splashscreen extends BaseFragment {

    final String TAG = this.getClass().getName();
    View mainView;

    Handler splashHandler = new Handler();

    Runnable splashRunnable;

    long delayMillis;

    /**
     * Inflates the splash layout once and reuses it afterwards.
     *
     * @param inflater           The <code>LayoutInflater</code> object that can be used to
     *                           inflate any views in the fragment,
     * @param container          The parent view that the fragment's UI should be attached to.
     *                           The fragment should not add the view itself, but this can be used
     *                           to generate the LayoutParams of the view.
     * @param savedInstanceState Bundle data for parameter
     * @return the root view of the screen
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mainView = getV();

        if (mainView == null) {
            mainView = inflater.inflate(R.layout.splashscreen, container, false);
            setV(mainView);
        } else {
            container.removeView(mainView);
        }

        return mainView;
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();

        if (getBundle() != null && getBundle().containsKey("type")) {
            redirect("alertscreen", getCitCoreActivity().getFragmentFromLayout("alertscreen"), "push", true, false, false, false);
        } else if (getBundle() != null && getBundle().containsKey("google.sent_time")) {
            redirect("alertscreen", getCitCoreActivity().getFragmentFromLayout("alertscreen"), "push", true, false, false, false);
        } else {
            onTimeCompleted(new Message());
        }
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
    }

    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
    }

    @Override
    public void onLoad(String citControlId, int controlResId, ArrayList<Object> inputParams) {
        super.onLoad(citControlId, controlResId, inputParams);

        if (((View) (findControlByID(citControlId).getControlAsObject())).getVisibility() == View.VISIBLE) {

            setInputParams(inputParams);

        }
    }

    /**
     * This event triggered if time completed for timer.
     **/
    @Override
    public void onTimeCompleted(Message message) {

        Bundle args = getArguments();
        // Default duration for splash screen
        delayMillis = 3000;

        // Read duration from arguments
        if (args != null) {
            delayMillis = args.getLong("SPLASH_DURATION_KEY", delayMillis);
        }

        splashRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    redirect("home", getCitCoreActivity().getFragmentFromLayout("home"), "push", true, false, true, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ensure the handler is only started when splashRunnable is valid
        if (splashRunnable != null) {
            splashHandler.postDelayed(splashRunnable, delayMillis);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        splashHandler.removeCallbacks(splashRunnable);
    }
}
