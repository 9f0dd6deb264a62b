/*
 * Home-page block that shows card-holder name, card number and balance, with a recharge button.
 * bindViews, called from the AbsLinearLayout constructor, caches the text views and wires the
 * button to whatever listener is set later. setEcardInfo fills the texts and makes the block
 * visible; hideRecharge removes the button from layout.
 */
package com.belvaza.ui.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belvaza.rest.entities.ecard.LoginEcardInfoResult;
import com.belvaza.ui.widget.AbsLinearLayout;
import com.quanotra.MobileCampus.haust.R;

/**
 * 首页一卡通区域：姓名、卡号、余额和充值按钮
 */
public class HomeEcarView extends AbsLinearLayout {

	private TextView nameText;
	private TextView balanceText;
	private View rechargeButton;
	private OnEcardClickListener listener;

	public HomeEcarView(Context context) {
		super(context);
	}

	public HomeEcarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_home_ecard;
	}

	@Override
	protected void bindViews() {
		nameText = (TextView) findView(R.id.tv_ecard_name);
		balanceText = (TextView) findView(R.id.tv_ecard_balance);
		rechargeButton = findView(R.id.btn_ecard_recharge);
		// The click reads the listener field at click time, so it may be set after construction;
		// clicks before that are ignored.
		rechargeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRechargeClick();
				}
			}
		});
	}

	public void setEcardInfo(LoginEcardInfoResult ecardInfo) {
		// Name and card number are joined by two spaces on one line.
		nameText.setText(ecardInfo.getName() + "  " + ecardInfo.getOutid());
		balanceText.setText("余额：¥" + ecardInfo.getBalance());
		// Showing the block is tied to filling it, so it stays in its layout visibility until data
		// arrives.
		setVisibility(View.VISIBLE);
	}

	public void setOnEcardClickListener(OnEcardClickListener listener) {
		this.listener = listener;
	}

	public void hideRecharge() {
		// GONE also frees the button's space in the layout.
		rechargeButton.setVisibility(View.GONE);
	}

	/**
	 * 点击充值
	 */
	public interface OnEcardClickListener {
		void onRechargeClick();
	}
}
