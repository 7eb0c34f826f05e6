/*
 * Builds a layered picture inside frame_layout: iv_wall holds the background, chosen from seven
 * bundled drawables, a gallery image, a camera thumbnail or a picked colour. Each photo the user
 * picks goes through UPB_Crop and comes back as a new ImageView stacked on top. Every added bitmap
 * is kept unblurred in list_bitmap, and the view built for it takes its list index as its ID, so
 * later edits can redraw from the original. The two seek bars act on the layer held in static
 * c_view, which get_view sets. Saving snapshots frame_layout into a timestamped PNG, asks the
 * media scanner to index it and hands off through UPB_Utils.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.app.Activity;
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
import android.provider.MediaStore;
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

import com.seltevik.upb_seltevik_multi_touch.UPB_MultiTouchListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Screen that stacks cropped photos with feathered edges over a background and saves the composite
 * as one image.
 */
public class UPB_ZomatoFilterActivity extends AppCompatActivity {
    ImageView iv_show, iv_hide;
    /**
     * Request codes for onActivityResult: 0 opens the gallery to add a layer, 1 opens it to
     * replace the background.
     */
    protected static final int PICK_PHOTO_FOR_BG = 1;
    protected static final int PICK_PHOTO_FOR_IMAGE = 0;
    private static final int CAMERA_IMAGE_REQUEST = 2;

    /**
     * Currently selected layer; null means nothing is selected, and the seek bar and delete
     * handlers check for that before casting it to ImageView.
     */
    public static View c_view;
    /**
     * ID of the selected layer, which is also its index in list_bitmap; recorded by get_view.
     */
    static int cur_pos;
    /**
     * Index in list_bitmap of the next bitmap to show and the ID given to its view; it advances
     * once per refresh_images call and never goes back, because deleting a view leaves its bitmap
     * in the list.
     */
    int image_pos = 0;
    int wall_pos;
    /**
     * Number of layers still in frame_layout; the delete icon is hidden once it drops below 1.
     */
    int delete_pos = 0;
    /**
     * True while the background strip is showing, so the first tap on iv_background hides it.
     */
    boolean check_bg = true;
    /**
     * True while the seek bar panel is showing; it starts false, so the first tap on iv_opacity
     * opens the panel.
     */
    boolean check_opacity = false;
    /**
     * Last value of the border bar, recorded only while a layer is selected and used as the blur
     * radius when the drag ends.
     */
    int cnt_border_shadeval = 0;

    public static FrameLayout frame_layout;
    /**
     * Original, unblurred bitmaps of the added layers, indexed by view ID.
     */
    ArrayList<Bitmap> list_bitmap;
    ImageView iv_wall, iv_delete_current_view, iv_opacity;
    ImageView iv_save, iv_background, iv_add_image, iv_back;
    RelativeLayout top_layout, rel_edit_layout, seekbar_layout;
    LinearLayout bottom_layout, horizontal_linear_layout, ll_choose_bg, ll_choose_color, ll_choose_camera;
    /**
     * Static handle to the running screen, set in onCreate.
     */
    public static UPB_ZomatoFilterActivity act;
    private LayoutInflater mInflater;
    HorizontalScrollView bg_horizontal_view;
    SeekBar sb_border_opacity;
    SeekBar sb_opacity;
    AssetManager assetManager;
    TextView tv_title;

