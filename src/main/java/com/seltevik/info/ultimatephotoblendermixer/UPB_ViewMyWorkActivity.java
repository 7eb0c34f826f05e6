/*
 * Shows the saved images in a ViewPager fed from UPB_Utils.list_saved_image and opened at
 * UPB_Utils.pos_saved_image, with buttons to share or delete the image on the current page. Share
 * and delete both read the path at the pager's current index. Delete asks for confirmation in a
 * dialog, then removes the file and its list entry, rebuilds the adapter, and either picks a page
 * or leaves. Back and an emptied list both move on by starting other screens rather than by
 * finishing this one.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * Pages through the saved image paths in UPB_Utils.list_saved_image and lets the user share
 * or delete the image on the current page.
 */
public class UPB_ViewMyWorkActivity extends AppCompatActivity {
    ImageView iv_back, iv_setting, iv_ads_music;
    TextView tv_title;
    Button iv_share, iv_delete;
    ProgressDialog mProgressDialog;
    String str_share_save = "";
    ViewPager mViewPager;
    UPB_ImageCustomPagerAdapter mCustomPagerAdapter;
    /**
     * Set by each share or delete tap to the file on the current page; the delete dialog's yes
     * handler later reads this same field.
     */
    File imgFile;
    private static String root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upb_activity_view_my_work);

    /*************************************************************
     *id initialize
     *********************************************************/
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_share = (Button) findViewById(R.id.iv_share);
        iv_delete = (Button) findViewById(R.id.iv_save);
        tv_title = (TextView) findViewById(R.id.tv_title);




        // The adapter is given the shared list; after each delete, a new adapter is built over the
        // changed list.
        mCustomPagerAdapter = new UPB_ImageCustomPagerAdapter(UPB_ViewMyWorkActivity.this, UPB_Utils.list_saved_image);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mCustomPagerAdapter);

        // Opens on the page the calling screen chose through UPB_Utils.pos_saved_image.
        mViewPager.setCurrentItem(UPB_Utils.pos_saved_image);
       /*********************************************************************************************
         *Back Button Click Event set on toolbar
         ****************************************************************************************** */
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        /*********************************************************************************************
         * end Click Event
         ******************************************************************************************/

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        /*********************************************************************************************
         *share Button Click Event set on toolbar
         ****************************************************************************************** */
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentItem indexes the list directly, so the pager's pages must stay in the
                // same order as list_saved_image.
                imgFile = new File(UPB_Utils.list_saved_image.get(mViewPager.getCurrentItem()));

                /***************************************************************************************
                 * share option field
                 * ************************************************************************************/
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                // Uri.fromFile gives a file-scheme URI that points straight at the saved path.
                Uri screenshotUri = Uri.fromFile(imgFile);

                sharingIntent.setType("image/jpeg");
                sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, screenshotUri);
                // The chooser lets the user pick the receiving app every time, instead of a
                // remembered default.
                startActivity(Intent.createChooser(sharingIntent, "Share image using"));
            }
        });
        /*********************************************************************************************
         * end  Click Event
         ******************************************************************************************/

    /*********************************************************************************************
     * Delete Button Click Event
     ******************************************************************************************/
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its id, this button opens the delete confirmation dialog. The path is
                // read now, before the dialog is shown.
                imgFile = new File(UPB_Utils.list_saved_image.get(mViewPager.getCurrentItem()));


                final Dialog dialog = new Dialog(UPB_ViewMyWorkActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.upb_cust_alert_dialog);
                dialog.setTitle("Pick Background Image");

                Button yes = (Button) dialog.findViewById(R.id.yes);
                Button no = (Button) dialog.findViewById(R.id.no);

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        try {
                            // Saved before anything is removed, so the page to show afterwards can
                            // be worked out from it.
                            UPB_Utils.pos_viewpager = mViewPager.getCurrentItem();
                            if (imgFile.exists()) {

                                // If the file is missing or delete returns false, nothing more
                                // happens: the dialog is already closed and the list is left as it
                                // was.
                                if (imgFile.delete()) {
                                    // Both scan requests are sent once the file is gone, so the
                                    // gallery drops it.
                                    MediaScannerConnection.scanFile(getApplicationContext(),
                                            new String[]{imgFile.getAbsolutePath()}, null,
                                            new MediaScannerConnection.OnScanCompletedListener() {
                                                @Override
                                                public void onScanCompleted(String path, Uri uri) {

                                                }
                                            });
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imgFile)));
                                    Toast.makeText(getApplicationContext(), "Image Deleted", Toast.LENGTH_SHORT).show();
                                    // Removed by the current index, which still points at the
                                    // deleted page because the adapter has not been replaced yet.
                                    UPB_Utils.list_saved_image.remove(mViewPager.getCurrentItem());
                                    mCustomPagerAdapter = new UPB_ImageCustomPagerAdapter(UPB_ViewMyWorkActivity.this, UPB_Utils.list_saved_image);
                                    // Setting a new adapter resets the pager's position, so the
                                    // page is chosen again below.
                                    mViewPager.setAdapter(mCustomPagerAdapter);

                                    if(UPB_Utils.pos_viewpager<0)
                                    {
                                        onBackPressed();
                                    }

                                    // With the last image gone there is nothing left to page
                                    // through, so the main screen is started with NEW_TASK and
                                    // CLEAR_TOP.
                                    if(UPB_Utils.list_saved_image.size()==0)
                                    {
                                        Intent i=new Intent(getApplicationContext(), UPB_MainActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                    }
                                    else
                                    {
                                        // Example: with 3 images and index 2 deleted, the size is
                                        // now 2, equal to the saved index, so the page steps back
                                        // to 1. Deleting index 0 of 3 keeps index 0, which now
                                        // shows what was the second image.
                                        if(UPB_Utils.pos_viewpager==UPB_Utils.list_saved_image.size())
                                        {
                                            UPB_Utils.pos_viewpager=UPB_Utils.pos_viewpager-1;
                                            mViewPager.setCurrentItem(UPB_Utils.pos_viewpager);
                                        }
                                        else
                                        {
                                            mViewPager.setCurrentItem(UPB_Utils.pos_viewpager);
                                        }

                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                // No only closes the dialog; imgFile keeps its path until the next share or delete
                // tap overwrites it.
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });


                dialog.show();

            }
        });
        /*********************************************************************************************
         * end Delete Button Click Event
         ******************************************************************************************/


        iv_ads_music = (ImageView) findViewById(R.id.iv_ads_mp);
        // Opens a store listing with ACTION_VIEW, leaving the choice of app to the system.
        iv_ads_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.musicapp"));
                startActivity(intent);
            }
        });

    }


    /**
     * Same check as UPB_Utils.isNetworkAvailable, using this activity as the context.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }

    /**
     * Starts UPB_MyWork with NEW_TASK and CLEAR_TOP instead of calling super, so the back key does
     * not itself finish this screen. If a UPB_MyWork instance is already below it in the task,
     * CLEAR_TOP finishes this screen as that instance is brought forward.
     */
    @Override
    public void onBackPressed() {
        UPB_Utils.next_activity(getApplicationContext(), UPB_MyWork.class);
    }
}
