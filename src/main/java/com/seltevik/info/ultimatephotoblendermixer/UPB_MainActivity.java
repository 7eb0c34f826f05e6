/*
 * Shows a home menu of eight photo tools and sends each choice to its screen, in some cases
 * through the system image picker and a crop step first. onCreate fills two parallel lists of
 * names and icons for the list adapter. On Android 6.0 and later it also asks for storage write
 * permission, and it maps list positions to actions. Picked images and crop results are passed
 * through static fields of UPB_Utils, not intent extras, so each later screen reads what this
 * activity stored there just before starting it. Picker results come back with request codes 1 to
 * 5 and crop results with 101, 102 or 103, and onActivityResult handles all of them.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.seltevik.info.quotes.QuotesActivity;
import com.seltevik.info.textonphoto.SquareSetImageActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class UPB_MainActivity extends AppCompatActivity {
    /**
     * These are the request codes for the image picker. onActivityResult tells them apart from the
     * crop codes 101 to 103 only by value, so new codes must not reuse any of those numbers.
     */
    private static final int PICK_PHOTO_FOR_MIRROR = 1;
    private static final int PICK_PHOTO_FOR_EDITOR = 2;
    private static final int PICK_PHOTO_FOR_BLUR = 3;
    private static final int PICK_PHOTO_FOR_WARP = 4;
    private static final int PICK_PHOTO_FOR_BLENDER_OVERLAY = 5;
    ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upb_activity_main);

        // The back arrow acts like the system back key, which in this activity also finishes it.
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_my_work = (ImageView) findViewById(R.id.iv_my_work);
        iv_my_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                move_next_activity();
            }
        });

        // Names and icons are parallel lists: the adapter takes entry i of each for row i, and
        // onItemClick relies on the same order. Add or move items in both lists together, or
        // titles, icons and actions will no longer match.
        list_name = new ArrayList<>();
        list_icon = new ArrayList<>();
        list_icon.clear();
        list_name.clear();
        list_name.add("Photo Editor");
        list_name.add("Photo Blender");
        list_name.add("Blender Overlay");
        list_name.add("Mirror");
        list_name.add("Text On Photo");
        list_name.add("Blur");
        list_name.add("Slim/Fat");
        list_name.add("All Status");
        list_icon.add(R.mipmap.iv_m_edt_img);
        list_icon.add(R.mipmap.iv_m_pb);
        list_icon.add(R.mipmap.iv_m_overlay);
        list_icon.add(R.mipmap.iv_m_mirror);
        list_icon.add(R.mipmap.iv_m_top);
        list_icon.add(R.mipmap.iv_m_blur);
        list_icon.add(R.mipmap.iv_m_slim);
        list_icon.add(R.mipmap.iv_m_allstatus);

        listview = (ListView) findViewById(R.id.listview);
        final UPB_MeinListAdapter adapter = new UPB_MeinListAdapter(getApplicationContext(), list_name, list_icon);
        listview.setAdapter(adapter);

        // On Android 6.0 and later, creating the folder and loading ads wait for
        // onRequestPermissionsResult. Older versions grant storage access at install time, so
        // setup runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(UPB_MainActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            create_directory();
        }

        // Positions follow the order of list_name
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 2, 3, 5 and 6 open the picker for any image type, each with its own
                // request code. Position 1 asks for an orientation first. Positions 4 and 7 open
                // other screens directly and pass no image.
                if (position == 0) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, PICK_PHOTO_FOR_EDITOR);
                }
                if (position == 1) {
                    show_orientation_dialog();
                }
                if (position == 3) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, PICK_PHOTO_FOR_MIRROR);
                }
                if (position == 5) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, PICK_PHOTO_FOR_BLUR);
                }
                if (position == 6) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, PICK_PHOTO_FOR_WARP);
                }
                if (position == 2) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, PICK_PHOTO_FOR_BLENDER_OVERLAY);
                }
                if (position == 7) {
                    UPB_Utils.next_activity(getApplicationContext(), QuotesActivity.class);
                }
                if (position == 4) {
                    UPB_Utils.next_activity(getApplicationContext(), SquareSetImageActivity.class);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every branch checks both its request code and RESULT_OK, so a cancelled picker or crop
        // does nothing. A null data intent ends the whole method early.
        if (requestCode == PICK_PHOTO_FOR_MIRROR && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // Mirror stores the picked URI in uri_mirror as well as crop_uri. Both fields are set
            // before the crop screen starts, because the URI is not put in the intent.
            UPB_Utils.uri_mirror = data.getData();
            UPB_Utils.crop_uri = data.getData();
            // When the crop screen finishes with result code 101, the mirror branch further down
            // runs. Codes 102 and 103 do the same for blur and warp.
            startActivityForResult(new Intent(getApplicationContext(), UPB_Crop.class), 101);
        }

        if (requestCode == PICK_PHOTO_FOR_WARP && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            UPB_Utils.crop_uri = data.getData();
            startActivityForResult(new Intent(getApplicationContext(), UPB_Crop.class), 103);
        }

        if (requestCode == PICK_PHOTO_FOR_BLUR && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            UPB_Utils.crop_uri = data.getData();
            startActivityForResult(new Intent(getApplicationContext(), UPB_Crop.class), 102);
        }

        // The overlay flow skips the 101 to 103 round trip: UPB_CropOverlay is started with
        // startActivity, so no result comes back here.
        if (requestCode == PICK_PHOTO_FOR_BLENDER_OVERLAY && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            UPB_Utils.crop_uri = data.getData();
            Intent take_next = new Intent(getApplicationContext(), UPB_CropOverlay.class);
            // With CLEAR_TOP, if the target screen is already in the task, the screens above it
            // are closed instead of a second copy being stacked on top.
            take_next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(take_next);
        }

        if (requestCode == PICK_PHOTO_FOR_EDITOR && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // The editor is the only flow that decodes the picked image here. It hands the bitmap
            // to the editor through UPB_Utils.bmp_edt, with no crop step.
            Bitmap selectedImage = UPB_ImagePicker.getImageFromResult(this, resultCode, data);
            UPB_Utils.bmp_edt = selectedImage;
            Intent take_next = new Intent(getApplicationContext(), UPB_EditorActivity.class);
            take_next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(take_next);
        }

        if (requestCode == 101 && resultCode == RESULT_OK) {
            // All three crop results reuse bmp_mirror as the hand-off field, so the blur and warp
            // screens also read their image from it. Each copies whatever crop_bitmap holds when
            // the result arrives.
            UPB_Utils.bmp_mirror = UPB_Utils.crop_bitmap;
            Intent take_next = new Intent(getApplicationContext(), UPB_MirrorActivity.class);
            take_next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(take_next);
        }
        if (requestCode == 102 && resultCode == RESULT_OK) {
            UPB_Utils.bmp_mirror = UPB_Utils.crop_bitmap;
            Intent take_next = new Intent(getApplicationContext(), UPB_BlurScratchActivity.class);
            take_next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(take_next);
        }
        if (requestCode == 103 && resultCode == RESULT_OK) {
            UPB_Utils.bmp_mirror = UPB_Utils.crop_bitmap;
            Intent take_next = new Intent(getApplicationContext(), UPB_WarpEffectActivity.class);
            take_next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(take_next);
        }
    }

    ArrayList<String> list_name;
    ImageView iv_back, iv_my_work;
    ArrayList<Integer> list_icon;
    private AdView mAdView;

    /**
     * The only caller is create_directory, so ads load only after storage setup has run. The ad
     * request is sent even when offline; in that case the banner is set to GONE so it takes no
     * space in the layout.
     */
    public void show_ads() {
        mAdView = (AdView) findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        if (UPB_Utils.isNetworkAvailable(getApplicationContext())) {
            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    public void move_next_activity() {
        Intent take_next = new Intent(getApplicationContext(), UPB_MyWork.class);
        take_next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(take_next);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Builds the app folder, named by UPB_Utils.file_name, under the shared external storage root.
     * mkdirs also creates any missing parent folders. This runs only on older Android versions or
     * once write access is granted, and then starts the ads.
     */
    public void create_directory() {
        String root = Environment.getExternalStorageDirectory().toString();
        File file = new File(root + "/" + UPB_Utils.file_name);
        if (!file.exists()) {
            file.mkdirs();
        }
        show_ads();
    }

    /**
     * Square and portrait both open UPB_ZomatoFilterActivity and differ only in
     * UPB_Utils.orientation; landscape opens its own screen. Each button sets orientation before
     * starting the next screen, so that screen can read the choice. Every button, including
     * cancel, dismisses the dialog first.
     */
    public void show_orientation_dialog() {
        final Dialog dialog = new Dialog(UPB_MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.upb_top_dialog_text_editor);
        dialog.setTitle("Choose Orientation for Photo Blending");
        LinearLayout ll_square = (LinearLayout) dialog.findViewById(R.id.ll_square);
        LinearLayout ll_portrait = (LinearLayout) dialog.findViewById(R.id.ll_portrait);
        LinearLayout ll_landscape = (LinearLayout) dialog.findViewById(R.id.ll_landscape);
        LinearLayout ll_cancel = (LinearLayout) dialog.findViewById(R.id.ll_cancel);
        ll_square.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UPB_Utils.orientation = "square";
                UPB_Utils.next_activity(getApplicationContext(), UPB_ZomatoFilterActivity.class);
            }
        });
        ll_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UPB_Utils.orientation = "portrait";
                UPB_Utils.next_activity(getApplicationContext(), UPB_ZomatoFilterActivity.class);
            }
        });
        ll_landscape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UPB_Utils.orientation = "landscape";
                UPB_Utils.next_activity(getApplicationContext(), UPB_LandScreenActivity.class);
            }
        });
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, the storage request made in onCreate and repeated below, is handled
        // here; other codes fall through and do nothing.
        switch (requestCode) {
            case 1: {
                // grantResults can be empty when the request is interrupted, so its length is
                // checked before reading it. A refusal asks for the permission again unless the
                // user chose not to be asked, and nothing is set up until it is granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    create_directory();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(UPB_MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(UPB_MainActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                return;
            }
        }
    }

}
