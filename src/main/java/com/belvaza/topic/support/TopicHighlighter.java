/*
 * Marks each #topic# run in text with a foreground color. When highlighting is enabled and a
 * callback is set, it also adds a clickable span that reports the topic name without the hashes.
 * highlight scans with one regex and creates a SpannableString only on the first match. The
 * enabled flag and the callback are read when highlight runs, so changing them affects only later
 * calls, not spans already built.
 */
package com.belvaza.topic.support;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字中的 #话题# 标成话题色；highlightEnabled时话题还可点击，点击交给Callback（参数为不带#的话题名）
 */
public class TopicHighlighter {

    public static final int TOPIC_COLOR = Color.parseColor("#FF2E8BEF");

    /**
     * Group 1 is the text between two hashes and may contain no hash or whitespace. In "go #exam
     * week# now #news#", only "#news#" is marked, because the first pair encloses a space.
     */
    private static final Pattern TOPIC = Pattern.compile("#([^#\\s]+)#");

    private boolean highlightEnabled;
    private Callback callback;

    public TopicHighlighter(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public CharSequence highlight(CharSequence text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = TOPIC.matcher(text);
        // Stays null until a match is found, so text without topics is returned as the same object
        // and no span copy is made.
        SpannableString spannable = null;
        while (matcher.find()) {
            if (spannable == null) {
                spannable = new SpannableString(text);
            }
            spannable.setSpan(new ForegroundColorSpan(TOPIC_COLOR), matcher.start(), matcher.end(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The clickable span covers the same range as the color span, hashes included. title
            // is captured in a final local per match, so each span reports its own topic.
            if (highlightEnabled && callback != null) {
                final String title = matcher.group(1);
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        callback.onTopicClick(title);
                    }
                }, matcher.start(), matcher.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable == null ? text : spannable;
    }

    public interface Callback {
        void onTopicClick(String title);
    }
}
