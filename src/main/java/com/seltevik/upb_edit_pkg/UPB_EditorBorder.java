/*
 * Adds a coloured border around the edited image held in the shared UPB_Utils.bmp_after_edt, which
 * must be set before this screen opens. The SeekBar sets equal margins around the image frame, so
 * the background of rel_edit_layout shows through as a border. The colour picker sets that
 * background colour. Next captures the whole layout as a new bitmap, writes it back to the same
 * shared field and returns RESULT_OK.
 */
package com.seltevik.upb_edit_pkg;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.seltevik.info.ultimatephotoblendermixer.R;
import com.seltevik.info.ultimatephotoblendermixer.UPB_Utils;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

public class UPB_EditorBorder extends AppCompatActivity {
    Bitmap bmp_effect;
    ImageView iv_wall, iv_back, iv_next, iv_border_color;
    FrameLayout frameLayout;
    RelativeLayout rel_edit_layout;
    SeekBar sb_border;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upb_activity_editor_border);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_next = (ImageView) findViewById(R.id.iv_next);
        iv_wall = (ImageView) findViewById(R.id.iv_wall);
        iv_border_color = (ImageView) findViewById(R.id.iv_border_color);
        rel_edit_layout = (RelativeLayout) findViewById(R.id.rel_edit_layout);
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        sb_border = (SeekBar) findViewById(R.id.sb_border);

        bmp_effect = UPB_Utils.bmp_after_edt;
        iv_wall.setImageBitmap(bmp_effect);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cache is built only for this capture. The bitmap is copied before the cache
                // is turned off, because turning it off destroys the cache bitmap that
                // getDrawingCache returned.
                rel_edit_layout.setDrawingCacheEnabled(true);
                rel_edit_layout.buildDrawingCache(true);
                Bitmap bmap = Bitmap.createBitmap(rel_edit_layout.getDrawingCache());

                rel_edit_layout.setDrawingCacheEnabled(false);
                UPB_Utils.bmp_after_edt = bmap;

                setResult(RESULT_OK);
                finish();
            }
        });
        sb_border.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {

                // Width and height are carried over from the current params, including
                // MATCH_PARENT or WRAP_CONTENT values. The new params hold only size and margins,
                // so any RelativeLayout rules set in the layout XML are not kept.
                int height = frameLayout.getLayoutParams().height;
                int width = frameLayout.getLayoutParams().width;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);

                // Margins are in pixels and follow the SeekBar progress directly. For example,
                // progress 20 leaves a 20 px band of background on every side of the frame.
                layoutParams.setMargins(progress, progress, progress, progress);
                frameLayout.setLayoutParams(layoutParams);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        iv_border_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_color_picker_dialog();
            }
        });
    }

    public void show_color_picker_dialog() {

        // The picker always opens on white, not on the colour currently applied.
        int color_d = ContextCompat.getColor(getApplicationContext(), R.color.white);

        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(color_d)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                        // The colour is applied live on each selection, while the dialog is still
                        // open. Because the ok and cancel handlers do nothing, the last selected
                        // colour stays even if the user cancels. The iv_border_color background
                        // shows the same colour as a swatch.
                        rel_edit_layout.setBackgroundColor(selectedColor);
                        iv_border_color.setBackgroundColor(selectedColor);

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

    @Override
    public void onBackPressed() {
        // Leaving this way sets no result, so the caller sees RESULT_CANCELED and the shared
        // bitmap is unchanged.
        super.onBackPressed();
        finish();
    }
}
