/*
 * Loads a string-array resource into a plain list, and a tap sends the tapped line as plain text
 * through a system chooser; the back image calls onBackPressed. The array is read once in onCreate
 * and captured by the click listener.
 */
package com.seltevik.info.quotes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.seltevik.info.ultimatephotoblendermixer.R;

/**
 * Lists the status lines; tapping one shares its text.
 */
public class QuotesActivity extends AppCompatActivity {
    ImageView iv_back;
    ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upb_activity_quotes);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        listview = (ListView) findViewById(R.id.listview);

        // Declared final so the anonymous listener can capture it; the adapter and the listener
        // share this one array, so the position given to onItemClick indexes the same line the
        // list shows.
        final String[] list_status = getResources().getStringArray(R.array.status_lines);
        listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list_status));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, list_status[position]);
                // Wrapping in createChooser asks the user for a target app on every tap, with the
                // given title.
                startActivity(Intent.createChooser(sharingIntent, "Share status using"));
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
