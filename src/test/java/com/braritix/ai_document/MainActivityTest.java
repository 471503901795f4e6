/*
 * Drives MainActivity, the document form, against a MockWebServer that plays both AI calls. A
 * dispatcher sorts requests by whether the prompt contains "RESPONSE FORMAT REQUIREMENTS": those
 * are field-list requests, everything else is a document request. It records each prompt and
 * answers from fieldsReply or documentResponse, which tests change between steps. Launching with a
 * category and a document type issues a field request, whose JSON array becomes one form input per
 * entry. Generate sends the filled values and opens DocumentActivity with the reply. Other tests
 * cover fenced or prose-wrapped field lists, unusable lists, recreation while fields load, failed
 * generation and the free document limit.
 */
package com.braritix.ai_document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The document form against the AI's side played by MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Three fields of types text, date and select, the select with options "Yes,No". Each key
     * becomes the tag of its input, so the tests find inputs with findViewWithTag.
     */
    private static final String FIELDS = "[{\"type\":\"text\",\"label\":\"Landlord Name\",\"key\":\"landlord_name\"},"
            + "{\"type\":\"date\",\"label\":\"Start Date\",\"key\":\"start_date\"},"
            + "{\"type\":\"select\",\"label\":\"Furnished\",\"key\":\"furnished\",\"options\":\"Yes,No\"}]";
    private static final String DOCUMENT = "COMMERCIAL LEASE AGREEMENT\n\nThis lease is made by Jane Roe.";

    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher adds to these on MockWebServer's threads while the test thread reads them,
     * hence copy-on-write lists.
     */
    private final List<String> fieldPrompts = new CopyOnWriteArrayList<>();
    private final List<String> documentPrompts = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the test thread writes these replies and the dispatcher reads them on
     * another thread.
     */
    private volatile String fieldsReply = FIELDS;
    private volatile MockResponse documentResponse = reply(DOCUMENT);

    /**
     * Wraps content as choices[0].message.content, the reply shape the app reads its text from.
     * JSON errors become AssertionError so callers need no throws clause.
     */
    static MockResponse reply(String content) {
        try {
            return new MockResponse().setBody(new JSONObject().put("choices", new JSONArray().put(
                    new JSONObject().put("message", new JSONObject().put("content", content)))).toString());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the content of the request's second message, which carries the prompt text that the
     * dispatcher and the assertions inspect.
     */
    static String prompt(RecordedRequest request) {
        try {
            return new JSONObject(request.getBody().readUtf8()).getJSONArray("messages")
                    .getJSONObject(1).getString("content");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // prompt() throws AssertionError on a body it cannot parse, so a malformed request
                // fails inside the dispatcher rather than getting a reply.
                String prompt = prompt(request);
                if (prompt.contains("RESPONSE FORMAT REQUIREMENTS")) {
                    fieldPrompts.add(prompt);
                    return reply(fieldsReply);
                }
                documentPrompts.add(prompt);
                return documentResponse;
            }
        });
        server.start();
        // Set before any activity launches, because the field request goes out during launch.
        System.setProperty("hug.api.url", server.url("/chat/completions").toString());
        // The background half of each AsyncTask runs at once; its result still goes through the
        // main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("hug.api.url");
        server.shutdown();
    }

    private static ActivityController<MainActivity> launch() {
        // These extras preselect the category and document-type spinners, which triggers the first
        // field request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("category", "Real Estate")
                .putExtra("docType", "Commercial Lease Agreement");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Without this idle the field reply would not be applied, and the form would still be
        // empty when tests inspect it.
        idle();
        return controller;
    }

    private MainActivity start() {
        return launch().get();
    }

    private static void idle() {
        // idleFor advances the main looper clock by 200 ms, so tasks posted with a short delay run
        // too, not just those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static LinearLayout form(MainActivity activity) {
        return activity.findViewById(R.id.dynamicFieldsContainer);
    }

    /** Picks another document type, which asks the AI for that type's fields. */
    private static void selectOtherType(MainActivity activity) {
        Spinner types = activity.findViewById(R.id.docTypeSpinner);
        // Switches between positions 0 and 2, so the selection always changes and a new field
        // request goes out. From 0 it moves to 2; from any other position it moves to 0.
        types.setSelection(types.getSelectedItemPosition() == 0 ? 2 : 0);
        idle();
    }

    @Test
    public void filledFormGeneratesTheDocument() {
        MainActivity activity = start();
        assertEquals("Real Estate", ((Spinner) activity.findViewById(R.id.categorySpinner)).getSelectedItem());
        assertEquals("Commercial Lease Agreement", ((Spinner) activity.findViewById(R.id.docTypeSpinner)).getSelectedItem());
        // The last field prompt is checked, since selecting spinner items during launch may send
        // more than one.
        assertTrue(fieldPrompts.get(fieldPrompts.size() - 1).contains("Document Type: Commercial Lease Agreement"));

        LinearLayout form = form(activity);
        // One input per field in FIELDS, each tagged with its key.
        assertEquals(3, form.getChildCount());
        ((EditText) form.findViewWithTag("landlord_name")).setText("Jane Roe");
        ((EditText) form.findViewWithTag("start_date")).setText("1/2/2027");
        ((EditText) form.findViewWithTag("furnished")).setText("No");
        // The values are typed straight into the inputs, so the date and select fields are filled
        // like text fields here.
        activity.findViewById(R.id.generateButton).performClick();
        idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(DOCUMENT, started.getStringExtra("DOCUMENT_TEXT"));
        String prompt = documentPrompts.get(0);
        assertTrue(prompt, prompt.contains("DOCUMENT TYPE: Commercial Lease Agreement"));
        // The label appears with only its first letter capitalised, "Landlord Name" becoming
        // "Landlord name", and each value ends with its own newline.
        assertTrue(prompt, prompt.contains("- Landlord name: Jane Roe\n"));
        assertTrue(prompt, prompt.contains("- Start date: 1/2/2027\n"));
        assertTrue(prompt, prompt.contains("- Furnished: No\n"));
    }

    @Test
    public void recreatingWhileFieldsLoadClosesTheLoadingDialog() {
        List<Runnable> pending = new ArrayList<>();
        // Queued rather than run, so the field request stays pending while the activity is
        // recreated.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        ActivityController<MainActivity> controller = launch();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        controller.recreate();
        // Recreating destroys the first activity, and its loading dialog must be dismissed with
        // it.
        assertFalse(loading.isShowing());
        // Runs the queued background work after recreation, from a copy because running it may
        // queue more. The recreated activity then still ends up with the three fields.
        new ArrayList<>(pending).forEach(Runnable::run);
        idle();
        assertEquals(3, form(controller.get()).getChildCount());
    }

    @Test
    public void fieldsParseFromFencesAndFromProse() {
        // A list inside a json code fence must parse to the same three fields.
        fieldsReply = "```json\n" + FIELDS + "\n```";
        MainActivity activity = start();
        assertEquals(3, form(activity).getChildCount());

        // A list with text around it is still found, and a multiline field is built as an
        // EditText.
        fieldsReply = "Here are the fields: [{\"type\":\"multiline\",\"label\":\"Terms\",\"key\":\"terms\"}] Done.";
        selectOtherType(activity);
        assertEquals(1, form(activity).getChildCount());
        assertTrue(form(activity).findViewWithTag("terms") instanceof EditText);
    }

    @Test
    public void unusableFieldRepliesKeepTheOldForm() {
        MainActivity activity = start();
        assertEquals(3, form(activity).getChildCount());

        // The first reply has no array, and the second has an entry without a key. Both must be
        // rejected with a toast.
        for (String bad : new String[] {"No fields today.", "[{\"type\":\"text\",\"label\":\"Name\"}]"}) {
            ShadowToast.reset();
            fieldsReply = bad;
            selectOtherType(activity);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to generate fields for this document"));
            // A rejected reply leaves the earlier three-field form in place, landlord_name input
            // included.
            assertEquals(3, form(activity).getChildCount());
            assertTrue(form(activity).findViewWithTag("landlord_name") != null);
        }
    }

    @Test
    public void failedGenerationShowsTheErrorDialog() {
        MainActivity activity = start();
        // A 500 status and a 200 reply without choices must both end in the error dialog.
        MockResponse[] failures = {
                new MockResponse().setResponseCode(500).setBody("{\"error\":\"down\"}"),
                new MockResponse().setBody("{\"id\":\"no choices\"}")};
        for (MockResponse failure : failures) {
            documentResponse = failure;
            activity.findViewById(R.id.generateButton).performClick();
            idle();
            assertEquals("Generation Error",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            // Null shows that neither failure opened DocumentActivity.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void generateAfterThreeFreeDocumentsAsksToUpgradeAndSendsNothing() {
        MainActivity activity = start();
        // A separate manager writes the shared counts. Three uses spend the free documents.
        BillingManager billing = new BillingManager(activity, null);
        for (int i = 0; i < 3; i++) billing.incrementFreeDocUsage();

        activity.findViewById(R.id.generateButton).performClick();
        idle();
        assertEquals("Upgrade Required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // No document prompt was recorded, so the upgrade check runs before any request is sent.
        assertTrue(documentPrompts.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
