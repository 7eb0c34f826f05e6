/*
 * Shows UPB_Utils.bmp_edt in a square frame and lays stickers from the "stickers" assets folder
 * over it as draggable image views. For a border, the current bitmap goes to UPB_EditorBorder
 * through UPB_Utils.bmp_after_edt, and that field is read back on RESULT_OK. A second border
 * therefore starts from the first result. sticker_names feeds both the grid's asset URLs and
 * add_sticker's reads in the same order, so a grid position picks the matching file. Save hands
 * the whole frame, stickers included, to UPB_Utils.save_view.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.seltevik.upb_edit_pkg.UPB_AllStickerGridAdapter;
import com.seltevik.upb_edit_pkg.UPB_EditorBorder;
import com.seltevik.upb_seltevik_multi_touch.UPB_MultiTouchListener;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Photo editor: shows UPB_Utils.bmp_edt in a square frame, adds a border through UPB_EditorBorder
 * and stickers from the assets over the photo, and saves the frame.
 */
public class UPB_EditorActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult checks to recognise the border screen's result.
     */
    private static final int BORDER_REQUEST = 1;
    ImageView iv_back, iv_save, iv_wall, iv_border, iv_sticker;
    FrameLayout frame_layout;
    GridView grid;
    /**
     * The bitmap now in iv_wall; it starts as bmp_edt and is replaced by each accepted border
     * result.
     */
    Bitmap bmp_current;
    /**
     * File names under the "stickers" asset folder; their index is the grid position.
     */
    String[] sticker_names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upb_activity_editor);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_save = (ImageView) findViewById(R.id.iv_save);
        iv_wall = (ImageView) findViewById(R.id.iv_wall);
        iv_border = (ImageView) findViewById(R.id.iv_border);
        iv_sticker = (ImageView) findViewById(R.id.iv_sticker);
        frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
        grid = (GridView) findViewById(R.id.grid);

        UPB_Utils.set_square_frame(this, frame_layout);

        bmp_current = UPB_Utils.bmp_edt;
        iv_wall.setImageBitmap(bmp_current);

        ArrayList<String> list_sticker = new ArrayList<>();
        try {
            sticker_names = getAssets().list("stickers");
        } catch (IOException e) {
            // If listing fails the array is empty, so the grid shows nothing and add_sticker is
            // never reached.
            sticker_names = new String[0];
        }
        for (String name : sticker_names) {
            list_sticker.add("file:///android_asset/stickers/" + name);
        }
        grid.setAdapter(new UPB_AllStickerGridAdapter(this, list_sticker));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                add_sticker(position);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UPB_Utils.save_view(UPB_EditorActivity.this, frame_layout);
            }
        });
        iv_border.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static field carries the bitmap to the border screen and carries the result
                // back.
                UPB_Utils.bmp_after_edt = bmp_current;
                startActivityForResult(new Intent(getApplicationContext(), UPB_EditorBorder.class), BORDER_REQUEST);
            }
        });
        iv_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the sticker grid between shown and gone.
                grid.setVisibility(grid.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    public void add_sticker(int position) {
        ImageView iv = new ImageView(getApplicationContext());
        try {
            // Reads the asset by the grid's index; on an IOException no sticker is added and the
            // grid stays open.
            iv.setImageBitmap(BitmapFactory.decodeStream(getAssets().open("stickers/" + sticker_names[position])));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Centred in the frame and drawn over the photo and earlier stickers.
        frame_layout.addView(iv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // A sticker is only dragged, scaled and turned; there is nothing on this screen to select it for.
        iv.setOnTouchListener(new UPB_MultiTouchListener() {
            @Override
            protected void select_view(View view) {
            }
        });
        // Hides the grid once a sticker has been added.
        grid.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled border screen, or any result other than RESULT_OK, keeps the earlier bitmap.
        if (requestCode == BORDER_REQUEST && resultCode == RESULT_OK) {
            bmp_current = UPB_Utils.bmp_after_edt;
            iv_wall.setImageBitmap(bmp_current);
        }
    }
}
