/*
 * Shows one chat conversation as plain text lines and sends typed text messages to the id passed
 * in "username". refresh rebuilds the list from the conversation on resume, after each send or
 * clear, and on every chat event while the screen is visible, since the listener is registered in
 * onResume and removed in onPause. The toolbar menu opens a popup, and the close and clear cases
 * in onClick toggle AppContext.isGetChatMessage or wipe the history.
 */
package com.lx.bd.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lx.bd.AppContext;
import com.lx.bd.AppManager;
import com.lx.bd.R;
import com.lx.bd.ui.widget.ToolBarPopuwindow;
import com.lx.bd.utils.TLog;

import java.util.ArrayList;

/**
 * 聊天界面：extras "username"（对方id）、"user_nick_name"（标题）
 */
public class ChatActivity extends AppCompatActivity implements View.OnClickListener, EMEventListener {

    private String username;
    /**
     * Fetched once in onCreate by the "username" id and reused for reading, appending and
     * clearing.
     */
    private EMConversation conversation;
    /**
     * The adapter's backing list; it is cleared and refilled in place so the adapter stays bound
     * to the same object.
     */
    private ArrayList<String> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText inputEt;
    private ToolBarPopuwindow popuwindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        AppManager.getAppManager().addActivity(this);
        username = getIntent().getStringExtra("username");
        String nick = getIntent().getStringExtra("user_nick_name");
        Toolbar toolbar = (Toolbar) findViewById(R.id.chat_toolbar);
        setSupportActionBar(toolbar);
        // Falls back to the raw id when no nickname extra is given.
        setTitle(nick != null ? nick : username);
        conversation = EMChatManager.getInstance().getConversation(username);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
        ((ListView) findViewById(R.id.chat_list)).setAdapter(adapter);
        inputEt = (EditText) findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(this);
        findViewById(R.id.chat_menu).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.isChatActivity = true;
        // Events arrive only between onResume and onPause, so the refresh below picks up anything
        // received while the screen was hidden.
        EMChatManager.getInstance().registerEventListener(this);
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppContext.isChatActivity = false;
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    private void refresh() {
        items.clear();
        for (EMMessage message : conversation.getAllMessages()) {
            // Outgoing messages are labelled "我" (me); incoming ones show the sender id. Example:
            // a received text "hi" from "u1" shows as "u1: hi".
            String from = message.direct == EMMessage.Direct.SEND ? "我" : message.getFrom();
            // Any non-text body, such as an image, shows a fixed placeholder instead of its
            // content.
            items.add(from + ": " + (message.getBody() instanceof TextMessageBody
                    ? ((TextMessageBody) message.getBody()).getMessage() : "[非文字消息]"));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // The adapter must be updated on the UI thread, and the event may be delivered on another
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_send:
                String text = inputEt.getText().toString().trim();
                // Whitespace-only input trims to empty and nothing is sent.
                if (text.length() == 0) {
                    return;
                }
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                message.addBody(new TextMessageBody(text));
                message.setReceipt(username);
                // Added to the conversation before sending so it shows at once; a send error is
                // only logged and the message stays listed.
                conversation.addMessage(message);
                EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onProgress(int i, String s) {
                    }

                    @Override
                    public void onError(int i, String s) {
                        TLog.error("ChatActivity--send--" + s);
                    }
                });
                inputEt.setText("");
                refresh();
                break;
            case R.id.chat_menu:
                // This activity is the popup's listener; the chat_close and chat_clear cases below
                // dismiss this popup, so they rely on it having been created here first.
                popuwindow = new ToolBarPopuwindow(this, v, 2, this);
                popuwindow.showPopuwindow();
                break;
            case R.id.chat_close:
                // Flips on each click; the flag is app-wide and outlives this screen.
                AppContext.isGetChatMessage = !AppContext.isGetChatMessage;
                popuwindow.dismissPopuwindow();
                break;
            case R.id.chat_clear:
                // Empties the conversation, then redraws the now empty list.
                conversation.clear();
                refresh();
                popuwindow.dismissPopuwindow();
                break;
        }
    }
}
