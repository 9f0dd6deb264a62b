package com.belvaza.hekeda.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.belvaza.ui.activity.BaseActivity;
import com.belvaza.ui.widget.TitleView;

/**
 * News detail screen. All text is set locally in fillData and nothing is requested.
 */
public class SubscriptionDetailsActivity extends BaseActivity {
    SubscriptionDetailsActivity activity;
    private TitleView titleView;
    private TextView titleText;
    private TextView classText;
    private TextView timeText;
    private TextView contentText1;
    private ImageView coverImage;
    private TextView contentText2;

    private void initViews() {
        titleView = findViewAs(R.id.titile_view);
        titleView.setTitle("新闻详情");
        titleText = findViewAs(R.id.tv_details_title);
        classText = findViewAs(R.id.tv_details_class);
        timeText = findViewAs(R.id.tv_timer);
        contentText1 = findViewAs(R.id.tv_details_1);
        coverImage = findViewAs(R.id.iv_details);
        contentText2 = findViewAs(R.id.tv_details_2);
    }

    /**
     * Fills the text views with fixed strings. The cover image is not set here.
     */
    private void fillData() {
        titleText.setText("关于征集星光书院2017新年嘉年华活动表示的通知");
        classText.setText("校新闻网");
        timeText.setText("2016-12-5");
        contentText1.setText("关于征集星光书院2017新年嘉年华活动表示的通知关于征集星光书院2017新年嘉年华活动表示的通知" +
                "关于征集星光书院2017新年嘉年华活动表示的通知关于征集星光书院2017新年嘉年华活动表示");
        contentText2.setText("的通知关于征集星光书院2017新年嘉年华活动表的通知关于征集星光书院2017新年嘉年华活动表示的通" +
                "的通知关于征集星光书院2017新年嘉年华活动表的通知关于征集星光书院2017新年嘉年华活动表示的通" +
                "的通知关于征集星光书院2017新年嘉年华活动表的通知关于征集星光书院2017新年嘉年华活动表示的通" +
                "的通知关于征集星光书院2017新年嘉年华活动表的通知关于征集星光书院2017新年嘉年华活动表示的通" +
                "的通知关于征集星光书院2017新年嘉年华活动表的通知关于征集星光书院2017新年嘉年华活动表示的通" +
                "的通知关于征集星光书院2017新年嘉年华活动表的通知关于征集星光书院2017新年嘉年华活动表示的通" +
                "的通知关于征集星光书院2017新年嘉年华活动表的通知关于征集星光书院2017新年嘉年华活动表示的通" +
                "的通知关于征集星光书院2017新年嘉年华活动表的通知关于征集星光书院2017新年嘉年华活动表示的通" +
                "的通知关于征集星光书院2017新年嘉年华活动表的通知关于征集星光书院2017新年嘉年华活动表示的通" +
                "的通知关于征集星光书院2017新年嘉年华活动表的通知关于征集星光书院2017新年嘉年华活动表示的通" +
                "的通知关于征集星光书院2017新年嘉年华活动表的通知关于征集星光书院2017新年嘉年华活动表示的通" +
                "的通知关于征集星光书院2017新年嘉年华活动表的通知关于征集星光书院2017新年嘉年华活动表示的通" +
                "的通知关于征集星光书院2017新年嘉年华活动表的通知关于征集星光书院2017新年嘉年华活动表示的通" +
                "的通知关于征集星光书院2017新年嘉年华活动表的通知关于征集星光书院2017新年嘉年华活动表示的通" +
                "的通知关于征集星光书院2017新年嘉年华活动表的通知关于征集星光书院2017新年嘉年华活动表示的通" +
                "的通知关于征集星光书院2017新年嘉年华活动表的通知关于征集星光书院2017新年嘉年华活动表示的通" +
                "的通知关于征集星光书院2017新年嘉年华活动表的通知关于征集星光书院2017新年嘉年华活动表示的通");
    }

    private void bindListeners() {
        titleView.getBackButton().setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_subscription_details);
        // The views must be found before fillData writes to them. bindListeners needs titleView
        // from initViews.
        initViews();
        fillData();
        bindListeners();
    }

    static class BackClickListener implements View.OnClickListener {
        private final SubscriptionDetailsActivity activity;

        BackClickListener(SubscriptionDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
}
