/*
 * Shows the charged amount and, when Done is tapped, sets RESULT_OK and closes.
 */
package com.belvaza.ui.activity.ecard;

import android.view.View;
import android.widget.TextView;

import com.belvaza.ui.common.AppBaseActivity;
import com.quanotra.MobileCampus.haust.R;

/**
 * 充值成功（extra "money"）；点“完成”返回RESULT_OK
 */
public class EcardChargeSuccessActivity extends AppBaseActivity {

	@Override
	protected int setContentViewId() {
		return R.layout.activity_ecard_charge_success;
	}

	@Override
	protected void onCreate() {
		setTitleMessage("充值成功");
		((TextView) getViewById(R.id.tv_charge_success_money)).setText("成功充值 ¥" + getIntent().getStringExtra("money"));
		getViewById(R.id.btn_charge_success_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
