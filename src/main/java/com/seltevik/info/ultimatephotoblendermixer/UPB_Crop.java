package com.seltevik.info.ultimatephotoblendermixer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows the photo at UPB_Utils.crop_uri in a square frame as wide as the screen, where the user
 * moves and zooms it. Next hands what the frame shows back through UPB_Utils.crop_bitmap with
 * RESULT_OK; Back finishes with no result.
 */
public class UPB_Crop extends AppCompatActivity {
    ImageView iv_back, iv_next;
    TouchImageView iv_crop;
    FrameLayout frame_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout_id());
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_next = (ImageView) findViewById(R.id.iv_next);
        iv_crop = (TouchImageView) findViewById(R.id.iv_crop);
        frame_layout = (FrameLayout) findViewById(R.id.frame_layout);

        UPB_Utils.set_square_frame(this, frame_layout);

        iv_crop.setImageBitmap(UPB_ImagePicker.getImageFromResult(this, RESULT_OK, new Intent().setData(UPB_Utils.crop_uri)));

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop_next();
            }
        });
    }

    protected int layout_id() {
        return R.layout.upb_activity_crop;
    }

    public void crop_next() {
        frame_layout.setDrawingCacheEnabled(true);
        frame_layout.buildDrawingCache();
        UPB_Utils.crop_bitmap = Bitmap.createBitmap(frame_layout.getDrawingCache());
        frame_layout.setDrawingCacheEnabled(false);
        setResult(RESULT_OK);
        finish();
    }
}
