/*
 * Binds an array of titles to rows that each have a status line and a checkbox, and keeps per-row
 * state in shared preferences keyed by row position. Tapping a row first calls the registered
 * listener, then raises that position's click count and rebinds it, which turns the row green,
 * shows "Opened N times" and reveals the checkbox. Toggling the checkbox stores a boolean under a
 * separate key. Because the keys use positions, stored state follows the slot and not the title
 * when the array changes.
 */
package com.dratador.harayanagkinhindi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

    private final String[] titles;
    private final SharedPreferences prefs;
    /**
     * Optional; rows still count clicks when no listener is set.
     */
    private OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ListAdapter(String[] titles, SharedPreferences prefs) {
        // A null array becomes empty, which gives zero rows.
        this.titles = titles == null ? new String[0] : titles;
        this.prefs = prefs;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item, parent, false);
        if (v == null) {
            throw new RuntimeException("Inflated view is null!");
        }
        return new ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (position < titles.length) {
            holder.titleView.setText(titles[position]);

            // For example, after two taps on row 3, click_count_3 is 2, so the row binds green
            // with "Opened 2 times".
            int clickCount = prefs.getInt("click_count_" + position, 0);
            boolean isChecked = clickCount > 0;

            Context context = holder.itemView.getContext();
            int lightGreen = ContextCompat.getColor(context, R.color.lightgreen);
            int lightGray = ContextCompat.getColor(context, R.color.lightgray);

            // Visibility follows the click count, but the checked state is overwritten below by
            // the saved boolean, which starts checked for an opened row. The listener is off while
            // binding, so neither call stores a state.
            holder.selectedBox.setOnCheckedChangeListener(null);
            holder.selectedBox.setChecked(isChecked);
            holder.selectedBox.setVisibility(isChecked ? View.VISIBLE : View.GONE);

            if (isChecked) {
                holder.itemView.setBackgroundColor(lightGreen);
                holder.statusView.setText("Opened " + clickCount + " times");
                holder.statusView.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setBackgroundColor(lightGray);
                holder.statusView.setVisibility(View.GONE);
            }

            boolean savedCheckState = prefs.getBoolean("item_" + position, isChecked);
            holder.selectedBox.setChecked(savedCheckState);
            holder.selectedBox.setOnCheckedChangeListener(holder::onRowCheckChanged);
        }
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, statusView;
        CheckBox selectedBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            statusView = itemView.findViewById(R.id.status);
            selectedBox = itemView.findViewById(R.id.selectedBox);

            // The size from Settings goes to the title only; the status line keeps its layout
            // size.
            Settings.getFontSizeAsync(itemView.getContext(), this::applyTextSize);

            itemView.setOnClickListener(this::onRowClicked);

            selectedBox.setOnCheckedChangeListener(this::onRowCheckChanged);
        }

        /**
         * A size of zero or less, or an exception while setting it, falls back to 16 sp.
         */
        private void applyTextSize(float fontSize) {
            try {
                if (fontSize > 0) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } catch (Exception e) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }

        /**
         * The listener fires before the count is stored. NO_POSITION, which a holder has while
         * removed or not yet laid out, is ignored.
         */
        private void onRowClicked(View view) {
            int pos = getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                if (clickListener != null) {
                    clickListener.onItemClick(pos);
                }

                // apply writes to disk in the background but updates the in-memory value at once,
                // so the rebind from notifyItemChanged reads the new count.
                int count = prefs.getInt("click_count_" + pos, 0) + 1;
                prefs.edit().putInt("click_count_" + pos, count).apply();
                notifyItemChanged(pos);
            }
        }

        /**
         * Stores a user toggle under item_ plus the position, for example item_3. Binding reads
         * this first and falls back to whether the row was ever opened.
         */
        private void onRowCheckChanged(CompoundButton buttonView, boolean isChecked) {
            int pos = getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                prefs.edit().putBoolean("item_" + pos, isChecked).apply();
            }
        }
    }
}
