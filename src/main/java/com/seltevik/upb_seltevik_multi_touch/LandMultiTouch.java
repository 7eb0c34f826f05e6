package com.seltevik.upb_seltevik_multi_touch;

import android.view.View;

import com.seltevik.info.ultimatephotoblendermixer.UPB_LandScreenActivity;

/**
 * The touch handling of UPB_MultiTouchListener, selecting for the landscape screen.
 */
public class LandMultiTouch extends UPB_MultiTouchListener {

    @Override
    protected void select_view(View view) {
        UPB_LandScreenActivity.get_view(view);
    }
}
