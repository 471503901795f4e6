package com.braritix.ai_document;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation with the AI: each question the user sends is answered through Hug. A question
 * chosen elsewhere arrives under "prefilledQuestion" and is put into the input, not sent.
 */
public class ChatActivity extends AppCompatActivity {
    private RecyclerView chatRecyclerView;
    private EditText messageInput;
    private ProgressBar progressBar;
    private BillingManager billingManager;
    private final List<ChatMessage> messages = new ArrayList<>();
    private ChatAdapter chatAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content draws behind the system bars, so the layout has to handle insets itself.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_chat);

        // No listener: premium status is read only when a message is sent.
        billingManager = new BillingManager(this, null);

        chatRecyclerView = findViewById(R.id.chatRecyclerView);
        messageInput = findViewById(R.id.messageInput);
        progressBar = findViewById(R.id.progressBar);

        chatAdapter = new ChatAdapter();
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        chatRecyclerView.setAdapter(chatAdapter);

        String prefilledQuestion = getIntent().getStringExtra("prefilledQuestion");
        if (prefilledQuestion != null) {
            messageInput.setText(prefilledQuestion);
        }

        findViewById(R.id.sendButton).setOnClickListener(v -> sendMessage());
    }

    /**
     * Same gate as MainActivity's Generate, on the chat allowance: the free chat is counted
     * before the request is sent.
     */
    private void sendMessage() {
        String question = messageInput.getText().toString().trim();
        if (question.isEmpty()) return;

        if (!billingManager.isPremium()) {
            if (!billingManager.canUseFreeChat()) {
                billingManager.showSubscriptionDialog(this);
                return;
            }
            billingManager.incrementFreeChatUsage();
        }

        messageInput.setText("");
        addMessage(new ChatMessage(question, true));
        new ChatTask().execute(question);
    }

    private void addMessage(ChatMessage message) {
        messages.add(message);
        chatAdapter.notifyItemInserted(messages.size() - 1);
        chatRecyclerView.scrollToPosition(messages.size() - 1);
    }

    /**
     * exception is set in doInBackground and read in onPostExecute.
     */
    private class ChatTask extends AsyncTask<String, Void, String> {
        private Exception exception;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                return Hug.generateDocument(params[0]);
            } catch (Exception e) {
                exception = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);

            if (exception != null) {
                Log.e("Chat", "Error getting an answer", exception);
                // A screen destroyed meanwhile has no window left to show a dialog in.
                if (isDestroyed()) return;
                new AlertDialog.Builder(ChatActivity.this)
                        .setTitle("Chat Error")
                        .setMessage("Network error: " + exception.getMessage())
                        .setPositiveButton("OK", null)
                        .show();
                return;
            }
            addMessage(new ChatMessage(result, false));
        }
    }

    /**
     * One line of the conversation: the user's question or the AI's answer.
     */
    private static class ChatMessage {
        String text;
        boolean fromUser;

        ChatMessage(String text, boolean fromUser) {
            this.text = text;
            this.fromUser = fromUser;
        }
    }

    /**
     * The user's messages sit on the right in the user bubble, the AI's on the left in the bot
     * bubble.
     */
    private class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageViewHolder> {

        @NonNull
        @Override
        public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_message, parent, false);
            return new MessageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
            ChatMessage message = messages.get(position);
            holder.messageText.setText(message.text);
            holder.messageText.setBackgroundResource(
                    message.fromUser ? R.drawable.chat_bubble_user : R.drawable.chat_bubble_bot);
            holder.messageContainer.setGravity(message.fromUser ? Gravity.END : Gravity.START);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        class MessageViewHolder extends RecyclerView.ViewHolder {
            LinearLayout messageContainer;
            TextView messageText;

            MessageViewHolder(@NonNull View itemView) {
                super(itemView);
                messageContainer = itemView.findViewById(R.id.messageContainer);
                messageText = itemView.findViewById(R.id.messageText);
            }
        }
    }
}
