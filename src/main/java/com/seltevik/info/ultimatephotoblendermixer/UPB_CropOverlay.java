package com.seltevik.info.ultimatephotoblendermixer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * The crop frame of UPB_Crop with a background from the blenders' strip laid over the photo at the
 * opacity of the bar. Next saves the blend, so this screen carries the job to its end.
 */
public class UPB_CropOverlay extends UPB_Crop {
    ImageView iv_overlay;
    SeekBar sb_opacity;
    LinearLayout horizontal_linear_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iv_overlay = (ImageView) findViewById(R.id.iv_overlay);
        sb_opacity = (SeekBar) findViewById(R.id.sb_opacity);
        horizontal_linear_layout = (LinearLayout) findViewById(R.id.horizontal_linear_layout);

        sb_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                iv_overlay.setImageAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        iv_overlay.setImageAlpha(sb_opacity.getProgress());

        // The same backgrounds, in the same order, as add_shape_bg of the blenders.
        final int[] list_bg = {R.mipmap.bg2, R.mipmap.bg3, R.mipmap.bg8, R.mipmap.bg12, R.mipmap.bg13, R.mipmap.bg1, R.mipmap.bg11};
        for (int i = 0; i < list_bg.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.upb_seltevik_row_itme_horizontal_listview, null);
            ImageView image_item = (ImageView) view.findViewById(R.id.hor_image_item);
            image_item.setId(i);
            image_item.setImageResource(list_bg[i]);
            image_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_overlay.setImageResource(list_bg[v.getId()]);
                }
            });
            horizontal_linear_layout.addView(view);
        }
    }

    @Override
    protected int layout_id() {
        return R.layout.upb_activity_crop_overlay;
    }

    @Override
    public void crop_next() {
        UPB_Utils.save_view(this, frame_layout);
    }
}