    /**
     * Returns a copy of bit whose edges fade to transparent over roughly ss pixels. A rectangle
     * inset by ss on every side is drawn in the default opaque paint with a blur of radius ss,
     * leaving an alpha ramp around its outline; drawing bit over it in SRC_IN mode keeps bit's
     * pixels only where that alpha lies, scaled by it. For a 400x300 bitmap and ss 50 the
     * rectangle spans 50..350 by 50..250, solid in the middle and fading around its border. The
     * border bar never passes 0 here.
     */
    public static Bitmap sideBlur(Bitmap bit, int ss) {
        Bitmap retBit = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(), bit.getConfig());
        Canvas canvas = new Canvas(retBit);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(ss, BlurMaskFilter.Blur.NORMAL));
        Path p = new Path();
        p.moveTo(ss, ss);
        p.lineTo(canvas.getWidth() - ss, ss);
        p.lineTo(canvas.getWidth() - ss, canvas.getHeight() - ss);
        p.lineTo(ss, canvas.getHeight() - ss);
        p.lineTo(ss, ss);
        p.close();
        canvas.drawPath(p, paint);
        // Switching to SRC_IN only after the rectangle is drawn is what turns it into a mask for
        // the bitmap drawn next.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bit, 0, 0, paint);
        return retBit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upb_activity_zomato_filter);
        list_bitmap = new ArrayList<>();
        // A view selected on an earlier screen is not one of this screen's images.
        c_view = null;
        assetManager = getAssets();
        act = UPB_ZomatoFilterActivity.this;
        iv_hide = (ImageView) findViewById(R.id.iv_hide);
        iv_show = (ImageView) findViewById(R.id.iv_show);
        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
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
        mInflater = LayoutInflater.from(UPB_ZomatoFilterActivity.this);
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
        // Starting positions only; refresh_images resets both bars for each new layer.
        sb_opacity.setProgress(100);
        sb_border_opacity.setProgress(50);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;

        // "square" makes the canvas a screenWidth-by-screenWidth box and "portrait" fills the
        // screen; both lock portrait orientation, and any other value keeps the layout's own size
        // and leaves orientation free.
        if (UPB_Utils.orientation.equals("square")) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
            frame_layout.setLayoutParams(lp);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (UPB_Utils.orientation.equals("portrait")) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
            frame_layout.setLayoutParams(lp);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Fills the horizontal strip with the preset backgrounds; it relies on mInflater and
        // horizontal_linear_layout being set above.
        add_shape_bg();

        iv_delete_current_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the view is removed; its bitmap stays in list_bitmap, so the IDs of the
                // remaining layers still match their list indices.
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

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sb_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (c_view != null) {
                    ImageView img = (ImageView) c_view;
                    // ImageView.setAlpha(int) takes 0 (invisible) to 255 (opaque), so the 200
                    // given to new layers leaves them slightly see-through.
                    img.setAlpha(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (c_view == null) {
                    Toast.makeText(getApplicationContext(), "Select image", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // While dragging, the border bar only records its value; the blurred bitmap, a full new
        // allocation, is built once when the finger lifts.
        sb_border_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (c_view != null) {
                    cnt_border_shadeval = i;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (c_view == null) {
                    Toast.makeText(getApplicationContext(), "Select image", Toast.LENGTH_SHORT).show();
                } else {
                    ImageView img = (ImageView) c_view;                                  // Adding frame on image
                    // The view ID indexes list_bitmap, so the blur is redone from the untouched
                    // original rather than stacked on the earlier result; a value of 0 skips the
                    // redraw and the layer keeps its previous edge.
                    int pos = img.getId();
                    if (cnt_border_shadeval != 0) {                                              // Check frame value is 0 or any
                        img.setImageBitmap(sideBlur(list_bitmap.get(pos), cnt_border_shadeval));
                    }
                }
            }
        });

        //////////////////Save layout///////////////////
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_image();
            }
        });

        iv_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the background strip, and closes the seek bar panel when opening it.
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

        iv_add_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both panels are hidden before the picker opens; the chosen image comes back
                // under PICK_PHOTO_FOR_IMAGE and is cropped before it becomes a layer.
                bg_horizontal_view.setVisibility(View.GONE);
                seekbar_layout.setVisibility(View.GONE);
                Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, PICK_PHOTO_FOR_IMAGE);
            }
        });

        ll_choose_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A background pick goes straight into iv_wall, without cropping.
                Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, PICK_PHOTO_FOR_BG);
            }
        });

        ll_choose_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_change_bg_color_dialog();
            }
        });

        ll_choose_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture result arrives under request code 7 in onActivityResult.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, 7);
            }
        });

        iv_opacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the seek bar panel, and closes the background strip when opening it.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Adding a layer takes two round trips: a gallery result stores its URI in
        // UPB_Utils.crop_uri and starts UPB_Crop under code 101, and a 101 success appends
        // UPB_Utils.crop_bitmap and shows it. A cancelled or empty result at either step adds
        // nothing.
        switch (requestCode) {
            case PICK_PHOTO_FOR_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    if (imageReturnedIntent == null) {
                        return;
                    }
                    UPB_Utils.crop_uri = imageReturnedIntent.getData();
                    startActivityForResult(new Intent(getApplicationContext(), UPB_Crop.class), 101);
                }
                break;
            case PICK_PHOTO_FOR_BG:
                if (resultCode == Activity.RESULT_OK) {
                    if (imageReturnedIntent == null) {
                        return;
                    }
                    iv_wall.setImageURI(imageReturnedIntent.getData());
                }
                break;
            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    // With no output URI given, the camera returns only a small thumbnail bitmap
                    // in the "data" extra, and that thumbnail becomes the background.
                    Bitmap imageBitmap = (Bitmap) imageReturnedIntent.getExtras().get("data");
                    save_camera_image(imageBitmap);
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    // Appending before refresh_images makes image_pos equal to the new bitmap's
                    // index, because each success adds exactly one bitmap and one view.
                    list_bitmap.add(UPB_Utils.crop_bitmap);
                    refresh_images();
                }
                break;
        }
    }

    /**
     * Wraps list_bitmap[image_pos] in a new ImageView sized to the bitmap's pixels and centred in
     * frame_layout, gives it a 50-pixel feathered edge and alpha 200, and hands its touches to
     * UPB_MultiTouchListener. It must run once per appended bitmap; with no new bitmap, image_pos
     * equals the list size and the lookup throws.
     */
    public void refresh_images() {
        if (list_bitmap.size() > 0) {
            iv_delete_current_view.setVisibility(View.VISIBLE);
        }
        final ImageView iv = new ImageView(getApplicationContext());
        iv.setId(image_pos);
        FrameLayout.LayoutParams layout_param = new FrameLayout.LayoutParams(list_bitmap.get(image_pos).getWidth(), list_bitmap.get(image_pos).getHeight());
        layout_param.gravity = Gravity.CENTER;
        iv.setLayoutParams(layout_param);
        // MATRIX scale type draws the bitmap unscaled from the top-left and lets the image matrix
        // carry any transform.
        iv.setScaleType(ImageView.ScaleType.MATRIX);
        // Changing the bars fires their change listeners, which act on c_view, so the previously
        // selected view is let go first.
        c_view = null;
        // The bar positions match the 50-pixel edge and alpha 200 given to the new layer below.
        sb_border_opacity.setProgress(50);
        sb_opacity.setProgress(200);
        iv.setImageBitmap(sideBlur(list_bitmap.get(image_pos), 50));
        iv.setAlpha(200);
        frame_layout.addView(iv);
        // Both counters move only after the view is added, so image_pos now points at the slot the
        // next crop result will fill.
        image_pos++;
        delete_pos++;
        iv.setOnTouchListener(new UPB_MultiTouchListener());
    }

    /**
     * Stretches mask to bmp's size, so a 50x50 mask over a 200x100 bitmap covers all of it, then
     * draws bmp plainly and the mask over it in DST_IN mode, which keeps each bmp pixel scaled by
     * the mask's alpha there and drops the mask's colours. The result is a new ARGB_8888 bitmap,
     * or null with no layer selected.
     */
    public Bitmap apply_mask(Bitmap bmp, Bitmap mask) {

        Bitmap bm = null;
        if (c_view != null) {                                                      // Only when an image view is selected
            mask = Bitmap.createScaledBitmap(mask, bmp.getWidth(), bmp.getHeight(), false);
            Bitmap bmOverlay = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(bmp, 0, 0, null);
            canvas.drawBitmap(mask, 0, 0, paint);
            paint.setXfermode(null);
            bm = bmOverlay;
        }
        return bm;
    }

    //for current image view
    public static void get_view(View view) {
        // Records view as the selected layer; its ID is the list_bitmap index the border bar
        // redraws from.
        c_view = view;
        cur_pos = view.getId();                                          // Getting ID of current image view
    }

    //set bg wall data
    public void add_shape_bg() {
        // The order added here is the order shown in the strip.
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
            View view = mInflater.inflate(R.layout.upb_seltevik_row_itme_horizontal_listview, null);
            final ImageView image_item = (ImageView) view.findViewById(R.id.hor_image_item);
            // Each row's image gets its list position as ID, which is how the shared click handler
            // below finds the drawable to show.
            image_item.setId(i);
            view.setId(i);
            image_item.setImageResource(list_bg.get(i));
            image_item.setVisibility(View.VISIBLE);
            image_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_wall.setImageResource(list_bg.get(v.getId()));
                }
            });
            horizontal_linear_layout.addView(view);
        }
    }

    /**
     * Each colour touched in the picker is applied at once; OK and cancel do nothing further, so
     * the last touched colour stays.
     */
    public void show_change_bg_color_dialog() {
        ColorPickerDialogBuilder
                .with(UPB_ZomatoFilterActivity.this)
                .setTitle("Change Background Color")
                .initialColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        // Resource 0 clears the picture so the colour set next is visible behind
                        // it.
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

    /**
     * Writes the camera bitmap to capture_image.png in the external storage root, replacing the
     * previous capture, has the media scanner index it through both MediaScannerConnection and the
     * scan broadcast, then reads the file back into iv_wall. UPB_Utils.save_final_image_path holds
     * the path only for this call and is cleared at the end. Write errors are printed and
     * otherwise ignored.
     */
    @SuppressWarnings("deprecation")
    public void save_camera_image(Bitmap bitmap) {

        String strDirectoryName = android.os.Environment.getExternalStorageDirectory().toString();

        File fileName = new File(strDirectoryName, "capture_image" + ".png");

        UPB_Utils.save_final_image_path = fileName.getAbsolutePath();

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{fileName.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String s, Uri uri) {
            }
        });

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fileName));
        sendBroadcast(mediaScanIntent);
        File imageFile = new File(UPB_Utils.save_final_image_path);
        try {
            if (imageFile.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                iv_wall.setImageBitmap(myBitmap);
            }
        } catch (Exception e) {
        }
        UPB_Utils.save_final_image_path = "";
    }


    /**
     * Renders every visible layer of frame_layout into one bitmap, writes it as a PNG and moves on
     * only if the write succeeds.
     */
    @SuppressWarnings("deprecation")
    public void save_image() {
        // Turning the cache off first drops any snapshot from an earlier save, so
        // buildDrawingCache renders the layers as they are now.
        if (frame_layout.isDrawingCacheEnabled()) {
            frame_layout.setDrawingCacheEnabled(false);
        }
        frame_layout.setDrawingCacheEnabled(true);
        frame_layout.buildDrawingCache();
        // The snapshot is shared through UPB_Utils.bmp_edt.
        UPB_Utils.bmp_edt = frame_layout.getDrawingCache();
        // The folder named by UPB_Utils.file_name under external storage is not created here, so
        // it has to exist already for the write to succeed.
        String strDirectoryName = android.os.Environment.getExternalStorageDirectory().toString() + "/" + UPB_Utils.file_name;

        Calendar calendar = Calendar.getInstance();
        System.out.println("Current time => " + calendar.getTime());

        // Hyphens stand in for colons in the time part, giving names of the form yyyy-MM-dd
        // HH-mm-ss.png that sort by save time; two saves within the same second write to the same
        // file.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        String strDate = df.format(calendar.getTime());

        File fileName = new File(strDirectoryName, strDate + ".png");

        UPB_Utils.save_final_image_path = fileName.getAbsolutePath();

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(fileName);
            UPB_Utils.bmp_edt.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            UPB_Utils.Display_Toast(getApplicationContext(), "Image not saved");
            return;
        }

        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{fileName.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String s, Uri uri) {
            }
        });

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fileName));
        sendBroadcast(mediaScanIntent);
        // Marks where the flow came from and passes UPB_DeleteShareActivity.class to
        // UPB_Utils.show_interstitial_ads as the next step.
        UPB_Utils.last_activity = "DeleteShare";
        UPB_Utils.show_interstitial_ads(getApplicationContext(), UPB_DeleteShareActivity.class);
    }
}
