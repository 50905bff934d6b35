package com.dratador.harayanagkinhindi;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reader of district distt_main.selectedIndex: its name and its facts as heading/value rows from
 * the parallel arrays in res/values/readers_data.xml, in haryana_t_landing's frame.
 */
public class distt_landing extends haryana_t_landing {

    @Override
    protected int contentLayout() {
        return R.layout.activity_distt_landing;
    }

    @Override
    protected void showContent() {
        // A district without data gets two empty arrays and so an empty list. Headings and values
        // must have equal lengths per district.
        int district = distt_main.selectedIndex;
        TextView titleView = findViewById(R.id.reader_title);
        titleView.setText(distt_main.districts[district]);
        RecyclerView rows = findViewById(R.id.reader_rows);
        rows.setLayoutManager(new LinearLayoutManager(this));
        rows.setAdapter(new NewAdapter(oneliner_mix_main.pickArray(getResources(), R.array.readers_distt_headings, district),
                oneliner_mix_main.pickArray(getResources(), R.array.readers_distt_values, district)));
    }
}
