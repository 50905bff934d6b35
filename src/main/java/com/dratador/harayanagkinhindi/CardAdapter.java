/*
 * Shows one card per title in a RecyclerView, filling each card from the same index of the title,
 * subtitle and icon arrays. A tapped card's current adapter position goes to the
 * OnCardClickListener given at construction.
 */
package com.dratador.harayanagkinhindi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid cards built from three parallel arrays; a tap hands the card's index to the listener.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

    private final String[] titles;
    private final int[] icons;
    private final String[] subtitles;
    private final OnCardClickListener listener;

    public interface OnCardClickListener {
        void onCardClick(int index);
    }

    /**
     * The arrays are kept as given, not copied. subtitles and icons must be at least as long as
     * titles, because the count comes from titles alone while binding indexes all three arrays at
     * the same position.
     */
    public CardAdapter(String[] titles, int[] icons, String[] subtitles, OnCardClickListener listener) {
        this.titles = titles;
        this.icons = icons;
        this.subtitles = subtitles;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.titleView.setText(titles[position]);
        holder.subtitleView.setText(subtitles[position]);
        holder.iconView.setImageResource(icons[position]);
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView, subtitleView;
        final ImageView iconView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.card_title);
            subtitleView = itemView.findViewById(R.id.card_subtitle);
            iconView = itemView.findViewById(R.id.card_icon);
            itemView.setOnClickListener(this::onCardClicked);
        }

        private void onCardClicked(View view) {
            // getAdapterPosition is NO_POSITION while the holder is being removed or before the
            // adapter has laid it out; such a tap is dropped instead of passing -1 to the
            // listener.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onCardClick(position);
            }
        }
    }
}
