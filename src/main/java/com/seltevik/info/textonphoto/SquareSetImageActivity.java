/*
 * Puts a gallery photo in a square frame, stacks text views over it, recolours one of them and
 * hands the frame to UPB_Utils.save_view. A gallery pick returns through onActivityResult under
 * PICK_PHOTO and replaces the image in iv_wall. Both add_text and each text's touch listener set
 * tv_current, which the colour dialog reads, so a colour goes to the text added or touched last.
 * Before any text exists a colour pick changes nothing.
 */
package com.seltevik.info.textonphoto;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.seltevik.info.ultimatephotoblendermixer.R;
import com.seltevik.info.ultimatephotoblendermixer.UPB_Utils;
import com.seltevik.upb_seltevik_multi_touch.UPB_MultiTouchListener;

/**
 * Text on photo: a photo from the gallery in a square frame, with texts dragged into place and
 * coloured, saved as one picture.
 */
public class SquareSetImageActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches to recognise the gallery result.
     */
    private static final int PICK_PHOTO = 1;
    ImageView iv_back, iv_save, iv_wall, iv_gallery, iv_add_text, iv_text_color;
    EditText et_text;
    FrameLayout frame_layout;
    /**
     * The text the colour dialog acts on; null until the first text is added.
     */
    TextView tv_current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upb_activity_square_set_image);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_save = (ImageView) findViewById(R.id.iv_save);
        iv_wall = (ImageView) findViewById(R.id.iv_wall);
        iv_gallery = (ImageView) findViewById(R.id.iv_gallery);
        iv_add_text = (ImageView) findViewById(R.id.iv_add_text);
        iv_text_color = (ImageView) findViewById(R.id.iv_text_color);
        et_text = (EditText) findViewById(R.id.et_text);
        frame_layout = (FrameLayout) findViewById(R.id.frame_layout);

        // Same square sizing of the frame that the other editing screens apply before wiring their
        // controls.
        UPB_Utils.set_square_frame(this, frame_layout);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, PICK_PHOTO);
            }
        });
        iv_add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_text();
            }
        });
        iv_text_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_text_color_dialog();
            }
        });
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UPB_Utils.save_view(SquareSetImageActivity.this, frame_layout);
            }
        });
    }

    public void add_text() {
        // Trimming makes whitespace-only input count as empty, so "   " shows the toast and adds
        // nothing.
        String text = et_text.getText().toString().trim();
        if (text.isEmpty()) {
            UPB_Utils.Display_Toast(getApplicationContext(), "Enter text");
            return;
        }
        TextView tv = new TextView(getApplicationContext());
        tv.setText(text);
        tv.setTextSize(30);
        tv.setTextColor(Color.WHITE);
        // WRAP_CONTENT with Gravity.CENTER puts each new text in the middle of the frame;
        // FrameLayout draws later children on top, so it covers the photo and earlier texts.
        frame_layout.addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Overriding select_view replaces the default, which calls
        // UPB_ZomatoFilterActivity.get_view, so touching a text makes it current on this screen.
        tv.setOnTouchListener(new UPB_MultiTouchListener() {
            @Override
            protected void select_view(View view) {
                tv_current = (TextView) view;
            }
        });
        // The new text is current at once, so the colour dialog works on it without touching it
        // first.
        tv_current = tv;
        // The field is cleared after each add, so repeating a text means typing it again.
        et_text.setText("");
    }

    public void show_text_color_dialog() {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose text color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        // The colour is applied live as the wheel changes; the null check covers
                        // the time before any text is added.
                        if (tv_current != null) {
                            tv_current.setTextColor(selectedColor);
                        }
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    // The colour was already applied by the selection listener, so OK only closes
                    // the dialog; cancel also keeps the colour already applied.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data check covers a result that arrives without an intent; setImageURI then loads
        // the picture from the returned Uri.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            iv_wall.setImageURI(data.getData());
        }
    }
}
