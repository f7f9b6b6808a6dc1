package com.teldavo.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.renmetra.lib.uicontrols.HBMapView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A helper file for capturing screenshot of dynamic sheet.
 */
public class ScreenshotUtil {
    /**
     * Initiate and trigger screenshot capture process.
     *
     * @param view                  is the view to be captured as screenshot
     * @param onScreenshotCaptured listener will notify when file is captured with path to the file
     */
    public static void captureScreen(final View view, final OnScreenshotCaptured onScreenshotCaptured) {
        // A map in the hierarchy is captured through an asynchronous GoogleMap snapshot; only the
        // first HBMapView found is used.
        final HBMapView mapView = getMapView(view);
        if (mapView != null) {
            GoogleMap googleMap = mapView.getGoogleMap();
            // If the map view has no GoogleMap, no capture runs and the listener is not called.
            if (googleMap != null)
                googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        captureScreenInBg(view, mapView, bitmap, onScreenshotCaptured);
                    }
                });
        } else captureScreenInBg(view, null, null, onScreenshotCaptured);
    }

    /**
     * Draw the snapshot on the UI thread, then create the file in a background thread.
     *
     * @param view
     * @param bitmap
     * @param onScreenshotCaptured
     */
    private static void captureScreenInBg(final View view,
                                          final HBMapView hbMapView,
                                          final Bitmap bitmap, final OnScreenshotCaptured onScreenshotCaptured) {
        // The views are drawn into the bitmap on the calling (UI) thread in onPreExecute; file work
        // runs on a background thread, and the listener is called from onPostExecute.
        new AsyncTask<Void, Void, Void>() {
            File imageFile = null;
            Bitmap image = null;

            @Override
            protected void onPreExecute() {
                // When the captured view is itself the map, the snapshot bitmap is used as the
                // whole image.
                if (hbMapView != null && view == hbMapView) image = bitmap;
                else {
                    // b1 only supplies the width, height and config of the output bitmap; its
                    // content is redrawn view by view through drawView.
                    Bitmap b1 = ScreenshotUtil.getDrawCache(view);
                    view.setDrawingCacheEnabled(true);
                    Bitmap b = null;

                    if (b1 != null) {
                        b = Bitmap.createBitmap(b1.getWidth(), b1
                                .getHeight(), b1.getConfig());
                        Canvas canvas = new Canvas(b);
                        // The root is drawn at (0,0) of its own bitmap, whatever its offset in
                        // its parent.
                        ScreenshotUtil.drawView(canvas, view, hbMapView, bitmap, -(int) view.getX(), -(int) view.getY());
                        image = b;
                    }
                    view.setDrawingCacheEnabled(false);
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Without an image no file is made, and the listener is given null.
                if (image == null) return null;
                try {

                    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    String dirPath = new File(pictures, "Screenshots").getAbsolutePath();

                    // Create a new file to store image...
                    File screenShotDir = new File(dirPath);
                    if (!screenShotDir.exists()) screenShotDir.mkdirs();
                    // The name uses the number of entries already in the folder, e.g. 3 entries
                    // give Screenshot3.jpg; while a file has that name, the number goes up.
                    int number = screenShotDir.listFiles().length;
                    imageFile = new File(screenShotDir, "Screenshot" + number + ".jpg");
                    while (imageFile.exists())
                        imageFile = new File(screenShotDir, "Screenshot" + (++number) + ".jpg");
                    imageFile.createNewFile();

                    try {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // JPEG at quality 100; the whole image is buffered in memory before being
                        // written.
                        image.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        byte[] bitmapdata = bos.toByteArray();
                        FileOutputStream fout = new FileOutputStream(imageFile);
                        fout.write(bitmapdata);
                        fout.flush();
                        Log.i("File saved", "Captured screenshot path >>" + imageFile.getAbsolutePath());
                        fout.close();
                    } catch (FileNotFoundException e) {
                        Log.e("ViewScreenShot", "Can't create screenshot as file not found exception : " + imageFile.getAbsolutePath());
                        e.printStackTrace();
                    } catch (IOException e) {
                        Log.e("File Selector", "Can't create screenshot as IO exception : " + imageFile.getAbsolutePath());
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    Log.e("File Selector", "Can't create screenshot as exception ");
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (onScreenshotCaptured != null)
                    onScreenshotCaptured.onScreenshotCaptured((imageFile != null) ? imageFile.getAbsolutePath() : null);
            }
        }.execute();
    }

    // interface to inform views through interface...
    public interface OnScreenshotCaptured {
        void onScreenshotCaptured(String filePath);
    }

    /**
     * Depth-first search in child order; returns the first HBMapView found, or null.
     */
    private static HBMapView getMapView(View parent) {
        if (parent == null) return null;
        else if (parent instanceof HBMapView) {
            return (HBMapView) parent;
        }
        if (parent instanceof ViewGroup) {
            int childCount = ((ViewGroup) parent).getChildCount();
            for (int i = 0; i < childCount; i++) {
                HBMapView mapView = getMapView(((ViewGroup) parent).getChildAt(i));
                if (mapView != null) return mapView;
            }
        }
        return null;
    }

    /**
     * Draw view on canvas to create complete view.
     *
     * @param parent         parent of the view to be captured as screenshot
     * @param leftX        X margin of current view
     * @param leftY        Y margin of current view
     */
    public static void drawView(Canvas canvas, final View parent, final HBMapView hbMapView,
                         final Bitmap screenshotBit,
                         int leftX, int leftY) {
        // Null, INVISIBLE and GONE views are skipped together with all their children.
        if (parent == null || parent.getVisibility() == View.INVISIBLE || parent.getVisibility() == View.GONE) ;
        else if (parent == hbMapView && screenshotBit != null) {
            // The map is drawn from the snapshot because its own content comes from GoogleMap
            // rather than from the view's drawing cache.
            canvas.drawBitmap(screenshotBit, ((int) parent.getX()) + leftX, ((int) parent.getY()) + leftY, null);
        } else if (parent instanceof ViewGroup) {

            int numberChildren = ((ViewGroup) parent).getChildCount();
            // The group's own cache is drawn first, and its children are painted over it.
            Bitmap b1 = getDrawCache(parent);
            if (b1 != null)
                canvas.drawBitmap(b1, ((int) parent.getX()) + leftX, ((int) parent.getY()) + leftY, null);
            for (int i = 0; i < numberChildren; i++) {
                // Offsets accumulate down the tree, e.g. a group at (10,20) with a child at (5,5)
                // places the child at (15,25) plus leftX/leftY.
                drawView(canvas, ((ViewGroup) parent).getChildAt(i), hbMapView, screenshotBit, leftX + ((int) parent.getX()), leftY + ((int) parent.getY()));
            }
            parent.setDrawingCacheEnabled(false);
        } else {
            Bitmap b1 = getDrawCache(parent);
            if (b1 != null)
                canvas.drawBitmap(b1, ((int) parent.getX()) + leftX, ((int) parent.getY()) + leftY, null);
        }
    }

    // return bitmap of view...
    public static Bitmap getDrawCache(View v) {

        Bitmap b = null;
        try {
            v.setDrawingCacheEnabled(true);
            if (v.getDrawingCache() != null) {
                // The cache is copied so the bitmap stays valid after the drawing cache is
                // disabled.
                b = Bitmap.createBitmap(v.getDrawingCache());
                v.setDrawingCacheEnabled(false);
            } else {
                // Without a cache, the view is measured unconstrained and laid out at (0,0) with
                // its natural size before the cache is built; this changes the view's own layout.
                v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
                v.buildDrawingCache(true);
                b = Bitmap.createBitmap(v.getDrawingCache());
                v.setDrawingCacheEnabled(false);
            }
        } catch (Exception e) {
            // Any failure is caught and null is returned; callers check for null before drawing.
            e.printStackTrace();
        }
        return b;
    }
}
