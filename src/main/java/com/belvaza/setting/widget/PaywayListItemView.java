/*
 * A list row that shows a payment-way label next to a check box, using the setting_item_payway
 * layout. bindViews looks up both children; setPaywayText and setSelected write to those fields,
 * so they throw until bindViews has run.
 */
package com.belvaza.setting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.belvaza.ui.widget.AbsLinearLayout;

public class PaywayListItemView extends AbsLinearLayout {

    private CheckBox checkBox;

    private TextView paywayText;


    public PaywayListItemView(Context context) {
        super(context);
    }

    public PaywayListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_item_payway;
    }

    public void setPaywayText(String text) {
        paywayText.setText(text);
    }

    @Override
    protected void bindViews() {
        checkBox = (CheckBox) findView(R.id.chb_selected);
        paywayText = (TextView) findView(R.id.tv_payway);
    }

    /**
     * Only the check box changes; super.setSelected is not called, so the row's own selected state
     * stays as it was.
     */
    @Override
    public void setSelected(boolean selected) {
        checkBox.setChecked(selected);
    }
}
