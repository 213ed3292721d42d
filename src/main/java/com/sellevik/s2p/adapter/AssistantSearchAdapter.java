/*
 * Shows the search assistant's chat message records in a plain ListView adapter, one row per
 * ChatMsgEntity with its content and time. getView reuses a recycled row when one is given and
 * then picks the content text. That text is the last comma-separated part of the message text, or,
 * for message type 12, the message_text value parsed as JSON from the entity's base64 field.
 */
package com.sellevik.s2p.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.s2p.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索助手 adapter
 */
public class AssistantSearchAdapter extends BaseAdapter {

    private Activity mContext;

    private List<ChatMsgEntity> chatList = new ArrayList<>();

    public AssistantSearchAdapter(Activity context, List<ChatMsgEntity> chatList) {
        super();
        this.mContext = context;
        this.chatList = chatList;
    }

    @Override
    public int getCount() {
        return chatList.size();
    }

    @Override
    public Object getItem(int position) {
        return chatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates only when there is no recycled row; the child views are looked up again on each
        // call.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_assistant_search, null);
        }

        ChatMsgEntity item = chatList.get(position);

        TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);

        // E.g. text "a,b,c" shows "c"; the length check covers text made only of commas, where
        // split returns an empty array.
        if (item.getText().contains(",")) {

            String[] contentSplit = item.getText().split(",");

            tv_content.setText(contentSplit.length > 0 ? contentSplit[contentSplit.length - 1] : "");

        } else {
            tv_content.setText(item.getText());
        }

        // Runs after the comma branch, so for type 12 the JSON message_text replaces whatever text
        // was set above.
        if (item.getMsgType() == 12) {
            tv_content.setText(JsonUtils.getMapStr(JsonUtils.jsonToMap(item.getBase64()), "message_text"));
        }

        tv_time.setText(item.getDateTime());

        return convertView;
    }
}
