/*
 * Tests DocumentActivity under Robolectric. Text passed as DOCUMENT_TEXT is shown read-only,
 * becomes editable through the edit button, and keeps edit mode and committed edits across
 * recreation. It is then written as a PDF to the file a create-document picker returns. The PDF
 * checks read the saved bytes directly: they pull each drawn text run's font size, position and
 * string, and test them against a 595 by 842 point page with a 72-point right and bottom margin. A
 * cancelled picker must leave no file behind.
 */
package com.braritix.ai_document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DocumentActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static ActivityController<DocumentActivity> launch(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentActivity.class)
                .putExtra("DOCUMENT_TEXT", text);
        // setup() runs the activity to resumed, so the buttons and the content field are ready to
        // click and read.
        return Robolectric.buildActivity(DocumentActivity.class, intent).setup();
    }

    /** The text drawn in a saved PDF: "size x y text" per drawText, y from the page's top. */
    private static List<String> drawnText(File pdf) throws Exception {
        // ISO-8859-1 maps every byte to one char, so any byte in the file, not only text, survives
        // the decode and the regex sees the raw operators.
        String written = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        List<String> drawn = new ArrayList<>();
        // Finds runs written literally as "/F1 size Tf x y Td (text) Tj". PDF y counts up from the
        // page bottom, so 842 minus y gives the distance from the top: a run at y 770 sits 72
        // points down.
        Matcher m = Pattern.compile("/F1 (\\S+) Tf (\\S+) (\\S+) Td \\((.*)\\) Tj").matcher(written);
        while (m.find()) drawn.add(m.group(1) + " " + m.group(2) + " " + (842 - Float.parseFloat(m.group(3))) + " " + m.group(4));
        // Runs come back in file order, which is the order they were drawn.
        return drawn;
    }

    /** Taps save and answers the picker; returns the picker's request. */
    private static Intent save(DocumentActivity activity, int result, File file) {
        activity.findViewById(R.id.fabSave).performClick();
        // The save tap is expected to start a picker for a result. receiveResult answers it with
        // the given code and the file's URI as data, as the system picker would.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, result, new Intent().setData(Uri.fromFile(file)));
        return request;
    }

    /** A title and 40 one-line clauses: 18 fit the first page below the title, 20 each next one. */
    private static String longText() {
        // A title plus forty clauses. Eighteen fit under the title on page one and twenty on page
        // two, which leaves two for page three, hence the three pages asserted below.
        StringBuilder text = new StringBuilder("LEASE AGREEMENT");
        for (int i = 1; i <= 40; i++) text.append("\n\nClause ").append(i).append(" applies.");
        return text.toString();
    }

    @Test
    public void editedTextIsSavedAsPdf() throws Exception {
        ActivityController<DocumentActivity> controller = launch("NOTICE\n\nShort text.");
        DocumentActivity activity = controller.get();
        EditText content = activity.findViewById(R.id.etDocumentContent);
        assertEquals("NOTICE\n\nShort text.", content.getText().toString());
        // The content starts read-only, so it cannot take focus until Edit is tapped.
        assertFalse(content.isFocusable());
        Rect save = new Rect();
        Rect edit = new Rect();
        activity.findViewById(R.id.fabSave).getHitRect(save);
        activity.findViewById(R.id.fabEdit).getHitRect(edit);
        // The save button's hit rect must be non-empty and must not overlap the edit button's, so
        // both stay tappable.
        assertFalse("Save " + save + " under Edit " + edit, save.isEmpty() || Rect.intersects(save, edit));

        activity.findViewById(R.id.fabEdit).performClick();
        assertTrue(content.isFocusable());
        // Save is hidden while editing, so the uncommitted text cannot be saved.
        assertEquals(View.GONE, activity.findViewById(R.id.fabSave).getVisibility());
        content.setText(longText());
        // Rotating keeps edit mode and then the committed text.
        activity = controller.recreate().get();
        // Save is still hidden after recreation, which shows the edit mode was restored.
        assertEquals(View.GONE, activity.findViewById(R.id.fabSave).getVisibility());
        content = activity.findViewById(R.id.etDocumentContent);
        // The second Edit tap ends edit mode and commits the long text typed before the first
        // recreation.
        activity.findViewById(R.id.fabEdit).performClick();
        activity = controller.recreate().get();
        content = activity.findViewById(R.id.etDocumentContent);
        // After another recreation the field is read-only again and Save is back.
        assertFalse(content.isFocusable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fabSave).getVisibility());

        File pdf = new File(folder.getRoot(), "lease.pdf");
        Intent request = save(activity, Activity.RESULT_OK, pdf);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());
        assertEquals("application/pdf", request.getType());
        String written = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(written.startsWith("%PDF"));
        // The trailing space in "/Type /Page " keeps the page-tree "/Type /Pages" entry from being
        // counted, so only the three page objects count.
        assertEquals(3, written.split("/Type /Page ", -1).length - 1);
    }

    @Test
    public void pdfWrapsParagraphsListItemsAndLineBreaksWithinThePages() throws Exception {
        // Builds a 5000-word paragraph, a 300-word list item and a signature block split by single
        // newlines. Each part forces wrapping or page breaks.
        StringBuilder text = new StringBuilder("LEASE\n\nTerms");
        for (int i = 1; i <= 5000; i++) text.append(" w").append(i);
        text.append("\n\n- Item");
        for (int i = 1; i <= 300; i++) text.append(" v").append(i);
        text.append("\n\nSigned:\nJane Roe\nDate:");
        File pdf = new File(folder.getRoot(), "long.pdf");
        save(launch(text.toString()).get(), Activity.RESULT_OK, pdf);

        // Each run is measured again with a serif typeface at its own font size to get the drawn
        // width.
        Paint paint = new Paint();
        paint.setTypeface(Typeface.SERIF);
        int words = 0;
        List<String> drawn = drawnText(pdf);
        for (String line : drawn) {
            String[] item = line.split(" ", 4);
            paint.setTextSize(Float.parseFloat(item[0]));
            float x = Float.parseFloat(item[1]);
            float y = Float.parseFloat(item[2]);
            // The run must end within 72 points of the right edge. The 0.01 allows for float
            // rounding between the writer's measurement and this one.
            assertTrue(line, x + paint.measureText(item[3]) <= 595 - 72 + 0.01f);
            // Runs starting with "Generated by" may sit in the bottom margin. Every other run must
            // end above it.
            assertTrue(line, y <= 842 - 72 || item[3].startsWith("Generated by"));
            for (String word : item[3].split(" ")) if (word.matches("[wv]\\d+")) words++;
        }
        // 5000 w-words plus 300 v-words. The exact count shows wrapping and page breaks neither
        // dropped nor repeated a word.
        assertEquals(5300, words);
        // "Jane Roe" ends a run, so the single newline after "Signed:" starts a new line rather
        // than being joined into the text before it.
        assertTrue(drawn.stream().anyMatch(line -> line.endsWith(" Jane Roe")));
    }

    @Test
    public void cancelledPickerWritesNothing() {
        DocumentActivity activity = launch("NOTICE\n\nShort text.").get();
        File pdf = new File(folder.getRoot(), "none.pdf");
        save(activity, Activity.RESULT_CANCELED, pdf);
        // A RESULT_CANCELED answer must not create the file at all.
        assertFalse(pdf.exists());
    }
}
