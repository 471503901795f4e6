package com.braritix.ai_document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DocumentActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private DocumentActivity start(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentActivity.class)
                .putExtra("DOCUMENT_TEXT", text);
        return Robolectric.buildActivity(DocumentActivity.class, intent).setup().get();
    }

    /** Taps save and answers the picker; returns the picker's request. */
    private static Intent save(DocumentActivity activity, int result, File file) {
        activity.findViewById(R.id.fabSave).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, result, new Intent().setData(Uri.fromFile(file)));
        return request;
    }

    /** A title and 40 one-line clauses: 18 fit the first page below the title, 20 each next one. */
    private static String longText() {
        StringBuilder text = new StringBuilder("LEASE AGREEMENT");
        for (int i = 1; i <= 40; i++) text.append("\n\nClause ").append(i).append(" applies.");
        return text.toString();
    }

    @Test
    public void editedTextIsSavedAsPdf() throws Exception {
        DocumentActivity activity = start("NOTICE\n\nShort text.");
        EditText content = activity.findViewById(R.id.etDocumentContent);
        assertEquals("NOTICE\n\nShort text.", content.getText().toString());
        assertFalse(content.isFocusable());
        Rect save = new Rect();
        Rect edit = new Rect();
        activity.findViewById(R.id.fabSave).getHitRect(save);
        activity.findViewById(R.id.fabEdit).getHitRect(edit);
        assertFalse("Save " + save + " under Edit " + edit, save.isEmpty() || Rect.intersects(save, edit));

        activity.findViewById(R.id.fabEdit).performClick();
        assertTrue(content.isFocusable());
        assertEquals(View.GONE, activity.findViewById(R.id.fabSave).getVisibility());
        content.setText(longText());
        activity.findViewById(R.id.fabEdit).performClick();
        assertFalse(content.isFocusable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fabSave).getVisibility());

        File pdf = new File(folder.getRoot(), "lease.pdf");
        Intent request = save(activity, Activity.RESULT_OK, pdf);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());
        assertEquals("application/pdf", request.getType());
        String written = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(written.startsWith("%PDF"));
        assertEquals(3, written.split("/Type /Page ", -1).length - 1);
    }

    @Test
    public void cancelledPickerWritesNothing() {
        DocumentActivity activity = start("NOTICE\n\nShort text.");
        File pdf = new File(folder.getRoot(), "none.pdf");
        save(activity, Activity.RESULT_CANCELED, pdf);
        assertFalse(pdf.exists());
    }
}
