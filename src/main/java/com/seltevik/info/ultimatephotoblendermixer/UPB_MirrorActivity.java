/*
 * Shows the photo handed over in UPB_Utils.bmp_mirror as a mirrored collage inside a square frame,
 * lets the user pick one of 17 arrangements from a grid, and saves the frame as a PNG. onCreate
 * first corrects the photo's orientation from UPB_Utils.uri_mirror, then builds three flipped
 * copies once, and every arrangement reuses them, so mirror_effect only works after they exist. A
 * grid position picks both a thumbnail from list_mirror and a case in mirror_effect. Saving
 * snapshots frame_layout, writes the PNG under external storage, asks the media scanner to index
 * it, then records the result in UPB_Utils statics and passes the delete/share screen to
 * UPB_Utils.show_interstitial_ads.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class UPB_MirrorActivity extends AppCompatActivity {

    String[] shape_imgPath;
    GridView grid;
    FrameLayout frame_layout, frame_bottom_layout;
    ImageView iv_back,iv_next,iv_wall;
    /**
     * bmp_original is the orientation-corrected photo; the horizontal, vertical and both-ways
     * copies are derived from it once in onCreate and shared by every arrangement.
     */
    Bitmap bmp_original,bmp_horizontal,bmp_vertical,bmp_vertical_horizontal,bmp_effect;
    /**
     * Thumbnail drawable ids for the grid; the index of each id is the arrangement number that
     * mirror_effect draws for it.
     */
    ArrayList<Integer> list_mirror;
    AssetManager assetManager;
    /**
     * Created once in onCreate and reused by mirror_effect for every arrangement it inflates.
     */
    private LayoutInflater mInflater;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upb_activity_mirror);
        mInflater = LayoutInflater.from(this);
        list_mirror =new ArrayList<Integer>();
        iv_back = (ImageView) findViewById(R.id.iv_back);

        iv_next = (ImageView) findViewById(R.id.iv_next);

        iv_wall = (ImageView) findViewById(R.id.iv_wall);

        frame_layout = (FrameLayout)findViewById(R.id.frame_layout);
        frame_bottom_layout = (FrameLayout)findViewById(R.id.bottom_layout);

        // Screen size in pixels drives both panels: the frame is a width x width square and the
        // bottom panel takes what is left.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // On a 1080 px wide screen the collage frame is 1080 x 1080, whatever the photo's own
        // aspect ratio.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);
        frame_layout.setLayoutParams(lp);

        // The bottom panel takes what is left under the square, minus 150 px, and is pinned to the
        // bottom. On a 1080 x 1920 display that is 1920 - 1080 - 150 = 690 px. On a nearly square
        // screen nothing is left, and the panel gets no height.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(width, Math.max(0, height - width -150));
        lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM );
        frame_bottom_layout.setLayoutParams(lp1);

        grid = (GridView) findViewById(R.id.grid);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_image();


            }
        });

        // A failed orientation lookup throws IOException from rotateImageIfRequired, for example
        // when the EXIF file path can't be read.
        try {

            bmp_original = rotateImageIfRequired(UPB_Utils.bmp_mirror,UPB_MirrorActivity.this,UPB_Utils.uri_mirror);
        } catch (IOException e) {
            e.printStackTrace();
            // Without its orientation the photo is used as it is.
            bmp_original = UPB_Utils.bmp_mirror;
        }



        // The flips must follow the rotation, so each copy matches the photo as the user sees it.
        bmp_vertical = flip_vertical(bmp_original);

        bmp_horizontal = flip_horizontal(bmp_original);

        // Flipping the vertical copy horizontally gives a copy mirrored in both axes, which is the
        // original turned 180 degrees.
        bmp_vertical_horizontal = flip_horizontal(bmp_vertical);

        // Draws arrangement 0 so the frame is filled before the user taps anything; it needs the
        // bitmaps above.
        mirror_effect(0);

        // Fills list_mirror before the adapter is built, since the adapter keeps this same list
        // and reads its size for the grid count.
        add_mirror();


        UPB_MirrorGridAdapter adapter = new UPB_MirrorGridAdapter(getApplicationContext(), list_mirror);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

                // The grid position is passed straight through as the arrangement number, so it
                // matches only while add_mirror and mirror_effect keep the same order.
                mirror_effect(position);

            }
        });

    }

    /**
     * Snapshots the frame, writes it as a timestamped PNG, has the media scanner index it and
     * moves on; a failed write shows a toast and stops before scanning or leaving this screen.
     */
    public void save_image()
    {


        // The drawing cache holds the frame as it is drawn now, so the saved image is the
        // arrangement currently on screen.
        frame_layout.setDrawingCacheEnabled(true);
        frame_layout.buildDrawingCache();
        Bitmap bmap = frame_layout.getDrawingCache();
        // Set before the write, so this field holds the snapshot even when saving fails below.
        UPB_Utils.bmp_edt = bmap;


        // The folder under external storage is not created here; if it does not exist, opening the
        // stream fails and the catch below reports it.
        String root = Environment.getExternalStorageDirectory().toString()+"/"+ UPB_Utils.file_name;

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        // The time part uses hyphens, giving names like yyyy-MM-dd HH-mm-ss.png with no colons.
        // Two saves within the same second get the same name, and the second write replaces the
        // first file.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        String formattedDate = df.format(c.getTime())+".png";


        final File file = new File (root,formattedDate);
        // Recorded before the write, so the path is stored even if the write fails.
        UPB_Utils.save_final_image_path = file.getAbsolutePath();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            UPB_Utils.Display_Toast(getApplicationContext(), "Image not saved");
            return;
        }
        // Make it known to the system that we've added an image to the
        // device's image collection, so it shows up in the gallery app.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{
                        file.getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });

        // This asks for a scan of the same path as the scanFile call above. Both requests are made
        // once the PNG is written.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);

       // Recorded before the hand-off so the next screen can be told apart through
       // UPB_Utils.last_activity; this activity itself is not finished here.
       UPB_Utils.last_activity = "DeleteShare";
        UPB_Utils.show_interstitial_ads(getApplicationContext(), UPB_DeleteShareActivity.class);

    }


    /**
     * Adds 17 thumbnail ids in a fixed order; position 0 to 16 in this list must be the
     * arrangement with the same number in mirror_effect.
     */
    public void add_mirror()
    {


        list_mirror.add(R.mipmap.mirror1);
        list_mirror.add(R.mipmap.mirror2);
        list_mirror.add(R.mipmap.mirror3);
        list_mirror.add(R.mipmap.mirror4);
        list_mirror.add(R.mipmap.mirror5);
        list_mirror.add(R.mipmap.mirror6);
        list_mirror.add(R.mipmap.mirror7);
        list_mirror.add(R.mipmap.mirror8);
        list_mirror.add(R.mipmap.mirror9);
        list_mirror.add(R.mipmap.mirror10);
        list_mirror.add(R.mipmap.mirror11);
        list_mirror.add(R.mipmap.mirror12);
        list_mirror.add(R.mipmap.mirror13);
        list_mirror.add(R.mipmap.mirror14);
        list_mirror.add(R.mipmap.mirror15);
        list_mirror.add(R.mipmap.mirror16);
        list_mirror.add(R.mipmap.mirror17);

    }

    /**
     * The back arrow in the toolbar also calls this, so both leave the screen the same way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Returns a new bitmap of the same size mirrored top to bottom: preScale(1, -1) sends the top
     * row to the bottom. The input bitmap is left as it is.
     */
    public Bitmap flip_vertical(Bitmap bmpOriginal)
    {


        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);

        return Bitmap.createBitmap(bmpOriginal, 0, 0, bmpOriginal .getWidth(), bmpOriginal .getHeight(), matrix, true);
    }

    /**
     * Same as flip_vertical but with preScale(-1, 1), so the left column becomes the right one.
     */
    public Bitmap flip_horizontal(Bitmap bmpOriginal)
    {


        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);

        return Bitmap.createBitmap(bmpOriginal, 0, 0, bmpOriginal .getWidth(), bmpOriginal .getHeight(), matrix, true);
    }


    /**
     * Draws layout number pos into frame_layout. pos is the grid position, so cases 0 to 16 must
     * stay in the same order as the thumbnails added in add_mirror. Any other value adds nothing.
     * Each call first removes the layout that frame_layout already holds.
     */
    public void mirror_effect(int pos)
    {
        frame_layout.removeAllViews();

        if(pos == 0)
        {

            // Inflated with no root, so the layout's own root layout_ attributes are dropped and
            // addView gives it FrameLayout default params of match_parent in both directions.
            View mLayout = mInflater.inflate(R.layout.upb_mirror_2_horizontal, null);

            TouchImageView iv1 = (TouchImageView) mLayout.findViewById(R.id.iv_m1);
            TouchImageView iv2 = (TouchImageView) mLayout.findViewById(R.id.iv_m2);

            iv1.setImageBitmap(bmp_original);
            iv2.setImageBitmap(bmp_horizontal);
            frame_layout.addView(mLayout);
        }


        // The checks are separate ifs rather than else-ifs; since pos has one value, at most one
        // block adds a layout.
        if(pos == 1)
        {

            // Same two-cell layout as case 0, but the second cell gets the top-to-bottom copy.
            View mLayout = mInflater.inflate(R.layout.upb_mirror_2_horizontal, null);

            TouchImageView iv1 = (TouchImageView) mLayout.findViewById(R.id.iv_m1);
            TouchImageView iv2 = (TouchImageView) mLayout.findViewById(R.id.iv_m2);

            iv1.setImageBitmap(bmp_original);
            iv2.setImageBitmap(bmp_vertical);
            frame_layout.addView(mLayout);
        }



        // Case 0 with its cells swapped: the left-to-right copy comes first.
        if(pos == 2)
        {

            View mLayout = mInflater.inflate(R.layout.upb_mirror_2_horizontal, null);

            TouchImageView iv1 = (TouchImageView) mLayout.findViewById(R.id.iv_m1);
            TouchImageView iv2 = (TouchImageView) mLayout.findViewById(R.id.iv_m2);

            iv1.setImageBitmap(bmp_horizontal);
            iv2.setImageBitmap(bmp_original);
            frame_layout.addView(mLayout);
        }

        // The two-cell vertical layout, with the upside-down copy in the first cell.
        if(pos == 3)
        {

            View mLayout = mInflater.inflate(R.layout.upb_mirror_2_vertical, null);

            TouchImageView iv1 = (TouchImageView) mLayout.findViewById(R.id.iv_m1);
            TouchImageView iv2 = (TouchImageView) mLayout.findViewById(R.id.iv_m2);

            iv1.setImageBitmap(bmp_vertical);
            iv2.setImageBitmap(bmp_original);
            frame_layout.addView(mLayout);
        }


        // Both cells get the unflipped photo, so this arrangement repeats the photo without
        // mirroring it.
        if(pos == 4)
        {

            View mLayout = mInflater.inflate(R.layout.upb_mirror_2_horizontal, null);

            TouchImageView iv1 = (TouchImageView) mLayout.findViewById(R.id.iv_m1);
            TouchImageView iv2 = (TouchImageView) mLayout.findViewById(R.id.iv_m2);

            iv1.setImageBitmap(bmp_original);
            iv2.setImageBitmap(bmp_original);
            frame_layout.addView(mLayout);
        }

        // Three cells with the left-to-right copy between two unflipped ones.
        if(pos == 5)
        {

            View mLayout = mInflater.inflate(R.layout.upb_mirror_3_horizontal, null);

            TouchImageView iv1 = (TouchImageView) mLayout.findViewById(R.id.iv_m1);
            TouchImageView iv2 = (TouchImageView) mLayout.findViewById(R.id.iv_m2);
            TouchImageView iv3 = (TouchImageView) mLayout.findViewById(R.id.iv_m3);

            iv1.setImageBitmap(bmp_original);
            iv2.setImageBitmap(bmp_horizontal);
            iv3.setImageBitmap(bmp_original);
            frame_layout.addView(mLayout);
        }


        // The reverse of case 5: the unflipped photo sits between two left-to-right copies.
        if(pos == 6)
        {

            View mLayout = mInflater.inflate(R.layout.upb_mirror_3_horizontal, null);

            TouchImageView iv1 = (TouchImageView) mLayout.findViewById(R.id.iv_m1);
            TouchImageView iv2 = (TouchImageView) mLayout.findViewById(R.id.iv_m2);
            TouchImageView iv3 = (TouchImageView) mLayout.findViewById(R.id.iv_m3);


            iv1.setImageBitmap(bmp_horizontal);
            iv2.setImageBitmap(bmp_original);
            iv3.setImageBitmap(bmp_horizontal);
            frame_layout.addView(mLayout);
        }

        // All three cells get the unflipped photo.
        if(pos == 7)
        {

            View mLayout = mInflater.inflate(R.layout.upb_mirror_3_horizontal, null);

            TouchImageView iv1 = (TouchImageView) mLayout.findViewById(R.id.iv_m1);
            TouchImageView iv2 = (TouchImageView) mLayout.findViewById(R.id.iv_m2);
            TouchImageView iv3 = (TouchImageView) mLayout.findViewById(R.id.iv_m3);



            iv1.setImageBitmap(bmp_original);
            iv2.setImageBitmap(bmp_original);
            iv3.setImageBitmap(bmp_original);
            frame_layout.addView(mLayout);
        }


        // This layout has six image views: iv_m1 to iv_m3 get the unflipped photo and iv_m4 to
        // iv_m6 the top-to-bottom copy.
        if(pos == 8)
        {

            View mLayout = mInflater.inflate(R.layout.upb_mirror_3_vertical, null);

            TouchImageView iv1 = (TouchImageView) mLayout.findViewById(R.id.iv_m1);
            TouchImageView iv2 = (TouchImageView) mLayout.findViewById(R.id.iv_m2);
            TouchImageView iv3 = (TouchImageView) mLayout.findViewById(R.id.iv_m3);

            TouchImageView iv4 = (TouchImageView) mLayout.findViewById(R.id.iv_m4);
            TouchImageView iv5 = (TouchImageView) mLayout.findViewById(R.id.iv_m5);
            TouchImageView iv6 = (TouchImageView) mLayout.findViewById(R.id.iv_m6);


            iv1.setImageBitmap(bmp_original);
            iv2.setImageBitmap(bmp_original);
            iv3.setImageBitmap(bmp_original);
            iv4.setImageBitmap(bmp_vertical);
            iv5.setImageBitmap(bmp_vertical);
            iv6.setImageBitmap(bmp_vertical);
            frame_layout.addView(mLayout);
        }

        // Case 8 with the two groups swapped: flipped copies in iv_m1 to iv_m3, unflipped ones in
        // iv_m4 to iv_m6.
        if(pos == 9)
        {

            View mLayout = mInflater.inflate(R.layout.upb_mirror_3_vertical, null);

            TouchImageView iv1 = (TouchImageView) mLayout.findViewById(R.id.iv_m1);
            TouchImageView iv2 = (TouchImageView) mLayout.findViewById(R.id.iv_m2);
            TouchImageView iv3 = (TouchImageView) mLayout.findViewById(R.id.iv_m3);

            TouchImageView iv4 = (TouchImageView) mLayout.findViewById(R.id.iv_m4);
            TouchImageView iv5 = (TouchImageView) mLayout.findViewById(R.id.iv_m5);
            TouchImageView iv6 = (TouchImageView) mLayout.findViewById(R.id.iv_m6);


            iv1.setImageBitmap(bmp_vertical);
            iv2.setImageBitmap(bmp_vertical);
            iv3.setImageBitmap(bmp_vertical);
            iv4.setImageBitmap(bmp_original);
            iv5.setImageBitmap(bmp_original);
            iv6.setImageBitmap(bmp_original);
            frame_layout.addView(mLayout);
        }


        // Four cells alternating unflipped and left-to-right copies, starting with the unflipped
        // one.
        if(pos == 10)
        {

            View mLayout = mInflater.inflate(R.layout.upb_mirror_4_horizontal, null);

            TouchImageView iv1 = (TouchImageView) mLayout.findViewById(R.id.iv_m1);
            TouchImageView iv2 = (TouchImageView) mLayout.findViewById(R.id.iv_m2);
            TouchImageView iv3 = (TouchImageView) mLayout.findViewById(R.id.iv_m3);
            TouchImageView iv4 = (TouchImageView) mLayout.findViewById(R.id.iv_m4);


            iv1.setImageBitmap(bmp_original);
            iv2.setImageBitmap(bmp_horizontal);
            iv3.setImageBitmap(bmp_original);
            iv4.setImageBitmap(bmp_horizontal);

            frame_layout.addView(mLayout);
        }

        // Case 10 with the alternation starting on the flipped copy.
        if(pos == 11)
        {

            View mLayout = mInflater.inflate(R.layout.upb_mirror_4_horizontal, null);

            TouchImageView iv1 = (TouchImageView) mLayout.findViewById(R.id.iv_m1);
            TouchImageView iv2 = (TouchImageView) mLayout.findViewById(R.id.iv_m2);
            TouchImageView iv3 = (TouchImageView) mLayout.findViewById(R.id.iv_m3);
            TouchImageView iv4 = (TouchImageView) mLayout.findViewById(R.id.iv_m4);


            iv1.setImageBitmap(bmp_horizontal);
            iv2.setImageBitmap(bmp_original);
            iv3.setImageBitmap(bmp_horizontal);
            iv4.setImageBitmap(bmp_original);

            frame_layout.addView(mLayout);
        }

        // All four cells get the unflipped photo.
        if(pos == 12)
        {

            View mLayout = mInflater.inflate(R.layout.upb_mirror_4_horizontal, null);

            TouchImageView iv1 = (TouchImageView) mLayout.findViewById(R.id.iv_m1);
            TouchImageView iv2 = (TouchImageView) mLayout.findViewById(R.id.iv_m2);
            TouchImageView iv3 = (TouchImageView) mLayout.findViewById(R.id.iv_m3);
            TouchImageView iv4 = (TouchImageView) mLayout.findViewById(R.id.iv_m4);


            iv1.setImageBitmap(bmp_original);
            iv2.setImageBitmap(bmp_original);
            iv3.setImageBitmap(bmp_original);
            iv4.setImageBitmap(bmp_original);

            frame_layout.addView(mLayout);
        }


        // Eight cells: iv_m1 to iv_m4 get the unflipped photo and iv_m5 to iv_m8 the top-to-bottom
        // copy.
        if(pos == 13)
        {

            View mLayout = mInflater.inflate(R.layout.upb_mirror_4_vertical, null);

            TouchImageView iv1 = (TouchImageView) mLayout.findViewById(R.id.iv_m1);
            TouchImageView iv2 = (TouchImageView) mLayout.findViewById(R.id.iv_m2);
            TouchImageView iv3 = (TouchImageView) mLayout.findViewById(R.id.iv_m3);
            TouchImageView iv4 = (TouchImageView) mLayout.findViewById(R.id.iv_m4);
            TouchImageView iv5 = (TouchImageView) mLayout.findViewById(R.id.iv_m5);
            TouchImageView iv6 = (TouchImageView) mLayout.findViewById(R.id.iv_m6);
            TouchImageView iv7 = (TouchImageView) mLayout.findViewById(R.id.iv_m7);
            TouchImageView iv8 = (TouchImageView) mLayout.findViewById(R.id.iv_m8);


            iv1.setImageBitmap(bmp_original);
            iv2.setImageBitmap(bmp_original);
            iv3.setImageBitmap(bmp_original);
            iv4.setImageBitmap(bmp_original);


            iv5.setImageBitmap(bmp_vertical);
            iv6.setImageBitmap(bmp_vertical);
            iv7.setImageBitmap(bmp_vertical);
            iv8.setImageBitmap(bmp_vertical);

            frame_layout.addView(mLayout);
        }



        // Case 13 with the two groups of four swapped.
        if(pos == 14)
        {

            View mLayout = mInflater.inflate(R.layout.upb_mirror_4_vertical, null);

            TouchImageView iv1 = (TouchImageView) mLayout.findViewById(R.id.iv_m1);
            TouchImageView iv2 = (TouchImageView) mLayout.findViewById(R.id.iv_m2);
            TouchImageView iv3 = (TouchImageView) mLayout.findViewById(R.id.iv_m3);
            TouchImageView iv4 = (TouchImageView) mLayout.findViewById(R.id.iv_m4);
            TouchImageView iv5 = (TouchImageView) mLayout.findViewById(R.id.iv_m5);
            TouchImageView iv6 = (TouchImageView) mLayout.findViewById(R.id.iv_m6);
            TouchImageView iv7 = (TouchImageView) mLayout.findViewById(R.id.iv_m7);
            TouchImageView iv8 = (TouchImageView) mLayout.findViewById(R.id.iv_m8);


            iv1.setImageBitmap(bmp_vertical);
            iv2.setImageBitmap(bmp_vertical);
            iv3.setImageBitmap(bmp_vertical);
            iv4.setImageBitmap(bmp_vertical);


            iv5.setImageBitmap(bmp_original);
            iv6.setImageBitmap(bmp_original);
            iv7.setImageBitmap(bmp_original);
            iv8.setImageBitmap(bmp_original);

            frame_layout.addView(mLayout);
        }

        // The only arrangement that uses all four versions: iv_m1 to iv_m4 alternate unflipped and
        // left-to-right, and iv_m5 to iv_m8 alternate top-to-bottom and both-ways, so each cell
        // lines up with the one four ids later flipped top to bottom.
        if(pos == 15)
        {

            View mLayout = mInflater.inflate(R.layout.upb_mirror_4_vertical, null);

            TouchImageView iv1 = (TouchImageView) mLayout.findViewById(R.id.iv_m1);
            TouchImageView iv2 = (TouchImageView) mLayout.findViewById(R.id.iv_m2);
            TouchImageView iv3 = (TouchImageView) mLayout.findViewById(R.id.iv_m3);
            TouchImageView iv4 = (TouchImageView) mLayout.findViewById(R.id.iv_m4);

            TouchImageView iv5 = (TouchImageView) mLayout.findViewById(R.id.iv_m5);
            TouchImageView iv6 = (TouchImageView) mLayout.findViewById(R.id.iv_m6);

            TouchImageView iv7 = (TouchImageView) mLayout.findViewById(R.id.iv_m7);
            TouchImageView iv8 = (TouchImageView) mLayout.findViewById(R.id.iv_m8);


            iv1.setImageBitmap(bmp_original);
            iv2.setImageBitmap(bmp_horizontal);
            iv3.setImageBitmap(bmp_original);
            iv4.setImageBitmap(bmp_horizontal);


            iv5.setImageBitmap(bmp_vertical);
            iv6.setImageBitmap(bmp_vertical_horizontal);
            iv7.setImageBitmap(bmp_vertical);
            iv8.setImageBitmap(bmp_vertical_horizontal);

            frame_layout.addView(mLayout);
        }


        // Case 15 with its halves swapped: the top-to-bottom and both-ways copies come first, then
        // the unflipped and left-to-right ones.
        if(pos == 16)
        {

            View mLayout = mInflater.inflate(R.layout.upb_mirror_4_vertical, null);

            TouchImageView iv1 = (TouchImageView) mLayout.findViewById(R.id.iv_m1);
            TouchImageView iv2 = (TouchImageView) mLayout.findViewById(R.id.iv_m2);
            TouchImageView iv3 = (TouchImageView) mLayout.findViewById(R.id.iv_m3);
            TouchImageView iv4 = (TouchImageView) mLayout.findViewById(R.id.iv_m4);
            TouchImageView iv5 = (TouchImageView) mLayout.findViewById(R.id.iv_m5);
            TouchImageView iv6 = (TouchImageView) mLayout.findViewById(R.id.iv_m6);
            TouchImageView iv7 = (TouchImageView) mLayout.findViewById(R.id.iv_m7);
            TouchImageView iv8 = (TouchImageView) mLayout.findViewById(R.id.iv_m8);


            iv1.setImageBitmap(bmp_vertical);
            iv2.setImageBitmap(bmp_vertical_horizontal);
            iv3.setImageBitmap(bmp_vertical);
            iv4.setImageBitmap(bmp_vertical_horizontal);


            iv5.setImageBitmap(bmp_original);
            iv6.setImageBitmap(bmp_horizontal);
            iv7.setImageBitmap(bmp_original);
            iv8.setImageBitmap(bmp_horizontal);

            frame_layout.addView(mLayout);
        }




    }


    /**
     * Inserts the bitmap into the system image collection under the title "Title" and returns the
     * content string it gets back, parsed as a Uri; insertImage returns null when the insert
     * fails.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Rotates bmp upright using orientation data found through uri and returns either a new
     * rotated bitmap or bmp itself. Content URIs read the MediaStore orientation column in
     * degrees; any other URI is read as a file path and its EXIF orientation tag is used.
     */
    public static Bitmap rotateImageIfRequired(Bitmap bmp, Context context, Uri uri) throws IOException {

        if (uri.getScheme().equals("content")) {
            String[] projection = {MediaStore.Images.ImageColumns.ORIENTATION};
            Cursor c = context.getContentResolver().query(uri, projection, null, null, null);
            // No cursor or no row means no orientation is known, and the bitmap is returned
            // unrotated after the cursor is closed.
            if (c != null && c.moveToFirst()) {
                // The column holds degrees, e.g. 90, which is passed straight to rotateImage; the
                // cursor is closed before the rotation.
                final int rotation = c.getInt(0);
                c.close();
                return rotateImage(bmp, rotation);
            }
            if (c != null) {
                c.close();
            }
            return bmp;
        } else {

            // Reading EXIF from a file that can't be opened throws IOException, which the caller
            // catches.
            ExifInterface ei = new ExifInterface(uri.getPath());
            // A missing tag counts as normal orientation, so the bitmap comes back unchanged.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return rotateImage(bmp, 90);
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return rotateImage(bmp, 180);
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return rotateImage(bmp, 270);
                // Only the three plain rotations are handled; mirrored EXIF orientations and
                // normal ones return the bitmap as it is.
                default:
                    return bmp;
            }
        }

    }

    /**
     * createBitmap sizes the result to the rotated bounds, so a 4000 x 3000 photo turned by 90
     * degrees comes back as 3000 x 4000.
     */
    private static Bitmap rotateImage(Bitmap bmp, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }


}
