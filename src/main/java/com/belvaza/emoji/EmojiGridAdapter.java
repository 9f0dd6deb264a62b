/*
 * Adapter showing one page of ChatEmoji cells as centered TextViews; the delete cell is rendered
 * from its own character.
 */
package com.belvaza.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 一页表情的格子
 */
public class EmojiGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<ChatEmoji> emojis;

    public EmojiGridAdapter(Context context, List<ChatEmoji> emojis) {
        this.context = context;
        this.emojis = emojis;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public ChatEmoji getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycles convertView only when it is a TextView; all styling is reapplied, so a reused
        // cell looks the same as a new one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        // The single-argument setTextSize uses sp; the padding below is in raw pixels.
        view.setTextSize(24);
        view.setPadding(0, 12, 0, 12);
        view.setText(emojis.get(position).getCharacter());
        return view;
    }
}
