/*
 * Shows text passed in under the "DOCUMENT_TEXT" extra, lets the user switch between a read-only
 * view and editing, and saves the text as an A4 PDF to a file the user picks. The edit button
 * copies the EditText's text into documentContent only when leaving edit mode. That committed text
 * drives both the saved state and the PDF. Save opens the system file picker, and onActivityResult
 * passes the chosen Uri to savePdfToUri. The PDF builder splits the text into paragraphs and draws
 * each with drawJustifiedParagraph or drawBulletPointParagraph, which return any text that did not
 * fit on the page. getParagraphHeight then advances y past what was drawn.
 */
package com.braritix.ai_document;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class DocumentActivity extends AppCompatActivity {

    // Define constants
    private static final int CREATE_FILE_REQUEST_CODE = 101;
    private static final float HEADER_FONT_SIZE = 22.0F;
    private static final float BODY_FONT_SIZE = 12.0F;
    private static final float FOOTER_FONT_SIZE = 10.0F;
    /**
     * Gap in points added below each paragraph on top of its measured height.
     */
    private static final int LINE_SPACING = 20;
    /**
     * Used as the left x of text, the title baseline, the top baseline on each new page, and the
     * space kept free at the page bottom.
     */
    private static final int MARGIN = 72; // 1 inch margin

    // UI and State Variables
    private EditText etDocumentContent;
    private FloatingActionButton fabEdit;
    private FloatingActionButton fabSave;
    /**
     * Decides what fabEdit does, and is saved under "IS_EDITING" so a recreated screen stays in
     * the same mode.
     */
    private boolean isEditing = false;
    /**
     * The last committed text: it is set from the intent or saved state and updated only when the
     * user leaves edit mode. The PDF and the saved state read only this field, so typing that is
     * not yet committed exists only in the EditText.
     */
    private String documentContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enable Edge-to-Edge: draw content behind system bars (status/navigation)
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        setContentView(R.layout.activity_document);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        etDocumentContent = findViewById(R.id.etDocumentContent);
        fabEdit = findViewById(R.id.fabEdit);
        fabSave = findViewById(R.id.fabSave);

        // The toolbar's back arrow closes the screen without saving anything.
        toolbar.setNavigationOnClickListener(v -> finish());

        // A recreated screen gets back the committed text and the mode from its saved state.
        documentContent = savedInstanceState != null
                ? savedInstanceState.getString("DOCUMENT_TEXT") : getIntent().getStringExtra("DOCUMENT_TEXT");
        etDocumentContent.setText(documentContent);
        // View mode is always applied first so that isEditing, focusability and button visibility
        // start out consistent; only a restored edit session then switches to edit mode.
        setViewMode();
        if (savedInstanceState != null && savedInstanceState.getBoolean("IS_EDITING")) setEditMode();

        fabEdit.setOnClickListener(v -> {
            if (isEditing) {
                // Leaving edit mode is the only point where the EditText's text becomes
                // documentContent.
                documentContent = etDocumentContent.getText().toString();
                setViewMode();
            } else {
                setEditMode();
            }
        });

        // Save can only be pressed in view mode, because setEditMode hides this button, so the PDF
        // never holds uncommitted edits.
        fabSave.setOnClickListener(v -> createPdfUsingStorageAccessFramework());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read in onCreate; this bundle carries documentContent, not the
        // EditText's current text.
        outState.putString("DOCUMENT_TEXT", documentContent);
        outState.putBoolean("IS_EDITING", isEditing);
    }

    private void setViewMode() {
        isEditing = false;
        // Once the EditText cannot take focus, it cannot be typed into.
        etDocumentContent.setFocusable(false);
        etDocumentContent.setFocusableInTouchMode(false);
        etDocumentContent.setCursorVisible(false);

        fabEdit.setVisibility(View.VISIBLE);
        fabSave.setVisibility(View.VISIBLE);
        fabEdit.setImageResource(R.drawable.baseline_create_24);
    }

    private void setEditMode() {
        isEditing = true;
        etDocumentContent.setFocusable(true);
        etDocumentContent.setFocusableInTouchMode(true);
        etDocumentContent.setCursorVisible(true);
        // Focus is requested after the view is made focusable, since requestFocus on a
        // non-focusable view has no effect.
        etDocumentContent.requestFocus();

        fabSave.setVisibility(View.GONE);
        // fabEdit stays visible while editing, and its icon switches to the done drawable.
        fabEdit.setImageResource(R.drawable.baseline_done_24);
    }

    private void createPdfUsingStorageAccessFramework() {
        // The yyyyMMdd_HHmmss pattern gives names that sort by creation time; this is only a
        // suggested title, which the user can change in the picker.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String fileName = "LegalDoc_" + timeStamp + ".pdf";

        // ACTION_CREATE_DOCUMENT lets the user choose where the file goes and returns a writable
        // Uri, so no storage permission is needed.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);

        startActivityForResult(intent, CREATE_FILE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without a Uri, ends here without writing anything.
        if (requestCode == CREATE_FILE_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            savePdfToUri(data.getData());
        }
    }

    private void savePdfToUri(Uri uri) {
        try {
            // The whole PDF is built in memory before the output stream is opened.
            PdfDocument document = createProfessionalPdfDocument();
            // Try-with-resources closes the stream before the document itself is closed.
            try (OutputStream fos = getContentResolver().openOutputStream(uri)) {
                document.writeTo(fos);
                Toast.makeText(this, "Document saved successfully!", Toast.LENGTH_LONG).show();
            }
            document.close();
        } catch (IOException e) {
            // A failure opening or writing the Uri is shown to the user instead of being thrown.
            Toast.makeText(this, "Error saving document: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A4 is 595 x 842 points, so the text column is 595 - 2*72 = 451 points wide. The title
     * baseline sits at y = 72 and body text starts at y = 112. Body baselines stay above the
     * bottom margin at y = 842 - 72 = 770.
     */
    private PdfDocument createProfessionalPdfDocument() {
        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create(); // A4 size
        // Paragraphs are separated by a blank line; a single newline stays inside its paragraph
        // and later forces a line break.
        String[] paragraphs = documentContent.split("\n\n");
        int currentPage = 0;
        int currentY = MARGIN;
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        // One Paint is reused for the title, body and footer, so each section must reset size,
        // bold and color before it draws.
        Paint paint = createDefaultPaint();
        // Passed as maxY, so the drawing methods stop before a baseline would go past it.
        float bottom = pageInfo.getPageHeight() - MARGIN;
        float columnWidth = pageInfo.getPageWidth() - (2 * MARGIN);

        String title = extractDocumentTitle(paragraphs);
        paint.setTextSize(HEADER_FONT_SIZE);
        paint.setFakeBoldText(true);
        paint.setColor(Color.BLUE);
        canvas.drawText(title, MARGIN, currentY, paint);
        currentY += 40;

        paint.setTextSize(BODY_FONT_SIZE);
        paint.setFakeBoldText(false);
        paint.setColor(Color.BLACK);

        for (String paragraph : paragraphs) {
            // Skips the paragraph used as the title so it is not drawn twice. Any other paragraph
            // whose trimmed text equals the title is skipped too, including a plain "LEGAL
            // DOCUMENT" line when the default title is in use.
            if (paragraph.trim().equals(title)) continue;

            // Checked before each paragraph; the lines of one that pass the bottom go on the next
            // page below. The page breaks once y passes 842 - 72 - 50 = 720.
            if (currentY > pageInfo.getPageHeight() - MARGIN - 50) {
                document.finishPage(page);
                currentPage++;
                page = document.startPage(pageInfo);
                canvas = page.getCanvas();
                currentY = MARGIN;
            }

            // List items are paragraphs starting with "- " or a number such as "3. ". Their text
            // wraps beside the dot, indented by the width of two spaces.
            float indent = 0;
            String rest;
            if (paragraph.trim().startsWith("- ") || paragraph.trim().matches("^\\d+\\.\\s.*")) {
                rest = drawBulletPointParagraph(canvas, paint, paragraph, MARGIN, currentY, columnWidth, bottom);
                indent = paint.measureText("  ");
                // The marker is stripped here so that the height below is measured on the same
                // text the bullet method drew.
                paragraph = paragraph.replaceFirst("^-\\s|^\\d+\\.\\s", "").trim();
            } else {
                rest = drawJustifiedParagraph(canvas, paint, paragraph, MARGIN, currentY, columnWidth, bottom);
            }
            // What did not fit above the bottom margin goes on at the top of a new page.
            while (!rest.isEmpty()) {
                document.finishPage(page);
                currentPage++;
                page = document.startPage(pageInfo);
                canvas = page.getCanvas();
                currentY = MARGIN;
                paragraph = rest;
                // Overflow pages continue the text at the same indent, with no new dot.
                rest = drawJustifiedParagraph(canvas, paint, paragraph, MARGIN + indent, currentY, columnWidth - indent, bottom);
            }
            // Measures the part drawn on this page as the drawing code wrapped it. A three-line
            // paragraph at 12 pt advances 3*14 + 20 = 62 points.
            currentY += getParagraphHeight(paint, paragraph, columnWidth - indent) + LINE_SPACING;
        }

        // The footer is drawn only once, on the last page, at y = 842 - 72 + 20 = 790: inside the
        // bottom margin and below the lowest possible body baseline at 770.
        paint.setTextSize(FOOTER_FONT_SIZE);
        paint.setColor(Color.GRAY);
        String footer = "Generated by Legal Generator App on " + new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(new Date());
        canvas.drawText(footer, MARGIN, pageInfo.getPageHeight() - MARGIN + 20, paint);
        // Only the last page is still open at this point; the caller writes and closes the
        // document.
        document.finishPage(page);
        return document;
    }

    /**
     * Serif, 12-point, black, anti-aliased text; the title and footer settings are applied on top
     * of this Paint later.
     */
    private Paint createDefaultPaint() {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(BODY_FONT_SIZE);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
        return paint;
    }

    private String extractDocumentTitle(String[] paragraphs) {
        if (paragraphs.length > 0) {
            String firstPara = paragraphs[0].trim();
            // A first paragraph counts as the title when upper-casing leaves it unchanged and it
            // is under 100 characters. "NON-DISCLOSURE AGREEMENT" qualifies, while "Lease
            // Agreement" falls back to the default. An empty first paragraph, as when the text
            // begins with a blank line, also passes and gives an empty title.
            if (firstPara.toUpperCase().equals(firstPara) && firstPara.length() < 100) {
                return firstPara;
            }
        }
        return "LEGAL DOCUMENT"; // Default title
    }

    /**
     * Greedy word wrap: every full line is justified; the last line and a line ended by a line
     * break are left-aligned. The first baseline is one line height below y. No baseline passes
     * maxY: the text left over is returned, and "" when all of it was drawn.
     */
    private String drawJustifiedParagraph(Canvas canvas, Paint paint, String text, float x, float y, float maxWidth, float maxY) {
        // A line break is a word of its own.
        String[] words = text.replace("\n", " \n ").split(" ");
        float currentLineWidth = 0;
        // Line height is the font size plus 2, so 14 points for 12-point body text;
        // getParagraphHeight uses the same value.
        float lineHeight = paint.getTextSize() + 2;
        float startY = y + lineHeight;
        StringBuilder currentLine = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            boolean lineBreak = word.equals("\n");
            float wordWidth = lineBreak ? 0 : paint.measureText(word + " ");
            // The test is strict, so a word that would exactly fill the line moves to the next
            // one; getParagraphHeight uses the same test, so both agree on the line count.
            // Consecutive spaces split into empty words, each of which still takes the width of
            // one space.
            if (!lineBreak && currentLineWidth + wordWidth < maxWidth) {
                currentLine.append(word).append(" ");
                currentLineWidth += wordWidth;
            } else {
                if (lineBreak) {
                    // A line ended by a break is drawn left-aligned, so a short line is not
                    // stretched across the column.
                    canvas.drawText(currentLine.toString().trim(), x, startY, paint);
                } else {
                    drawJustifiedLine(canvas, paint, currentLine.toString().trim(), x, startY, maxWidth, currentLineWidth);
                }
                startY += lineHeight;
                // The next baseline is checked after drawing, so no drawn line passes maxY. The
                // word that did not fit, at index i, starts the returned text; a line break at i
                // is skipped because it was just used.
                if (startY > maxY) {
                    // The replaceAll removes the spaces added around each break, so "a \n b" comes
                    // back as "a\nb" and splits the same way on the next page.
                    return TextUtils.join(" ", Arrays.copyOfRange(words, lineBreak ? i + 1 : i, words.length)).replaceAll(" ?\n ?", "\n");
                }
                // The word that overflowed starts the new line with its width already counted;
                // after a break the line starts empty at width 0.
                currentLine = new StringBuilder(lineBreak ? "" : word + " ");
                currentLineWidth = wordWidth;
            }
        }
        if (currentLine.length() > 0) {
            // The last line is drawn left-aligned.
            canvas.drawText(currentLine.toString().trim(), x, startY, paint);
        }
        return "";
    }

    private void drawJustifiedLine(Canvas canvas, Paint paint, String line, float x, float y, float maxWidth, float lineWidth) {
        String[] words = line.split(" ");
        // A single word has no gaps to widen, so it is drawn as is.
        if (words.length < 2) {
            canvas.drawText(line, x, y, paint);
            return;
        }
        // lineWidth already includes one space after each word, so only the leftover width is
        // spread: 4 words with 30 points left over gain 10 points in each of the 3 gaps.
        float totalSpaceToDistribute = maxWidth - lineWidth;
        float spaceBetweenWords = totalSpaceToDistribute / (words.length - 1);
        float currentX = x;
        for (int i = 0; i < words.length; i++) {
            canvas.drawText(words[i], currentX, y, paint);
            currentX += paint.measureText(words[i] + " ") + spaceBetweenWords;
        }
    }

    /**
     * Draws a radius-3 dot at the margin and the text wrapped beside it, indented by the width of
     * two spaces. Returns the text left over below maxY, as drawJustifiedParagraph does.
     */
    private String drawBulletPointParagraph(Canvas canvas, Paint paint, String text, float x, float y, float maxWidth, float maxY) {
        float lineHeight = paint.getTextSize() + 2;
        float bulletSize = 3;
        float indent = paint.measureText("  ");
        // At 12 points the dot's center is at x + 3 and y + 7 - 3 = y + 4, above the first
        // baseline at y + 14; it is drawn in the current body color.
        canvas.drawCircle(x + bulletSize, y + (lineHeight / 2) - bulletSize, bulletSize, paint);
        // The number of a numbered item is dropped, so both kinds of list item show the same dot.
        String textContent = text.replaceFirst("^-\\s|^\\d+\\.\\s", "").trim();
        return drawJustifiedParagraph(canvas, paint, textContent, x + indent, y, maxWidth - indent, maxY);
    }

    private int getParagraphHeight(Paint paint, String text, float maxWidth) {
        // An empty paragraph adds no height here, though the caller still adds LINE_SPACING.
        if (TextUtils.isEmpty(text)) return 0;
        String[] words = text.replace("\n", " \n ").split(" ");
        float currentLineWidth = 0;
        // Mirrors the wrapping in drawJustifiedParagraph: it starts at one line and adds one for
        // each break or overflow. So "a\nb" counts as 2 lines, which is 28 points for 12-point
        // text.
        int lineCount = 1;
        float lineHeight = paint.getTextSize() + 2;
        for (String word : words) {
            boolean lineBreak = word.equals("\n");
            float wordWidth = lineBreak ? 0 : paint.measureText(word + " ");
            if (!lineBreak && currentLineWidth + wordWidth < maxWidth) {
                currentLineWidth += wordWidth;
            } else {
                lineCount++;
                currentLineWidth = wordWidth;
            }
        }
        return (int) (lineCount * lineHeight);
    }
}
