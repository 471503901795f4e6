/*
 * Shows a fixed set of thirty document categories as a two-column grid, each entry a title paired
 * with a drawable resource. All of the work happens in onCreate. It switches the window to
 * edge-to-edge, inflates the layout, builds the list in display order and hands it to a
 * CategoryAdapter, which the RecyclerView draws.
 */
package com.braritix.ai_document;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AllCategoriesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run first, because AppCompatActivity sets up its delegate and theme here and
        // the framework aborts the launch if the super call is skipped.
        super.onCreate(savedInstanceState);

        // Passing false lets content draw behind the status and navigation bars, so any inset
        // padding has to come from the layout, since onCreate applies none.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // This must come before findViewById, which would otherwise return null and make
        // setLayoutManager throw.
        setContentView(R.layout.activity_all_categories);

        RecyclerView recyclerView = findViewById(R.id.categoriesRecyclerView);
        // The span count is 2 and the orientation is vertical, so item i lands in row i / 2 and
        // column i % 2; e.g. Agriculture at index 13 sits in row 6, right column, and the thirty
        // entries fill fifteen rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // Create comprehensive list of categories with icons
        List<Category> allCategories = new ArrayList<>();
        allCategories.add(new Category("Business Contracts", R.drawable.business));
        allCategories.add(new Category("Real Estate", R.drawable.realestate));
        allCategories.add(new Category("Employment", R.drawable.employement));
        allCategories.add(new Category("Intellectual Property", R.drawable.intellectual));
        allCategories.add(new Category("Financial Agreements", R.drawable.financial));
        allCategories.add(new Category("Personal and Family", R.drawable.personal));
        allCategories.add(new Category("Online/Digital", R.drawable.online));
        allCategories.add(new Category("Specialized Business", R.drawable.specialb));
        allCategories.add(new Category("Industry-Specific", R.drawable.industry));
        allCategories.add(new Category("Legal Notices", R.drawable.legal));
        allCategories.add(new Category("Government Compliance", R.drawable.government));
        allCategories.add(new Category("Education", R.drawable.education));
        allCategories.add(new Category("Transportation", R.drawable.car));
        allCategories.add(new Category("Agriculture", R.drawable.agri));
        allCategories.add(new Category("Technology", R.drawable.tech));
        allCategories.add(new Category("Media and Entertainment", R.drawable.media));
        allCategories.add(new Category("Nonprofit", R.drawable.donate));
        allCategories.add(new Category("Immigration", R.drawable.family));
        allCategories.add(new Category("Insurance", R.drawable.insurance));
        allCategories.add(new Category("E-commerce", R.drawable.commerce));
        allCategories.add(new Category("Personal Injury", R.drawable.bed));
        allCategories.add(new Category("Family Law", R.drawable.fam));
        allCategories.add(new Category("Consumer Protection", R.drawable.consumer));
        allCategories.add(new Category("Healthcare", R.drawable.health));
        // This reuses the Industry-Specific icon, so two tiles share a picture and only their
        // titles tell them apart.
        allCategories.add(new Category("Manufacturing", R.drawable.industry));
        allCategories.add(new Category("Energy", R.drawable.energy));
        allCategories.add(new Category("Environmental", R.drawable.environment));
        allCategories.add(new Category("Sports", R.drawable.sport));
        allCategories.add(new Category("Hospitality", R.drawable.bell));
        allCategories.add(new Category("Automotive", R.drawable.auto));

        // The list lives only in this local variable and the adapter, and it is rebuilt from
        // scratch each time onCreate runs.
        CategoryAdapter adapter = new CategoryAdapter(allCategories);
        recyclerView.setAdapter(adapter);
    }
}
