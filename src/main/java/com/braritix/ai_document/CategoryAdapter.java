/*
 * Binds a list of categories to tiles in a RecyclerView: each tile shows the category's image and
 * name, and tapping it starts MainActivity with that category's name as the "category" extra. The
 * adapter keeps the list it was given and reads it when binding and when a tile is clicked.
 */
package com.braritix.ai_document;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows one tile per document category. Tapping a tile opens the document form (MainActivity)
 * with that category preselected under "category".
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied. Bind positions and click positions both index into it, so it
     * has to match what the RecyclerView was last told about.
     */
    private List<Category> categories;

    public CategoryAdapter(List<Category> categories) {
        this.categories = categories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the tile its layout params without adding
        // it to the parent, because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(categories.get(position));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView categoryImage;
        private TextView categoryName;

        ViewHolder(View itemView) {
            super(itemView);
            categoryImage = itemView.findViewById(R.id.categoryImage);
            categoryName = itemView.findViewById(R.id.categoryName);

            // The listener is set once when the holder is created, not on every bind, so reused
            // holders do not collect extra listeners.
            itemView.setOnClickListener(v -> {
                // The position is read at click time, so a recycled holder opens the category it
                // currently shows.
                Category category = categories.get(getAdapterPosition());
                Intent intent = new Intent(itemView.getContext(), MainActivity.class);
                // Only the category's name is sent, never its image, and the tests read the same
                // "category" key back from the started intent.
                intent.putExtra("category", category.name);
                itemView.getContext().startActivity(intent);
            });
        }

        void bind(Category category) {
            // imageRes is a drawable resource id, so it is passed to setImageResource and not
            // decoded here.
            categoryImage.setImageResource(category.imageRes);
            categoryName.setText(category.name);
        }
    }
}
