/*
 * Holds app-wide state that screens pass to each other through public static fields, plus the
 * helpers they share: screen navigation, interstitial and banner ads, a network check, toasts,
 * square framing and saving a view as a PNG. Saving chains through the others. save_view writes
 * the file and records save_final_image_path and last_activity. Then show_interstitial_ads loads
 * an ad whose listener either shows it and moves on when it closes, or moves on at once if loading
 * fails. The fields are static, so a screen that reads one relies on an earlier screen having set
 * it.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class UPB_Utils {
    public static Uri selected_image_uri;
    public static Uri uri_mirror;
    public static Bitmap selected_image_bitmap;
    public static String orientation="";
    /**
     * Folder under external storage that save_view and the warp screen's save_image both write
     * their PNG files into.
     */
    public static String file_name="Ultimate Photo Blender";
    public static Uri crop_uri;
    public static Bitmap crop_bitmap;
    public static Bitmap bmp_mirror,bmp_edt;
    public static int load_first_time=1;
    public static String check_blur_offset="blur";
    public static String last_activity="";
    public static Bitmap bmp_after_edt;
    /**
     * Replaced on each show_interstitial_ads call; showInterstitial reads it, so it must have been
     * set by that call first.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * Set before the write is attempted, so it holds the path of the last save even when that
     * write failed.
     */
    public static String save_final_image_path="";
    /**
     * The list the view-my-work pager pages through; that screen removes entries from it as files
     * are deleted.
     */
    public static ArrayList<String> list_saved_image=new ArrayList<>();
    /**
     * Parallel lists filled by add_pip_dimension: index i of list_x, list_y, list_w and list_h
     * together describe one rectangle, each number kept as a decimal string.
     */
    public static ArrayList<String>list_x=new ArrayList<>();
    public static ArrayList<String>list_y=new ArrayList<>();
    public static ArrayList<String>list_w=new ArrayList<>();
    public static ArrayList<String>list_h=new ArrayList<>();
    /**
     * pos_saved_image picks the page the view-my-work screen opens on; pos_viewpager keeps the
     * page that was current when a delete was confirmed.
     */
    public static int pos_saved_image,pos_viewpager;

    public static void add_pip_dimension()
    {
        // Clearing first keeps the four lists the same length and stops repeated calls from piling
        // up duplicates; afterwards each list holds seven entries.
        list_x.clear();
        list_y.clear();
        list_h.clear();
        list_w.clear();
        // First rectangle: x 130, y 145, width 400, height 730. Height is added before width in
        // every group, but each value goes to its own list, so pairing by index still holds.
        list_x.add("130");
        list_y.add("145");
        list_h.add("730");
        list_w.add("400");

        list_x.add("60");
        list_y.add("435");
        list_h.add("440");
        list_w.add("540");

        list_x.add("140");
        list_y.add("330");
        list_h.add("540");
        list_w.add("405");

        list_x.add("70");
        list_y.add("315");
        list_h.add("610");
        list_w.add("490");

        list_x.add("145");
        list_y.add("315");
        list_h.add("600");
        list_w.add("370");

        list_x.add("155");
        list_y.add("300");
        list_h.add("330");
        list_w.add("480");

        list_x.add("110");
        list_y.add("335");
        list_h.add("480");
        list_w.add("420");

    }
    /**
     * NEW_TASK lets a non-activity context, such as the application context, start the screen;
     * CLEAR_TOP finishes any screens above an existing instance of activityClass in the task.
     */
    public static void next_activity(Context context,Class activityClass)
    {
        Intent i=new Intent(context,activityClass);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }
    /**
     * Moving to activityClass is left to the listener. When the ad loads it is shown and the move
     * waits for onAdClosed; when loading fails the move happens at once. The callers shown pass
     * the application context.
     */
    public static void show_interstitial_ads(final Context mContext, final Class activityClass) {
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(mContext.getString(R.string.interestial_ad1));

        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                next_activity(mContext, activityClass);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                next_activity(mContext, activityClass);
            }
        });
    }
    /**
     * Shows the ad only once it has finished loading; otherwise this does nothing.
     */
    public static void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    /**
     * True only when there is an active network and it reports connected; no active network counts
     * as offline.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    public static void Display_Toast(Context mContext,String message)
    {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
    public static void show_banner_ads(Context mContext,AdView mAdView)
    {
        // The ad request is made either way; the network check below only decides whether the
        // banner takes up space, with GONE removing it from the layout.
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);
        if(isNetworkAvailable(mContext))
        {
            mAdView.setVisibility(View.VISIBLE);
        }
        else
        {
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Makes frame a square as wide as the screen, as the mirror screen does; its parent is a
     * RelativeLayout.
     */
    public static void set_square_frame(Activity activity, View frame) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // The new params carry no layout rules, so any alignment rules set for the frame in XML
        // are replaced along with its size.
        frame.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
    }

    /**
     * Saves what view shows as the first screens' save_image do: a PNG named by the current time
     * in the app folder, then on to UPB_DeleteShareActivity through the interstitial. A failed
     * write stays on the screen.
     */
    public static void save_view(Context mContext, View view) {
        // The cache is copied with createBitmap before it is disabled, so bmp_edt keeps its own
        // pixels after the cache is released.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        bmp_edt = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        // Hyphens stand in for colons in the time, so the name holds no colon; two saves in the
        // same second get the same name.
        String strDate = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(Calendar.getInstance().getTime());
        // No folder is created here; if it is absent, FileOutputStream throws and the catch below
        // shows the toast and stops.
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + file_name, strDate + ".png");
        save_final_image_path = file.getAbsolutePath();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bmp_edt.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            Display_Toast(mContext, "Image not saved");
            return;
        }
        // Reached only after a successful write; the scan lets the gallery index the new file.
        MediaScannerConnection.scanFile(mContext, new String[]{file.getAbsolutePath()}, null, null);

        // Set before the ad call, so the value is in place before the ad listener can move to the
        // next screen.
        last_activity = "DeleteShare";
        show_interstitial_ads(mContext.getApplicationContext(), UPB_DeleteShareActivity.class);
    }
}
