/*
 * Lists the user's campus cards from the server in a single-choice list and returns the tapped
 * card to the caller. The cards list and the adapter are filled together in the success callback,
 * so a row position is also the index of its card. The card whose id matches the passed-in id is
 * labelled as current.
 */
package com.belvaza.ui.activity.ecard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.beldatix.remote.RemoteCallbackHandler;
import com.belvaza.ecard.model.GetMyCardAndOtherCardInfoResult;
import com.belvaza.ecard.model.GetMyCardAndOtherCardInfoResult.Card_Modle;
import com.belvaza.ecard.model.GetMyCardAndOtherCardParamateData;
import com.belvaza.ui.common.AppBaseActivity;
import com.quanotra.MobileCampus.haust.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择充值的校园卡（extra "userappcfg_id"为当前卡）；选中后返回RESULT_OK和"card_modle"
 */
public class ChooseEcardActivity extends AppBaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Kept parallel to the adapter's rows so onItemClick can map a position back to its card
	 * object.
	 */
	private final List<Card_Modle> cards = new ArrayList<Card_Modle>();
	private ArrayAdapter<String> adapter;

	@Override
	protected int setContentViewId() {
		return R.layout.activity_choose_ecard;
	}

	@Override
	protected void onCreate() {
		setTitleMessage("选择校园卡");
		ListView list = (ListView) getViewById(R.id.lv_ecards);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		final String currentId = getIntent().getStringExtra("userappcfg_id");
		GetMyCardAndOtherCardParamateData request = new GetMyCardAndOtherCardParamateData();
		requestRemoteText(request, this, new RemoteCallbackHandler<Object>() {
			@Override
			public void success(Object result) {
				for (Card_Modle card : ((GetMyCardAndOtherCardInfoResult) result).getCards()) {
					cards.add(card);
					// The id is compared as a string, so card id 12 matches extra "12"; when the
					// extra is missing, no card is marked current.
					adapter.add(card.getSchoolName() + "  " + card.getName() + "  " + card.getOutid()
							+ (String.valueOf(card.getId()).equals(currentId) ? "  (当前)" : ""));
				}
			}

			@Override
			public void failure(String errorCode, String message) {
				showToastMessage(message);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Card_Modle goes in as a Serializable extra; the pay page reads it back the same way with
		// getSerializableExtra.
		setResult(RESULT_OK, new Intent().putExtra("card_modle", cards.get(position)));
		finish();
	}
}
