/*
 * Pages over a list of file paths. Each file is decoded into a new ImageView when the pager asks
 * for its position, and the view is removed when the pager destroys that page. The view itself is
 * the page key, which isViewFromObject checks by identity.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One page per saved-image path, showing that image.
 */
public class UPB_ImageCustomPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Kept by reference, so getCount follows the caller's list.
     */
    private ArrayList<String> list_image;

    public UPB_ImageCustomPagerAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        list_image = list;
    }

    @Override
    public int getCount() {
        return list_image.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // Decoded afresh each time a page is created; an unreadable path gives a null bitmap and a
        // blank page.
        imageView.setImageBitmap(BitmapFactory.decodeFile(list_image.get(position)));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
