// Stand-in for the YouTube video screen (com.youtube.YoutubeActivity) that the tour details'
// play button opens. There is no video service here: the screen shows the tour's name
// (extra "extra_tour_detial_name") and the video's code (extra "extra_youtube_code") in text views
// built in code.
package com.youtube;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class YoutubeActivity extends Activity {

    private static final String EXTRA_YOUTUBE_CODE = "extra_youtube_code";

    private static final String EXTRA_TOUR_DETAIL_NAME = "extra_tour_detial_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);

        TextView tourName = new TextView(this);
        tourName.setText(getIntent().getCharSequenceExtra(EXTRA_TOUR_DETAIL_NAME));
        tourName.setTextSize(20);
        tourName.setGravity(Gravity.CENTER);
        layout.addView(tourName);

        TextView videoCode = new TextView(this);
        videoCode.setText(getIntent().getStringExtra(EXTRA_YOUTUBE_CODE));
        videoCode.setGravity(Gravity.CENTER);
        videoCode.setPadding(0, padding, 0, 0);
        layout.addView(videoCode);

        setContentView(layout);
    }
}
