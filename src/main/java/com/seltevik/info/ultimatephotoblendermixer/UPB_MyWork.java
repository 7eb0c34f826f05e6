/*
 * Shows the images saved in the app's folder on external storage as a grid, with a banner ad and a
 * button that opens a store page. On API 23 and up the grid is filled only after the write-storage
 * permission result reaches onRequestPermissionsResult. Below that, onCreate creates the folder
 * and fills the grid at once. refresh_layout fills the activity's own list and the shared
 * UPB_Utils.list_saved_image from the same folder listing, so grid positions and shared-list
 * indices name the same files.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class UPB_MyWork extends AppCompatActivity {


    GridView grid;
    ImageView iv_ads_birthday;
    /**
     * Full paths shown in the grid; the adapter is given this same list object.
     */
    ArrayList<String> mylist = new ArrayList<String>();
    private AdView mAdView;
    ImageView iv_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.upb_activity_my_work);

//        ads initilisaton

        mAdView = (AdView) findViewById(R.id.adView);
        UPB_Utils.show_banner_ads(getApplicationContext(), mAdView);

        // Request code 1 must match the case handled in onRequestPermissionsResult, which then
        // creates the folder and fills the grid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            create_directory();
            refresh_layout();
        }

    }

    public void refresh_layout() {

        // Emptied first so the shared list holds only the folder's current contents once refilled
        // below.
        UPB_Utils.list_saved_image.clear();

        iv_back = (ImageView) findViewById(R.id.iv_back);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Same folder path that create_directory makes and the adapter rebuilds for each cell.
        File f = new File(Environment.getExternalStorageDirectory().toString() + "/" + UPB_Utils.file_name);


        //set the Image array
        for (int i = 0; f.listFiles() != null && i <= f.listFiles().length - 1; i++) {
            mylist.add(f.listFiles()[i].toString());
            UPB_Utils.list_saved_image.add(f.listFiles()[i].toString());

        }
        // Both lists get the same descending string order, so index i in one names the same file
        // as index i in the other; the adapter stores a tapped grid position in
        // UPB_Utils.pos_saved_image for lookup in the shared list.
        Collections.sort(mylist, Collections.reverseOrder());
        Collections.sort(UPB_Utils.list_saved_image, Collections.reverseOrder());

        UPB_MyWorkCustomGrid adapter = new UPB_MyWorkCustomGrid(UPB_MyWork.this, mylist);
        grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(adapter);

        iv_ads_birthday = (ImageView) findViewById(R.id.iv_ads_birthday);

        iv_ads_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.birthdaystatus"));
                startActivity(intent);
            }
        });
    }


    public void create_directory() {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + UPB_Utils.file_name);
        // mkdirs also creates any missing parent folders, and an existing folder is left
        // untouched.
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
    }


    @Override
    public void onBackPressed() {
        finish();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1: {
                // An empty grantResults means the request was interrupted, so it is handled as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    create_directory();
                    refresh_layout();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // On denial the permission is requested again with the same code, unless the
                    // user chose not to be asked.
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
            break;
        }
    }
}
