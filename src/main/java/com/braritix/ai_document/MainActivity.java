/*
 * Builds a document form whose input fields are chosen at runtime from a generated reply, then
 * turns the filled-in values into the document text and opens DocumentActivity with it. Picking a
 * category loads a matching string-array resource into docTypeSpinner. Picking a document type
 * sends a field-request prompt through Hug.generateDocument on a background task, parses the JSON
 * array in the reply into InputField records, and builds one view per record, tagged with its key.
 * The generate button first checks BillingManager, then collects the tagged values into a JSON
 * object and runs a second prompt through GenerateDocTask. Both background steps share one
 * progress dialog.
 */
package com.braritix.ai_document;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * categorySpinner drives docTypeSpinner: each category selection replaces docTypeSpinner's
     * adapter, and each document type selection rebuilds the generated fields.
     */
    private Spinner categorySpinner, docTypeSpinner;
    /**
     * Holds only generated field views, and generateDocument reads the form values back from its
     * children by their tags.
     */
    private LinearLayout dynamicFieldsContainer;
    /**
     * Shared by field loading and document generation; each sets its own message before showing it
     * and dismisses it in onPostExecute.
     */
    private ProgressDialog progressDialog;
    private BillingManager billingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_main);

        // All four callbacks are empty, so this screen reacts to billing only when the generate
        // button asks isPremium and canGenerateFreeDoc.
        billingManager = new BillingManager(this, new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingSetupComplete() {
            }

            @Override
            public void onPurchaseSuccess() {
            }

            @Override
            public void onPurchaseFailed() {
            }

            @Override
            public void onSubscriptionRestored() {
            }
        });

        // Initialize UI components
        categorySpinner = findViewById(R.id.categorySpinner);
        docTypeSpinner = findViewById(R.id.docTypeSpinner);
        dynamicFieldsContainer = findViewById(R.id.dynamicFieldsContainer);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading document fields...");
        // Not cancelable, so the back key cannot close the dialog while a background request is
        // running.
        progressDialog.setCancelable(false);

        // Setup category spinner
        ArrayAdapter<CharSequence> categoryAdapter = ArrayAdapter.createFromResource(
                this, R.array.doc_categories, android.R.layout.simple_spinner_item);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoryAdapter);

        // Check for preselected category and document type
        String selectedCategory = getIntent().getStringExtra("category");
        String selectedDocType = getIntent().getStringExtra("docType");

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String category = parent.getItemAtPosition(position).toString();
                // Setting a new adapter on docTypeSpinner fires its item listener, which is what
                // loads the fields for the first type in the list.
                updateDocumentTypes(category);
                // Set document type after spinner updates if we have one to select
                if (selectedDocType != null) {
                    setDocTypeSelection(selectedDocType);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        docTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String docType = parent.getItemAtPosition(position).toString();
                // The category is read from categorySpinner at the moment of selection, so the
                // fields always match the pair currently shown.
                String category = categorySpinner.getSelectedItem().toString();
                generateDynamicFields(category, docType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // getCategoryPosition falls back to 0 when the extra matches no entry, so an unknown
        // category still selects the first one.
        if (selectedCategory != null) {
            int position = getCategoryPosition(selectedCategory);
            categorySpinner.setSelection(position);
        } else {
            // Force initial document type load if no selection
            categorySpinner.setSelection(0);
        }

        // Generate button click
        findViewById(R.id.generateButton).setOnClickListener(v -> {
            // Premium users skip the quota entirely; other users are counted before generation
            // starts, and are sent to the subscription dialog once canGenerateFreeDoc returns
            // false.
            if (!billingManager.isPremium()) {
                if (!billingManager.canGenerateFreeDoc()) {
                    billingManager.showSubscriptionDialog(this);
                    return;
                }
                billingManager.incrementFreeDocUsage();
            }

            String docType = docTypeSpinner.getSelectedItem().toString();
            generateDocument(docType);
        });
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing would leak its window, and the running task's dismiss would then
        // fail, when the screen is recreated (for example on rotation).
        progressDialog.dismiss();
        super.onDestroy();
    }

    private void setDocTypeSelection(String docType) {
        // The runnable is posted to the main thread's queue, so it runs after the adapter swap in
        // updateDocumentTypes. It matches the type by exact, case-sensitive text, and does nothing
        // if no entry matches.
        new Handler().postDelayed(() -> {
            if (docTypeSpinner.getAdapter() != null) {
                for (int i = 0; i < docTypeSpinner.getAdapter().getCount(); i++) {
                    if (docTypeSpinner.getAdapter().getItem(i).toString().equals(docType)) {
                        docTypeSpinner.setSelection(i);
                        // Directly trigger field generation after setting selection
                        String category = categorySpinner.getSelectedItem().toString();
                        // Fields are requested here explicitly for the matched type instead of
                        // relying only on the spinner listener.
                        generateDynamicFields(category, docType);
                        getIntent().removeExtra("docType");
                        break;
                    }
                }
            }
        }, 100); // Small delay to ensure spinner adapter is ready
    }

    /**
     * Matches without regard to case and returns 0 when nothing matches, so the result is always a
     * valid position as long as the adapter is not empty.
     */
    private int getCategoryPosition(String category) {
        ArrayAdapter<CharSequence> adapter = (ArrayAdapter<CharSequence>) categorySpinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).toString().equalsIgnoreCase(category)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Derives the resource name from the category label: lower-cased, with spaces, slashes and
     * hyphens turned into underscores and "_docs" appended. For example, "Real Estate" becomes
     * "real_estate_docs".
     */
    private void updateDocumentTypes(String category) {
        // Generate proper resource ID format
        int arrayResourceId = getResources().getIdentifier(
                category.toLowerCase()
                        .replace(" ", "_")
                        .replace("/", "_")
                        .replace("-", "_") + "_docs",  // Handle slashes and hyphens
                "array",
                getPackageName()
        );

        // getIdentifier returns 0 when no array resource has that name.
        if (arrayResourceId != 0) {  // Only update if resource exists
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                    this,
                    arrayResourceId,
                    android.R.layout.simple_spinner_item
            );
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            docTypeSpinner.setAdapter(adapter);
            // Made visible again because an earlier category with no list may have hidden the
            // spinner.
            docTypeSpinner.setVisibility(View.VISIBLE);
        } else {
            // Hide the document type spinner if no list exists for this category
            docTypeSpinner.setVisibility(View.GONE);
        }
    }

    private void showDatePicker(TextInputEditText editText) {
        // The picker opens on today's date from the device's default calendar.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // DatePickerDialog reports months counting from 0, hence the +1 in the listener; month
        // index 0 and day 9 give "1/9/" followed by the year.
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                (view, selectedYear, selectedMonth, selectedDay) -> {
                    // Format the date (M/D/YYYY)
                    String selectedDate = (selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear;
                    editText.setText(selectedDate);
                },
                year, month, day
        );
        datePickerDialog.show();
    }

    /**
     * Requests the field list for one category and type pair, then either rebuilds the form or
     * shows a toast. Each call starts a new task, even if an earlier one is still running.
     */
    private void generateDynamicFields(String category, String docType) {
        progressDialog.setMessage("Loading document fields...");
        // Shown on the main thread before the task starts, and dismissed in onPostExecute whatever
        // the outcome.
        progressDialog.show();

        // execute(category, docType) passes the values in this order, so params[0] is the category
        // and params[1] is the document type.
        new AsyncTask<String, Void, FieldGenerationResult>() {
            @Override
            protected FieldGenerationResult doInBackground(String... params) {
                String category = params[0];
                String docType = params[1];

                try {
                    String prompt = buildFieldGenerationPrompt(category, docType);
                    // Hug.generateDocument blocks until it returns, which is why it runs in
                    // doInBackground and not on the main thread.
                    String response = Hug.generateDocument(prompt);
                    // A reply with no parsable array throws JSONException, which reaches the
                    // general catch below and becomes an "error" result.
                    return new FieldGenerationResult(parseFieldsFromResponse(response));
                } catch (SocketTimeoutException e) {
                    Log.e("FieldGeneration", "Timeout generating fields", e);
                    return new FieldGenerationResult("timeout", "Connection timeout. Please check your internet.");
                } catch (Exception e) {
                    Log.e("FieldGeneration", "Error generating fields", e);
                    return new FieldGenerationResult("error", e.getMessage());
                }
            }

            @Override
            protected void onPostExecute(FieldGenerationResult result) {
                progressDialog.dismiss();
                // An empty field list counts as a failure, just like an error result.
                if (result.fields != null && !result.fields.isEmpty()) {
                    updateFormFields(result.fields);
                } else {
                    String errorMessage;
                    if ("timeout".equals(result.error)) {
                        errorMessage = "Connection timeout. Please check your internet and try again.";
                    } else {
                        // details comes from getMessage, which can be null; an empty list also
                        // leaves it null, and then only the generic line is shown.
                        errorMessage = "Failed to generate fields for this document";
                        if (result.details != null) {
                            errorMessage += "\nError: " + result.details;
                        }
                    }
                    Toast.makeText(MainActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    Log.e("FieldGeneration", errorMessage);
                }
            }
        }.execute(category, docType);
    }

    /**
     * Carries either a parsed field list or an error code ("timeout" or "error") with its details.
     * The constructor used decides which fields are set; the others stay null.
     */
    private static class FieldGenerationResult {
        List<InputField> fields;
        String error;
        String details;

        FieldGenerationResult(List<InputField> fields) {
            this.fields = fields;
        }

        FieldGenerationResult(String error, String details) {
            this.error = error;
            this.details = details;
        }
    }

    /**
     * The keys requested here (type, label, key, default_value, options) and the four type names
     * are exactly the ones read by parseFieldsFromJson and updateFormFields.
     */
    private String buildFieldGenerationPrompt(String category, String docType) {
        return "You are a legal document expert. Analyze the following document type and return ONLY the most essential input fields in JSON format (maximum 8 fields if necessary but prefer lower):\n\n" +
                "Document Category: " + category + "\n" +
                "Document Type: " + docType + "\n\n" +
                "RESPONSE FORMAT REQUIREMENTS:\n" +
                "1. Return a JSON array of field objects\n" +
                "2. Each field object must have:\n" +
                "   - type (text, multiline, date, select)\n" +
                "   - label (human-readable field name)\n" +
                "   - key (machine-readable identifier)\n" +
                "   - default_value (optional)\n" +
                "   - options (comma-separated for select fields)\n" +
                "3. Include ALL fields needed to generate this document\n" +
                "4. DO NOT include any explanatory text - ONLY the JSON array\n\n" +
                "EXAMPLE RESPONSE:\n" +
                "[{\"type\":\"text\",\"label\":\"Company Name\",\"key\":\"company_name\"},{\"type\":\"date\",\"label\":\"Agreement Date\",\"key\":\"agreement_date\"}]";
    }

    /**
     * Accepts either a bare JSON array or text that contains one. It throws JSONException when no
     * bracket pair is found or when the array does not parse.
     */
    private List<InputField> parseFieldsFromResponse(String response) throws JSONException {
        // Clean response and extract JSON array
        String cleanedText = response.replaceAll("^```json|```$", "").trim();

        // Check if response is already pure JSON
        if (cleanedText.startsWith("[") && cleanedText.endsWith("]")) {
            JSONArray fieldsArray = new JSONArray(cleanedText);
            return parseFieldsFromJson(fieldsArray);
        }

        // Try to extract JSON from text response
        int start = cleanedText.indexOf('[');
        int end = cleanedText.lastIndexOf(']');

        if (start >= 0 && end > start) {
            String jsonPart = cleanedText.substring(start, end + 1);
            JSONArray fieldsArray = new JSONArray(jsonPart);
            return parseFieldsFromJson(fieldsArray);
        }

        throw new JSONException("Could not parse valid fields from response");
    }

    /**
     * type, label and key are required, and getString throws if any of them is missing.
     * default_value and options fall back to "".
     */
    private List<InputField> parseFieldsFromJson(JSONArray fieldsArray) throws JSONException {
        List<InputField> fields = new ArrayList<>();
        for (int i = 0; i < fieldsArray.length(); i++) {
            JSONObject fieldObj = fieldsArray.getJSONObject(i);
            fields.add(new InputField(
                    fieldObj.getString("type"),
                    fieldObj.getString("label"),
                    fieldObj.getString("key"),
                    fieldObj.optString("default_value", ""),
                    fieldObj.optString("options", "")
            ));
        }
        return fields;
    }

    private void updateFormFields(List<InputField> fields) {
        // Cleared first so that fields from the previously selected document type do not stay in
        // the form.
        dynamicFieldsContainer.removeAllViews();

        for (InputField field : fields) {
            // Type names must match exactly, in lower case; a field with any other type gets no
            // view and is silently dropped.
            switch (field.type) {
                case "text":
                    addTextField(field);
                    break;
                case "multiline":
                    addMultilineField(field);
                    break;
                case "date":
                    addDateField(field);
                    break;
                case "select":
                    addSelectField(field);
                    break;
            }
        }
    }

    /**
     * Builds an outlined Material text box whose EditText carries the field key as its tag, which
     * is how generateDocument finds the value later.
     */
    private void addTextField(InputField field) {
        TextInputLayout inputLayout = new TextInputLayout(
                this,
                null,
                com.google.android.material.R.style.Widget_Material3_TextInputLayout_OutlinedBox
        );
        TextInputEditText editText = new TextInputEditText(inputLayout.getContext());

        inputLayout.setHint(field.label);
        inputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);

        editText.setTag(field.key);
        if (!field.defaultValue.isEmpty()) {
            editText.setText(field.defaultValue);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so this gap is 8 px above and below, not 8 dp.
        params.setMargins(0, 8, 0, 8);
        inputLayout.setLayoutParams(params);

        inputLayout.addView(editText);
        dynamicFieldsContainer.addView(inputLayout);
    }

    /**
     * Builds a drop-down whose suggestions are the comma-separated options. AutoCompleteTextView
     * is an EditText, so generateDocument collects its text like any other field.
     */
    private void addSelectField(InputField field) {
        TextInputLayout inputLayout = new TextInputLayout(
                this,
                null,
                com.google.android.material.R.style.Widget_Material3_TextInputLayout_OutlinedBox
        );
        AutoCompleteTextView autoComplete = new AutoCompleteTextView(inputLayout.getContext());

        inputLayout.setHint(field.label);
        inputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);

        autoComplete.setTag(field.key);
        // The split does not trim, so "Yes, No" gives "Yes" and " No" (with a leading space), and
        // an empty options string gives one empty entry.
        String[] options = field.options.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_dropdown_item_1line,
                options
        );
        autoComplete.setAdapter(adapter);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 8, 0, 8);
        inputLayout.setLayoutParams(params);

        inputLayout.addView(autoComplete);
        dynamicFieldsContainer.addView(inputLayout);
    }

    /**
     * Uses the default TextInputLayout style, sets no layout params and ignores defaultValue,
     * unlike addTextField.
     */
    private void addMultilineField(InputField field) {
        TextInputLayout inputLayout = new TextInputLayout(this);
        TextInputEditText editText = new TextInputEditText(this);

        inputLayout.setHint(field.label);

        editText.setTag(field.key);
        editText.setSingleLine(false);
        // Three visible lines; setSingleLine(false) above lets the text wrap and accept line
        // breaks.
        editText.setLines(3);

        inputLayout.addView(editText);
        dynamicFieldsContainer.addView(inputLayout);
    }

    private void addDateField(InputField field) {
        TextInputLayout inputLayout = new TextInputLayout(this);
        TextInputEditText editText = new TextInputEditText(this);

        inputLayout.setHint(field.label);

        editText.setTag(field.key);
        // Without focus the keyboard never opens, but clicks are still delivered, so tapping the
        // field opens the date picker and the only way to enter text is through it.
        editText.setFocusable(false);
        editText.setOnClickListener(v -> showDatePicker(editText));

        inputLayout.addView(editText);
        dynamicFieldsContainer.addView(inputLayout);
    }

    /**
     * Reads every tagged field in dynamicFieldsContainer into a JSON object keyed by tag, builds
     * the document prompt and starts GenerateDocTask. JSON failures are reported in a toast and no
     * task is started.
     */
    private void generateDocument(String docType) {
        try {
            String selectedCategory = categorySpinner.getSelectedItem().toString();

            // Collect field values
            JSONObject fieldValues = new JSONObject();
            for (int i = 0; i < dynamicFieldsContainer.getChildCount(); i++) {
                View child = dynamicFieldsContainer.getChildAt(i);

                // Handle fields wrapped in a TextInputLayout
                if (child instanceof TextInputLayout) {
                    TextInputLayout inputLayout = (TextInputLayout) child;
                    EditText editText = inputLayout.getEditText();

                    if (editText != null && editText.getTag() != null) {
                        String key = editText.getTag().toString();
                        String value = editText.getText().toString();
                        // If two fields share a key, put overwrites the earlier value, so the
                        // later field in the container wins.
                        fieldValues.put(key, value);
                    }
                }

                // Handle other containers holding edit texts
                else if (child instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) child;
                    for (int j = 0; j < group.getChildCount(); j++) {
                        View fieldView = group.getChildAt(j);
                        if (fieldView instanceof EditText) {
                            EditText editText = (EditText) fieldView;
                            if (editText.getTag() != null) {
                                String key = editText.getTag().toString();
                                String value = editText.getText().toString();
                                fieldValues.put(key, value);
                            }
                        }
                    }
                }
            }

            // Build prompt for document generation
            String prompt = buildDocumentPrompt(docType, selectedCategory, fieldValues);
            new GenerateDocTask().execute(prompt);
        } catch (JSONException e) {
            Log.e("GenerateDocument", "Error preparing request", e);
            Toast.makeText(this, "Error preparing request: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a prompt with the type, the category and one line per non-blank field value, followed
     * by fixed formatting rules.
     */
    private String buildDocumentPrompt(String docType, String category, JSONObject fields) throws JSONException {
        StringBuilder prompt = new StringBuilder();
        prompt.append("Generate a professional ").append(docType).append(" document with these exact specifications:\n\n");

        // Document metadata
        prompt.append("DOCUMENT TYPE: ").append(docType).append("\n");
        prompt.append("CATEGORY: ").append(category).append("\n\n");

        // User-provided details
        prompt.append("USER-PROVIDED DETAILS (MUST USE THESE EXACT VALUES):\n");
        Iterator<String> keys = fields.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = fields.getString(key);
            // Blank or whitespace-only values are left out, so fields the user did not fill in
            // never reach the prompt.
            if (!value.trim().isEmpty()) {
                // Format key for human readability
                String humanKey = key.replace('_', ' ');
                // Underscores become spaces and only the first letter is capitalised:
                // "agreement_date" becomes "Agreement date".
                humanKey = humanKey.substring(0, 1).toUpperCase() + humanKey.substring(1);
                prompt.append("- ").append(humanKey).append(": ").append(value).append("\n");
            }
        }

        // Requirements
        prompt.append("\nSTRICT DOCUMENT REQUIREMENTS:\n");
        prompt.append("1. MUST replace all placeholders with provided values\n");
        prompt.append("2. MUST use exact user-provided values without modification\n");
        prompt.append("3. MUST NOT use any [BRACKETED_PLACEHOLDERS] in final document\n");
        prompt.append("4. Format as complete, ready-to-sign legal document\n");
        prompt.append("5. Include all standard clauses for this document type\n");
        prompt.append("6. Begin with document title in ALL CAPS\n");
        prompt.append("7. End with proper signature blocks\n");
        prompt.append("8. NEVER include 'sample', 'example' or disclaimers");

        return prompt.toString();
    }

    /**
     * Runs the document prompt on a worker thread. On success it opens DocumentActivity with the
     * text; on failure it offers a retry dialog, or shows a toast when the reply is empty.
     */
    private class GenerateDocTask extends AsyncTask<String, Void, String> {
        /**
         * Set in doInBackground and read in onPostExecute. AsyncTask makes writes on the worker
         * visible to onPostExecute, so these fields need no extra locking.
         */
        private Exception exception;
        private String errorMessage;

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Generating your document...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                return Hug.generateDocument(params[0]);
            } catch (SocketTimeoutException e) {
                exception = e;
                errorMessage = "Connection timeout. Please check your internet and try again.";
                return null;
            } catch (IOException e) {
                exception = e;
                errorMessage = "Network error: " + e.getMessage();
                return null;
            } catch (Exception e) {
                exception = e;
                errorMessage = "Unexpected error: " + e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();

            // Any exception takes this branch, even though result is null; only a call that
            // returns normally reaches the empty-result check below.
            if (exception != null) {
                Log.e("GenerateDocument", "Error generating document", exception);
                // A screen destroyed meanwhile has no window left to show a dialog in.
                if (isDestroyed()) return;

                // Show user-friendly error message
                runOnUiThread(() -> {
                    // Retry calls generateDocument directly with the current form, so it does not
                    // go through the billing check in the button handler again.
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle("Generation Error")
                            .setMessage(errorMessage != null ? errorMessage :
                                    "Failed to generate document. Please try again.")
                            .setPositiveButton("Retry", (dialog, which) -> {
                                // Retry the generation
                                String docType = docTypeSpinner.getSelectedItem().toString();
                                generateDocument(docType);
                            })
                            .setNegativeButton("Cancel", null)
                            .show();
                });
                return;
            }

            // A normal return that is null or empty ends in a toast, and DocumentActivity is not
            // opened.
            if (result != null && !result.isEmpty()) {
                Intent intent = new Intent(MainActivity.this, DocumentActivity.class);
                intent.putExtra("DOCUMENT_TEXT", result);
                startActivity(intent);
            } else {
                Toast.makeText(MainActivity.this, "Failed to generate document. Empty response received.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * One parsed field description. The shorter constructors fill the missing defaultValue and
     * options with "", and parseFieldsFromJson uses the five-argument form.
     */
    private static class InputField {
        String type;
        String label;
        String key;
        String defaultValue;
        String options; // For select fields (comma-separated)

        // Constructor without default value or options
        public InputField(String type, String label, String key) {
            this(type, label, key, "");
        }

        // Constructor for default values
        public InputField(String type, String label, String key, String defaultValue) {
            this(type, label, key, defaultValue, "");
        }

        // Full constructor for all field types
        public InputField(String type, String label, String key, String defaultValue, String options) {
            this.type = type;
            this.label = label;
            this.key = key;
            this.defaultValue = defaultValue;
            this.options = options;
        }
    }
}
