/*
 * Builds a landscape photo collage: a wall image fills the back, and each photo the user picks is
 * cropped, given soft faded edges and stacked as a movable ImageView in frame_layout. The wall can
 * come from seven bundled drawables, the gallery, a camera shot or a picked color. A gallery pick
 * for a photo goes through UPB_Crop, whose bitmap arrives in UPB_Utils.crop_bitmap, is appended to
 * list_bitmap and shown by refresh_images; each view's id is its index in that list. Static
 * get_view records the selected view in c_view, which the opacity, border and delete controls act
 * on. save_image renders rel_edit_layout to a timestamped PNG and moves on to
 * UPB_DeleteShareActivity.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seltevik.upb_seltevik_multi_touch.LandMultiTouch;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class UPB_LandScreenActivity extends AppCompatActivity {
    LinearLayout horizontal_linear_layout;
    HorizontalScrollView bg_horizontal_view;
    public static FrameLayout frame_layout;
    ImageView iv_wall, iv_back, iv_save, iv_background, iv_add_image;
    /**
     * Untouched originals of every cropped photo, in arrival order; a photo view's id is its index
     * here, so sideBlur can be rerun on the original instead of on an already faded copy. Entries
     * are not removed when a view is deleted, which keeps later indices aligned with later view
     * ids.
     */
    ArrayList<Bitmap> list_bitmap;
    public static UPB_LandScreenActivity act;
    private LayoutInflater mInflater;
    int wall_pos;
    /**
     * Currently selected collage view, set by get_view and cleared at startup, on delete and when
     * a new photo is added; while it is null the seekbars only show a toast.
     */
    public static View c_view;
    ImageView iv_opacity;
    SeekBar sb_opacity, sb_border_opacity;
    RelativeLayout seekbar_layout;
    /**
     * Id of the selected view, which is also the index of its original bitmap in list_bitmap.
     */
    static int cur_pos;
    ImageView iv_delete_current_view;
    LinearLayout ll_choose_bg, ll_choose_color, ll_choose_camera;
    RelativeLayout rel_edit_layout;
    TextView tv_title;
    AssetManager assetManager;
    /**
     * Index of the next bitmap to display; each crop result appends one bitmap and then calls
     * refresh_images once, so there it equals list_bitmap.size() - 1.
     */
    int image_pos = 0;
    /**
     * Count of photos still on the canvas; the delete button hides once it drops below one.
     */
    int delete_pos = 0;
    /**
     * Toggle state of the background strip; it starts true, so the first tap on the background
     * button hides the strip.
     */
    boolean check_bg = true;
    /**
     * Toggle state of the adjust panel; it starts false, so the first tap on the adjust button
     * shows it.
     */
    boolean check_opacity = false;
    private static final int CAMERA_IMAGE_REQUEST = 2;

    /**
     * onActivityResult matches the background pick by the literal 1 and also handles 7 for the
     * camera and 101 for the crop screen.
     */
    protected static final int PICK_PHOTO_FOR_BG = 1;
    protected static final int PICK_PHOTO_FOR_IMAGE = 0;
    RelativeLayout top_layout;
    LinearLayout bottom_layout;
    ImageView iv_hide;
    ImageView iv_show;
    /**
     * Last border seekbar value, used as the fade radius in pixels when the user lets go of that
     * bar; it changes only while a view is selected.
     */
    int cnt_border_shadeval = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upb_activity_upb__land_screen);
        list_bitmap = new ArrayList<Bitmap>();
        // A view selected on an earlier screen is not one of this screen's images.
        c_view = null;
        assetManager = getAssets();
        act = this;

        iv_hide = (ImageView) findViewById(R.id.iv_hide);
        iv_show = (ImageView) findViewById(R.id.iv_show);
        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);


        // Show and hide swap places, so exactly one of the two buttons is visible, and the top and
        // bottom toolbars follow the state.
        iv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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


        mInflater = LayoutInflater.from(this);
        horizontal_linear_layout = (LinearLayout) findViewById(R.id.horizontal_linear_layout);
        bg_horizontal_view = (HorizontalScrollView) findViewById(R.id.horizontal_view);
        iv_wall = (ImageView) findViewById(R.id.iv_wall);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_save = (ImageView) findViewById(R.id.iv_save);
        iv_background = (ImageView) findViewById(R.id.iv_background);
        iv_add_image = (ImageView) findViewById(R.id.iv_add_image);
        iv_opacity = (ImageView) findViewById(R.id.iv_opacity);
        frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
        seekbar_layout = (RelativeLayout) findViewById(R.id.seekbar_lauout);
        sb_border_opacity = (SeekBar) findViewById(R.id.sb_border_opacity);
        iv_delete_current_view = (ImageView) findViewById(R.id.iv_current_view_delete);
        ll_choose_bg = (LinearLayout) findViewById(R.id.ll_choose_bg);
        ll_choose_color = (LinearLayout) findViewById(R.id.ll_choose_color);
        ll_choose_camera = (LinearLayout) findViewById(R.id.ll_choose_camera);
        rel_edit_layout = (RelativeLayout) findViewById(R.id.rel_edit_layout);
        tv_title = (TextView) findViewById(R.id.tv_title);

        sb_opacity = (SeekBar) findViewById(R.id.sb_opacity);
        // Opacity starts at 100 and the border at 50; refresh_images resets them to 200 and 50 for
        // each new photo.
        sb_opacity.setProgress(100);
        sb_border_opacity.setProgress(50);


        // The frame is sized to the display in pixels measured before the landscape request below,
        // so it takes the dimensions of whatever orientation the screen has at that moment.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        RelativeLayout.LayoutParams frame_params = new RelativeLayout.LayoutParams(width, height);
        frame_layout.setLayoutParams(frame_params);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        //To add bg in horizontal linear layout
        add_shape_bg();

        iv_delete_current_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the view leaves the canvas; its bitmap stays in list_bitmap so the ids of
                // remaining views still index their own originals. Clearing c_view stops the
                // seekbars from acting on the removed view.
                if (c_view != null) {
                    delete_pos = delete_pos - 1;
                    frame_layout.removeView(c_view);
                    c_view = null;
                    if (delete_pos < 1) {
                        iv_delete_current_view.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Select image", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //To go back
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //Seekbar to change the opacity of the selected image
        sb_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (c_view == null) {
                    Toast.makeText(getApplicationContext(), "Select image", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            //To set opacity of selected image
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (c_view != null) {
                    // ImageView.setAlpha(int) takes 0 to 255, so progress maps straight onto that
                    // scale: 100 leaves the photo about 39% opaque and 255 makes it fully opaque.
                    ImageView iv_opacity = (ImageView) c_view;
                    //Setting opacity
                    iv_opacity.setAlpha(progress);
                }
            }
        });

        //Seekbar to set border opacity of selected image
        sb_border_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                if (c_view == null) {
                    Toast.makeText(getApplicationContext(), "Select image", Toast.LENGTH_SHORT).show();
                } else {
                    ImageView iv_border_opacity = (ImageView) c_view;
                    // Zero is skipped because BlurMaskFilter needs a radius above zero. The fade
                    // is rebuilt from the original in list_bitmap, found by the view's id, so
                    // changes don't compound: moving the bar to 20 and then to 80 gives one
                    // 80-pixel fade, not both stacked.
                    if (cnt_border_shadeval != 0) {
                        // to set border opacity
                        Bitmap b = sideBlur(list_bitmap.get(iv_border_opacity.getId()), cnt_border_shadeval);

                        iv_border_opacity.setImageBitmap(b);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The reset in refresh_images runs while c_view is null, so it does not reach this
                // value; the previous radius stays until the user drags the bar with a view
                // selected.
                if (c_view != null) {
                    //Getting value of seek bar
                    // to draw border
                    cnt_border_shadeval = progress;
                }

            }
        });

        iv_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                save_image();
            }
        });

        iv_background.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                tv_title.setText("Background Image");
                // Showing the strip also hides the adjust panel; hiding the strip leaves the panel
                // as it is.
                if (check_bg == false) {
                    bg_horizontal_view.setVisibility(View.VISIBLE);
                    seekbar_layout.setVisibility(View.GONE);
                    check_bg = true;
                } else {
                    bg_horizontal_view.setVisibility(View.GONE);
                    check_bg = false;
                }
            }
        });

        //Add new photo to collage
        iv_add_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both panels close before the gallery opens; the pick continues in
                // onActivityResult under PICK_PHOTO_FOR_IMAGE.
                bg_horizontal_view.setVisibility(View.GONE);
                seekbar_layout.setVisibility(View.GONE);
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_PHOTO_FOR_IMAGE);
            }
        });

        //To choose background image for collage
        ll_choose_bg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_PHOTO_FOR_BG);
            }
        });

        //To choose background color for collage
        ll_choose_color.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                show_change_bg_color_dialog();
            }
        });

        //To take a background photo with the camera
        ll_choose_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without an output Uri the camera returns only a small bitmap in the "data"
                // extra, which onActivityResult passes to save_camera_image under code 7.
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, 7);

            }
        });

        //To show or hide the adjust panel for the selected photo
        iv_opacity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                tv_title.setText("ADJUST");
                // Showing the adjust panel also hides the background strip; hiding the panel
                // leaves the strip as it is.
                if (check_opacity == false) {
                    bg_horizontal_view.setVisibility(View.GONE);
                    seekbar_layout.setVisibility(View.VISIBLE);
                    check_opacity = true;
                } else {
                    seekbar_layout.setVisibility(View.GONE);
                    check_opacity = false;
                }
            }
        });
    }

    /**
     * Fills the background strip with seven bundled drawables. Each row and its image get the id
     * i, so the click handler looks up list_bg.get(v.getId()) to put that drawable on the wall;
     * list_bg is final so the listeners can capture it.
     */
    public void add_shape_bg() {
        final ArrayList<Integer> list_bg = new ArrayList<Integer>();
        list_bg.clear();
        list_bg.add(R.mipmap.bg2);
        list_bg.add(R.mipmap.bg3);
        list_bg.add(R.mipmap.bg8);
        list_bg.add(R.mipmap.bg12);
        list_bg.add(R.mipmap.bg13);
        list_bg.add(R.mipmap.bg1);
        list_bg.add(R.mipmap.bg11);

        for (int i = 0; i < list_bg.size(); i++) {
            View convertView = mInflater.inflate(R.layout.upb_seltevik_row_itme_horizontal_listview, null);
            ImageView iv = (ImageView) convertView.findViewById(R.id.hor_image_item);
            iv.setId(i);
            convertView.setId(i);
            iv.setImageResource(list_bg.get(i));
            iv.setVisibility(View.VISIBLE);
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    iv_wall.setImageResource(list_bg.get(v.getId()));
                }
            });
            horizontal_linear_layout.addView(convertView);
        }
    }


    /**
     * The color applies live: each selection clears the wall's image with setImageResource(0) so
     * the background color shows through. The ok and cancel handlers are empty, so cancel keeps
     * the last picked color and does not bring back the earlier wall.
     */
    public void show_change_bg_color_dialog() {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Change Background Color")
                .initialColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        iv_wall.setImageResource(0);
                        iv_wall.setBackgroundColor(selectedColor);
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    //To save camera image on sdcard
    public void save_camera_image(Bitmap bitmap) {
        // Writes the camera bitmap as capture_image.png in the external storage root, replacing
        // any earlier capture, then reads it back onto the wall. UPB_Utils.save_final_image_path
        // holds that path only within this method and is emptied at the end.
        String root = Environment.getExternalStorageDirectory().toString();
        File capture_file = new File(root, "capture_image.png");
        UPB_Utils.save_final_image_path = capture_file.getAbsolutePath();

        FileOutputStream out = null;
        try {

            out = new FileOutputStream(capture_file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Scanning registers the file with the media store so gallery apps can list it; the
        // completion callback does nothing.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{capture_file.getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(capture_file)));

        // The wall shows the decoded file rather than the bitmap passed in; the readback is
        // skipped when no file exists.
        File file = new File(UPB_Utils.save_final_image_path);
        try {
            if (file.exists()) {
                Bitmap b = BitmapFactory.decodeFile(file.getAbsolutePath());
                iv_wall.setImageBitmap(b);
            }
        } catch (Exception e) {
        }
        UPB_Utils.save_final_image_path = "";
    }

    public void save_image() {

        // Turning the cache off first discards any earlier cached bitmap, so buildDrawingCache
        // captures the layout as it looks now. That bitmap belongs to the view and is also stored
        // in UPB_Utils.bmp_edt.
        if (rel_edit_layout.isDrawingCacheEnabled()) {
            rel_edit_layout.setDrawingCacheEnabled(false);
        }

        rel_edit_layout.setDrawingCacheEnabled(true);
        rel_edit_layout.buildDrawingCache();

        UPB_Utils.bmp_edt = rel_edit_layout.getDrawingCache();

        // The PNG goes into the folder named by UPB_Utils.file_name; if it can't be opened,
        // FileOutputStream throws and the catch shows "Image not saved" and returns before
        // scanning and navigation.
        String root = Environment.getExternalStorageDirectory().toString() + "/" + UPB_Utils.file_name;
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        // Hyphens replace colons in the time part so the result is usable as a file name; two
        // saves within the same second get the same name and the later one overwrites the earlier.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        String formattedDate = df.format(c.getTime());

        String imgname = formattedDate + ".png";
        File file = new File(root, imgname);

        UPB_Utils.save_final_image_path = file.getAbsolutePath();

        try (FileOutputStream out = new FileOutputStream(file)) {

            UPB_Utils.bmp_edt.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            UPB_Utils.Display_Toast(getApplicationContext(), "Image not saved");
            return;
        }
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

        // Marks the next destination and hands navigation to UPB_Utils.show_interstitial_ads with
        // UPB_DeleteShareActivity as the target.
        UPB_Utils.last_activity = "DeleteShare";
        UPB_Utils.show_interstitial_ads(getApplicationContext(), UPB_DeleteShareActivity.class);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery photos are not placed directly: the Uri goes through UPB_Utils.crop_uri to
        // UPB_Crop, started with code 101, whose result the last branch handles.
        if (requestCode == PICK_PHOTO_FOR_IMAGE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            UPB_Utils.crop_uri = data.getData();
            Intent intent_crop = new Intent(getApplicationContext(), UPB_Crop.class);
            startActivityForResult(intent_crop, 101);
        }

        // Camera shot under code 7: the "data" extra bitmap becomes the wall through
        // save_camera_image.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            save_camera_image(photo);
        }

        // Code 1 is PICK_PHOTO_FOR_BG; the picked Uri goes straight onto the wall without
        // cropping.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            iv_wall.setImageURI(data.getData());
        }

        // UPB_Crop leaves its output in UPB_Utils.crop_bitmap; it must be appended before
        // refresh_images, which reads list_bitmap at image_pos.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            list_bitmap.add(UPB_Utils.crop_bitmap);
            refresh_images();
        }
    }

    /**
     * Places the newest bitmap on the canvas as a new view with id image_pos. Example: after the
     * first crop list_bitmap holds one bitmap and image_pos is 0, so the view gets id 0 and
     * image_pos becomes 1 for the next photo. The delete button appears once any bitmap exists.
     */
    public void refresh_images() {
        if (list_bitmap.size() > 0) {
            iv_delete_current_view.setVisibility(View.VISIBLE);
        }

        ImageView iv = new ImageView(getApplicationContext());
        iv.setId(image_pos);
        // The view is sized to the bitmap's pixel size and centred; MATRIX scale type lets the
        // image be positioned by a matrix instead of being fitted to the view.
        FrameLayout.LayoutParams imgparams = new FrameLayout.LayoutParams(list_bitmap.get(image_pos).getWidth(), list_bitmap.get(image_pos).getHeight());
        imgparams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        iv.setLayoutParams(imgparams);
        iv.setScaleType(ImageView.ScaleType.MATRIX);
        // The bars' listeners act on c_view, so the previously selected view is let go first.
        c_view = null;
        sb_border_opacity.setProgress(50);
        sb_opacity.setProgress(200);
        // Each new photo starts with a 50-pixel fade and alpha 200 of 255, the same values the two
        // bars were just reset to.
        Bitmap b = sideBlur(list_bitmap.get(image_pos), 50);
        iv.setImageBitmap(b);
        iv.setAlpha(200);
        frame_layout.addView(iv);
        image_pos++;
        delete_pos++;
        // Touch on each photo view is handled by LandMultiTouch.
        iv.setOnTouchListener(new LandMultiTouch());
    }

    /**
     * Fades a bitmap's edges to transparent. A rectangle inset by blur pixels on every side is
     * drawn through a BlurMaskFilter of the same radius, giving an opaque centre with soft edges;
     * SRC_IN then draws the source only where that mask has alpha, scaled by it. Example: 400×300
     * with blur 50 gives a rectangle from (50,50) to (350,250), and the soft edge spreads about 50
     * pixels each way, reaching transparency near the bitmap border.
     */
    public static Bitmap sideBlur(Bitmap bitmapimg, int blur) {
        Bitmap blurredBitmap = Bitmap.createBitmap(bitmapimg.getWidth(),
                bitmapimg.getHeight(), bitmapimg.getConfig());
        Canvas canvas = new Canvas(blurredBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));

        //create rectangle path for blur
        Path path = new Path();
        path.moveTo(blur, blur);
        path.lineTo(canvas.getWidth() - blur, blur);
        path.lineTo(canvas.getWidth() - blur, canvas.getHeight() - blur);
        path.lineTo(blur, canvas.getHeight() - blur);
        path.lineTo(blur, blur);
        path.close();

        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmapimg, 0, 0, paint);
        return blurredBitmap;

    }

    /**
     * Cuts source to the shape of mask: the mask is stretched to the source's size, the source is
     * drawn, then the mask is drawn with DST_IN, which keeps source pixels only where the mask has
     * alpha. Returns null while no view is selected.
     */
    public Bitmap apply_mask(Bitmap source, Bitmap mask) {
        Bitmap bitmap = null;
        if (c_view != null) {
            Bitmap bmp = Bitmap.createScaledBitmap(mask, source.getWidth(), source.getHeight(), false);
            bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(source, 0, 0, null);
            canvas.drawBitmap(bmp, 0, 0, paint);
            paint.setXfermode(null);
        }
        return bitmap;
    }

    /**
     * Marks v as the selected view; cur_pos gets its id, which is the index of its original bitmap
     * in list_bitmap. Being static, it can be called without a reference to the activity.
     */
    public static void get_view(View v) {
        c_view = v;
        cur_pos = v.getId();
    }
}
