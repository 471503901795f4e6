/*
 * Drives ChatActivity and AllQuestionsActivity under Robolectric against a MockWebServer, whose
 * URL reaches the app through the hug.api.url system property. The AsyncTask executor is replaced
 * so each request runs inline on the test thread. Idling the main looper then delivers
 * onPostExecute. The tests follow a question chosen from the list into the chat input and out as
 * the request prompt, and they cover blank input, the free chat limit and a server error.
 */
package com.braritix.ai_document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The question lists and the chat, against the AI's side played by MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own server and its
     * own request count.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before any activity starts so the request goes to this server. tearDown clears it so
        // later tests never reach a stopped server.
        System.setProperty("hug.api.url", server.url("/chat/completions").toString());
        // With Runnable::run, doInBackground runs on the calling thread as soon as execute is
        // called, so a send's request is finished before performClick returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("hug.api.url");
        server.shutdown();
    }

    private static ChatActivity start(String question) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        if (question != null) intent.putExtra("prefilledQuestion", question);
        // setup() takes the activity through create, start and resume, so the prefilled text and
        // the send listener are in place.
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.messageInput)).setText(text);
        chat.findViewById(R.id.sendButton).performClick();
        // The answer or error dialog is posted to the main looper by onPostExecute. It appears
        // only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(ChatActivity chat, int position) {
        RecyclerView list = chat.findViewById(R.id.chatRecyclerView);
        // Returns the text of a bubble that is already laid out. A position not laid out has no
        // holder and would fail here.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.messageText)).getText().toString();
    }

    private static int messageCount(ChatActivity chat) {
        return ((RecyclerView) chat.findViewById(R.id.chatRecyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void chosenQuestionIsAskedAndAnswered() throws Exception {
        AllQuestionsActivity all = Robolectric.setupActivity(AllQuestionsActivity.class);
        RecyclerView tiles = all.findViewById(R.id.questionsRecyclerView);
        assertEquals(20, tiles.getAdapter().getItemCount());
        // Tapping the second tile opens a dialog of that tile's questions. The idle lets the
        // dialog show before its list is read.
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView questions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(10, questions.getAdapter().getCount());
        // Position and id 1 pick the second question, whose text should arrive as the
        // prefilledQuestion extra.
        questions.performItemClick(null, 1, 1);
        Intent started = shadowOf(all).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        String question = started.getStringExtra("prefilledQuestion");
        assertEquals(questions.getAdapter().getItem(1), question);

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        EditText input = chat.findViewById(R.id.messageInput);
        assertEquals(question, input.getText().toString());
        // reply() wraps the text in choices[0].message.content, the same shape MainActivityTest
        // serves to the form.
        server.enqueue(MainActivityTest.reply("Custody is decided by the child's best interests."));
        chat.findViewById(R.id.sendButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Two messages: the user's question at position 0, above the AI's answer at position 1.
        assertEquals(2, messageCount(chat));
        assertEquals(question, message(chat, 0));
        assertEquals("Custody is decided by the child's best interests.", message(chat, 1));
        // prompt() reads the content of the second entry in the request's messages, so the
        // question is sent exactly as it was prefilled.
        assertEquals(question, MainActivityTest.prompt(server.takeRequest()));
    }

    @Test
    public void blankInputSendsNothing() {
        ChatActivity chat = start(null);
        send(chat, "   ");
        assertEquals(0, server.getRequestCount());
        // Three spaces trim to an empty string, so nothing is counted, shown or sent.
        assertEquals(0, messageCount(chat));
    }

    @Test
    public void afterFiveFreeChatsSendAsksToUpgradeAndSendsNothing() {
        ChatActivity chat = start(null);
        // A separate manager on the same activity writes the counts the chat's own manager reads.
        // Five uses spend the whole free chat allowance.
        BillingManager billing = new BillingManager(chat, null);
        for (int i = 0; i < 5; i++) billing.incrementFreeChatUsage();
        send(chat, "Can I break my lease early?");
        assertEquals("Upgrade Required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The allowance check comes before the input is cleared and before the request, so neither
        // a bubble nor a request appears.
        assertEquals(0, server.getRequestCount());
        assertEquals(0, messageCount(chat));
    }

    @Test
    public void serverErrorIsShownAndNoAnswerAdded() {
        ChatActivity chat = start(null);
        server.enqueue(new MockResponse().setResponseCode(503).setBody("busy"));
        send(chat, "Can I break my lease early?");
        assertEquals("Chat Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("503"));
        // The question bubble stays and no answer is added. The dialog's message carries the
        // exception text, which includes the 503 status.
        assertEquals(1, messageCount(chat));
    }
}
