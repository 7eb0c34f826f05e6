/*
 * Fills the mirror grid with one cell per drawable id in the given list, showing each id as the
 * background of the cell's image view.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class UPB_MirrorGridAdapter   extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list, kept by reference, so getCount follows whatever it holds.
     */
    private ArrayList<Integer> asset_path;

    // Constructor
    public UPB_MirrorGridAdapter(Context c, ArrayList<Integer> a) {
        mContext = c;
        asset_path = a;

    }

    @Override
    public int getCount() {
        return asset_path.size();
    }

    /**
     * The activity's click handler uses only the position, so no item or id is supplied.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View grid;
        // A recycled cell is reused, and its background is set again below, so it never keeps the
        // previous position's image.
        if (convertView == null) {
            grid = mInflater.inflate(R.layout.upb_row_item_mirror, null);


        } else {
            grid = convertView;
        }

        ImageView imageview = (ImageView) grid.findViewById(R.id.grid_image);

        imageview.setBackgroundResource(asset_path.get(position));


        return grid;
    }
}
