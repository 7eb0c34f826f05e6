/*
 * Supplies the rows of the home menu from two parallel lists, one of titles and one of icon
 * resource ids. The row count comes from the title list, and each row shows the entries at the
 * same index in both lists, so the icon list needs at least as many items. The adapter keeps the
 * caller's lists, not copies.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class UPB_MeinListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> list_name;
    private ArrayList<Integer> list_icon;
    ViewHolder viewHolder;

    public UPB_MeinListAdapter(Context c , ArrayList<String> list_name,ArrayList<Integer> list_icon ) {
        mContext = c;
        this.list_name = list_name;
        this.list_icon = list_icon;
    }


    @Override
    public int getCount() {
        return list_name.size();
    }

    @Override
    public Object getItem(int position) {
        return list_name.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is its position, the same value the item click listener receives.
        return position;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row handed back for reuse is kept as it is; only when none is given is the item layout
        // inflated.
        if(convertView==null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.upb_item_home, null);
            Log.e("Inside", "here--------------------------- In view1");
        }else{
            Log.e("Inside","here--------------------------- In view2");
        }
        // The icon and title views are looked up again on every call, whether or not the row was
        // reused, and then filled from both lists at this position.
        viewHolder = new ViewHolder();
        viewHolder.iv_icon = (ImageView) convertView
                .findViewById(R.id.iv_icon);
        viewHolder.tv_title = (TextView) convertView
                .findViewById(R.id.tv_title);
        viewHolder.iv_icon.setImageResource(list_icon.get(position));
        viewHolder.tv_title.setText(list_name.get(position));
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_icon;
        TextView tv_title;
        ImageView iv_circle;
    }
}
