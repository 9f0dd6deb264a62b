/*
 * Shows text whose topic mentions are marked by a TopicHighlighter and links a clicked mention
 * back to a topic object. Every setText passes the text through the highlighter first. A click on
 * a mention returns through TopicTextCallback, which looks the title up in the list given to
 * setTopics and stores the match as the view's tag.
 */
package com.belvaza.topic.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belvaza.rest.entities.bbs.BbsTopicInfo;
import com.belvaza.ui.widget.ellipsizeTextView;

import java.util.List;

public class TopicTextView extends ellipsizeTextView {

    private TopicHighlighter highlighter;

    private List<BbsTopicInfo> topics;

    private boolean highlightEnabled = true;

    public TopicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Returns the first topic whose title equals the given one exactly; null when no list was set
     * or nothing matches.
     */
    private BbsTopicInfo findTopicByTitle(String title) {
        if (topics != null) {
            for (BbsTopicInfo topic : topics) {
                if (title.equals(topic.getTopicTitle())) {
                    return topic;
                }
            }
        }
        return null;
    }

    public void setTopics(List<BbsTopicInfo> topics) {
        this.topics = topics;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Built once on first use and then reused; later calls only copy the current flag, so
        // setHighlightEnabled takes effect at the next setText.
        if(highlighter == null)
        {
            highlighter = new TopicHighlighter(highlightEnabled);
            highlighter.setCallback(new TopicTextCallback(this));
        } else {
            highlighter.setHighlightEnabled(highlightEnabled);
        }
        super.setText(highlighter.highlight(text), type);
    }

    /**
     * 点击话题：在setTopics给出的话题中按名称找到它
     */
    static class TopicTextCallback implements TopicHighlighter.Callback {
        private final TopicTextView view;

        TopicTextCallback(TopicTextView view) {
            this.view = view;
        }

        @Override
        public void onTopicClick(String title) {
            BbsTopicInfo topic = view.findTopicByTitle(title);
            if (topic != null) {
                view.setTag(topic);
            }
        }
    }

}
