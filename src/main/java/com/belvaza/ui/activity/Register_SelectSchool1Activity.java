/*
 * Registration school step. It requests the school list, shows the school names in a ListView, and
 * opens the phone step with the chosen school's customId. Names go to the adapter and ids to
 * schoolIds in the same order, so one list position indexes both.
 */
package com.belvaza.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.beldatix.remote.RemoteCallbackHandler;
import com.belvaza.rest.entities.login.SchoolListReqData;
import com.belvaza.ui.common.AppBaseActivity;
import com.quanotra.MobileCampus.haust.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册第一步：选择学校
 */
public class Register_SelectSchool1Activity extends AppBaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Runs parallel to the adapter entries: list row i maps to schoolIds.get(i).
	 */
	private final List<String> schoolIds = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected int setContentViewId() {
		return R.layout.activity_register_select_school;
	}

	@Override
	protected void onCreate() {
		setTitleMessage(getString(R.string.regist_select_school));
		ListView schoolList = (ListView) getViewById(R.id.register_school_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		schoolList.setAdapter(adapter);
		schoolList.setOnItemClickListener(this);
		requestRemoteText(new SchoolListReqData(), this, new SchoolListHandler());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, Register_InputPhoneNumActivity.class);
		intent.putExtra("BUNDLE_KEY_SCHOOL_ID", schoolIds.get(position));
		startActivity(intent);
	}

	class SchoolListHandler implements RemoteCallbackHandler<JSONArray> {

		@Override
		public void success(JSONArray schools) {
			// Each school adds its id and its name in the same pass, so clicking the third row
			// sends the third customId.
			for (int i = 0; i < schools.size(); i++) {
				schoolIds.add(schools.getJSONObject(i).getString("customId"));
				adapter.add(schools.getJSONObject(i).getString("name"));
			}
		}

		@Override
		public void failure(String errorCode, String message) {
			// On failure the list stays empty and there is nothing to click.
			showToastMessage(message);
		}
	}
}
