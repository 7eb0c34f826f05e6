/*
 * Shows the bitmap left in UPB_Utils.bmp_mirror inside a UPB_WarpView placed in a frame sized to
 * that bitmap. Its buttons set the static UPB_WarpView.mode and redraw, show or hide the toolbars,
 * and save. Saving captures the frame's drawing cache into UPB_Utils.bmp_edt and writes it as a
 * PNG in the app folder. It then asks the media scanner to index the file and goes on to
 * UPB_DeleteShareActivity through the interstitial in UPB_Utils. bmp_mirror must have been set by
 * an earlier screen before this one is created, since onCreate reads it straight away.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UPB_WarpEffectActivity extends AppCompatActivity {
    AssetManager assetManager;
    ImageView iv_hide,iv_show,iv_back,iv_scale_in,iv_scale_out,iv_save;
    RelativeLayout rel_edit_layout,top_layout,main_layout;
    FrameLayout frame_layout;
    UPB_WarpView warp_view;
    public static int w1, h1;
    LinearLayout bottom_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upb_activity_warp_effect);

        assetManager = getAssets();
        iv_scale_in=(ImageView)findViewById(R.id.iv_scale_in);
        iv_scale_out=(ImageView)findViewById(R.id.iv_scale_out);
        iv_back=(ImageView)findViewById(R.id.iv_back);
        iv_save=(ImageView)findViewById(R.id.iv_save);
        rel_edit_layout=(RelativeLayout)findViewById(R.id.rel_edit_layout);
        frame_layout=(FrameLayout)findViewById(R.id.frame_layout);
        iv_hide=(ImageView)findViewById(R.id.iv_hide);
        iv_show=(ImageView)findViewById(R.id.iv_show);
        top_layout=(RelativeLayout)findViewById(R.id.top_layout);
        bottom_layout=(LinearLayout)findViewById(R.id.bottom_layout) ;

        w1 = 1000;

        // Bitmaps wider than 850 pixels switch the screen to landscape; a requested orientation
        // change can make the system recreate the activity, which runs onCreate again.
        if (UPB_Utils.bmp_mirror.getWidth() > 850) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The frame is sized in pixels to the bitmap, for example 800 by 600, and the saved image
        // is later captured from this frame.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UPB_Utils.bmp_mirror.getWidth(), UPB_Utils.bmp_mirror.getHeight());
        frame_layout.setLayoutParams(params);
        main_layout = (RelativeLayout) findViewById(R.id.main_layout);

        // Added to the frame, so the frame's drawing-cache capture in save_image includes what the
        // warp view draws.
        warp_view = new UPB_WarpView(getApplicationContext());
        warp_view.setWarpBitmap(UPB_Utils.bmp_mirror);

        frame_layout.addView(warp_view);


        /*******************************************************************************************
         * Back button click listner
         * ********************************************************************************************/
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
         /*******************************************************************************************
         * end Back button click listner
         * *******************************************************************************************/


         /*******************************************************************************************
         * Save button click listner
         */
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                save_image();
            }
        });
         /*******************************************************************************************
        * end Save button click listner
         * ********************************************************************************************/


        /*******************************************************************************************
         * Scale in button Click Event
         * *******************************************************************************************/
        iv_scale_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mode is static on UPB_WarpView, so the value is shared by every warp view; 0
                // goes with the scale-in button, and invalidate makes the view redraw using it.
                UPB_WarpView.mode = 0;
                warp_view.invalidate();

            }
        });
         /*******************************************************************************************
          * end Scale in button Click Event
         * *******************************************************************************************/


        /*******************************************************************************************
         * Scale out button Click Event
         * *******************************************************************************************/
        iv_scale_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 goes with the scale-out button, followed by the same redraw as scale in.
                UPB_WarpView.mode = 1;
                warp_view.invalidate();

            }
        });
         /*******************************************************************************************
        * end Scale out button Click Event
         * *******************************************************************************************/



        iv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show and hide swap which toggle is visible, so only one is offered at a time;
                // GONE takes the toolbars out of the layout rather than just hiding them.
                iv_show.setVisibility(View.GONE);
                iv_hide.setVisibility(View.VISIBLE);
                top_layout.setVisibility(View.VISIBLE);
                bottom_layout.setVisibility(View.VISIBLE);
            }
        });
        iv_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_show.setVisibility(View.VISIBLE);
                iv_hide.setVisibility(View.GONE);
                top_layout.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.GONE);
            }
        });

    }


    public void save_image() {

        // bmp_edt keeps the bitmap that getDrawingCache returns directly, and the cache stays
        // enabled after the save.
        frame_layout.setDrawingCacheEnabled(true);
        frame_layout.buildDrawingCache();
        UPB_Utils.bmp_edt = frame_layout.getDrawingCache();

        // No folder is created here; if it is absent, the write below throws and the toast is
        // shown.
        String mydir = Environment.getExternalStorageDirectory().toString() + "/" + UPB_Utils.file_name;
        /**************************************************************************************************
         * set Image Name with current time stamp
         * ************************************************************************************************/
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        // The file name follows the pattern yyyy-MM-dd HH-mm-ss plus ".png". Two saves within the
        // same second produce the same name, and the second overwrites the first.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        String formattedDate = df.format(c.getTime());

        String fname = formattedDate + ".png";
        /**************************************************************************************************
         * end set Image Name with current time stamp
         * ************************************************************************************************/

        File file = new File(mydir, fname);

        // Recorded before the write, so it names this file even if the write then fails.
        UPB_Utils.save_final_image_path = file.getAbsolutePath();
        try {
            FileOutputStream out = new FileOutputStream(file);
            UPB_Utils.bmp_edt.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            // A failed write stays on this screen and says so.
            e.printStackTrace();
            // Returning here skips the scan, last_activity and the ad, so the user stays on the
            // warp screen and can try again.
            UPB_Utils.Display_Toast(getApplicationContext(), "Image not saved");
            return;
        }
        /*******************************************************************************************
         * Ask the media scanner to index the image path
         * *******************************************************************************************/
        MediaScannerConnection.scanFile(getApplicationContext(),
                new String[]{file.getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        /*******************************************************************************************
         * end media scan
         * *******************************************************************************************/

        UPB_Utils.last_activity = "DeleteShare";

        // Returns at once; the move to UPB_DeleteShareActivity happens later, from the ad listener
        // in UPB_Utils.
        UPB_Utils.show_interstitial_ads(getApplicationContext(), UPB_DeleteShareActivity.class);
    }
    /**
     * Unlike the view-my-work screen, back here finishes this activity and returns to whichever
     * screen is below it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
