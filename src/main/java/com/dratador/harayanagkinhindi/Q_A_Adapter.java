/*
 * Binds each question and note to an inflated single_question_card. Null fields show as empty
 * text, and literal backslash-n sequences in notes become line breaks. Each new view holder asks
 * Settings for the stored font size and applies it to both text views, falling back to 16 sp.
 */
package com.dratador.harayanagkinhindi;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class Q_A_Adapter extends RecyclerView.Adapter<Q_A_Adapter.QuestionViewHolder> {

    private final List<Q_A_Item> items;

    public Q_A_Adapter(List<Q_A_Item> items) {
        // Avoid null field surprises
        this.items = items != null ? items : Collections.emptyList();
    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_question_card, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {
        // A position past the end is skipped, which leaves whatever text the recycled holder had.
        if (position >= items.size()) return;
        Q_A_Item questionItem = items.get(position);
        if (questionItem != null) {

            // Guard nulls from API
            String questionText = questionItem.getQuestion() != null ? questionItem.getQuestion() : "";
            holder.questionView.setText(questionText);

            String noteText = questionItem.getNote() != null ?
                    questionItem.getNote().replace("\\n", "\n") : "";
            holder.noteView.setText(noteText);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView questionView;
        TextView noteView;

        public QuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            questionView = itemView.findViewById(R.id.question);
            noteView = itemView.findViewById(R.id.note);

            // Load font size and apply to both question and note
            Settings.getFontSizeAsync(itemView.getContext(), this::applyTextSize);
        }

        /**
         * Sizes are in sp so they scale with the user's font setting. A size of zero or less uses
         * 16 sp, as does any exception while setting it.
         */
        private void applyTextSize(float fontSize) {
            try {
                if (fontSize > 0f) {
                    questionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                    noteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                } else {
                    // Fallback to default size if invalid
                    questionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                    noteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                }
            } catch (Exception e) {
                questionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                noteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            }
        }
    }
}
