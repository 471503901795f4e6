/*
 * Shows a list of question categories, one row each with the category name and a fixed chat icon.
 * Tapping a row opens a dialog that lists that category's question texts. Choosing a question
 * starts ChatActivity with the question text in the "prefilledQuestion" extra. The adapter reads
 * the category list passed to its constructor directly, so the caller must call the notify methods
 * after changing that list.
 */
package com.braritix.ai_document;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class QuestionCategoryAdapter extends RecyclerView.Adapter<QuestionCategoryAdapter.ViewHolder> {

    private List<QuestionCategory> categories;

    public QuestionCategoryAdapter(List<QuestionCategory> categories) {
        this.categories = categories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_question_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QuestionCategory category = categories.get(position);
        holder.bind(category);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Finds its two views once per row. The click listener is attached here, not in bind, so it
     * looks up the category by the row's current position when the row is tapped.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView categoryTitle;
        private ImageView categoryIcon;

        ViewHolder(View itemView) {
            super(itemView);
            categoryTitle = itemView.findViewById(R.id.categoryTitle);
            categoryIcon = itemView.findViewById(R.id.categoryIcon);

            itemView.setOnClickListener(v -> {
                // getAdapterPosition gives the position at click time, which stays correct after
                // rows are recycled for other categories.
                QuestionCategory category = categories.get(getAdapterPosition());
                showQuestionsDialog(category);
            });
        }

        void bind(QuestionCategory category) {
            categoryTitle.setText(category.name);
            categoryIcon.setImageResource(R.drawable.chat);
        }

        private void showQuestionsDialog(QuestionCategory category) {
            AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
            builder.setTitle(category.name);

            // Copies the question texts into an array in list order, so the index passed to the
            // item listener maps straight back to category.questions.
            String[] questions = new String[category.questions.size()];
            for (int i = 0; i < category.questions.size(); i++) {
                questions[i] = category.questions.get(i).text;
            }

            // Uses the row view's context to start ChatActivity, and choosing an item also closes
            // the dialog.
            builder.setItems(questions, (dialog, which) -> {
                String question = category.questions.get(which).text;
                Intent intent = new Intent(itemView.getContext(), ChatActivity.class);
                intent.putExtra("prefilledQuestion", question);
                itemView.getContext().startActivity(intent);
            });

            builder.setNegativeButton("Close", null);
            builder.show();
        }
    }
}
