/*
 * Shows pairs of title and subtitle strings as rows, one row for each index present in both
 * arrays. Null arrays become empty, and each holder sets both text views to the saved font size
 * when it is created.
 */
package com.dratador.harayanagkinhindi;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class NewAdapter extends RecyclerView.Adapter<NewAdapter.ViewHolder> {

    private final String[] titles;
    private final String[] subtitles;

    public NewAdapter(String[] titles, String[] subtitles) {
        this.titles = titles == null ? new String[0] : titles;
        this.subtitles = subtitles == null ? new String[0] : subtitles;
    }

    /**
     * For example, 5 titles and 3 subtitles give 3 rows, and titles 4 and 5 never show.
     */
    @Override
    public int getItemCount() {
        // Safety: return minimum size to avoid crash if arrays differ
        return Math.min(titles.length, subtitles.length);
    }

    @NonNull
    @Override
    public NewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_new, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NewAdapter.ViewHolder holder, int position) {
        // A position past either array leaves the row's earlier text in place.
        if (position < titles.length && position < subtitles.length) {
            holder.titleView.setText(titles[position]);
            holder.subtitleView.setText(subtitles[position]);
        }
    }

    /**
     * Static, so holders keep no reference to the adapter and need only their two views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView, subtitleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle);

            // Apply the saved font size
            Settings.getFontSizeAsync(itemView.getContext(), this::applyTextSize);
        }

        /**
         * The title and subtitle always get the same size. A size of zero or less, or an
         * exception, falls back to 16 sp for both.
         */
        private void applyTextSize(float fontSize) {
            try {
                if (fontSize > 0) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } catch (Exception e) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
    }
}
