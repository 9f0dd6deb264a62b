package com.belvaza.hekeda.my.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.belvaza.ui.activity.BaseActivity;
import com.belvaza.ui.widget.TitleView;

public class My_Modify_Activity extends BaseActivity {

	private TitleView titleView;
	EditText editText;
	My_Modify_Activity activity;
	private TextView tipsView;
	private Button confirmButton;
	String editType = "";
	private String oldText;
	String originalText;
	String itemId;

	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	  	 super.onCreate(savedInstanceState);
	     setContentView(R.layout.activity_modify_my);
	     activity=this;
		 // editType stays "" when no tag is passed. In that case initViews sets no title, filter
		 // or length watcher.
		 if(!TextUtils.isEmpty(getIntent().getStringExtra("tag"))) {
				editType = getIntent().getStringExtra("tag");
				}
		 if(!TextUtils.isEmpty(getIntent().getStringExtra("oldtext"))) {
				oldText = getIntent().getStringExtra("oldtext");
				}
		 if(!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
				itemId = getIntent().getStringExtra("id");
				}
	     initViews();
	     bindListeners();
	    }

	private void initViews() {
		titleView = (TitleView) findViewAs(R.id.tv_titleView);
		editText = (EditText) findViewAs(R.id.etSuggest);
		confirmButton = (Button) findViewAs(R.id.btnConfirm);
		tipsView = (TextView) findViewAs(R.id.tvTips);
		tipsView.setVisibility(View.GONE);
		if("1".equals(editType)) {
			titleView.setTitleText("修改昵称");
			editText.setHint("请输入昵称，限15个字符");
			// The hard cap of 20 sits above the watcher's limit of 15, so the filter alone still
			// lets 16 to 20 characters in.
			editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
			addLengthLimit(editText,15);
		} else if("2".equals(editType)) {
			titleView.setTitleText("修改描述");
			editText.setHint("请输入描述，限50个字符");
			// This uses the same pattern: a hard cap of 55 against a watcher limit of 50.
			editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(55)});
			addLengthLimit(editText,50);
		} 
		// oldText is null when the extra is missing or empty, which leaves the field blank.
		editText.setText(oldText);
		Editable etb = editText.getText();
		// The cursor goes to the end so typing continues after the existing text.
		Selection.setSelection(etb, etb.length());
	 }

	/**
	 * 设置编辑栏输入字数的限制
	 */
	private void addLengthLimit(EditText editText ,int limitNumber) {
		editText.addTextChangedListener(new LengthLimitWatcher(this,limitNumber));//设置长度限制
		editText.setOnEditorActionListener(new EditorActionListener(this));
	 }

	private void bindListeners() {
		titleView.getBackView().setOnClickListener(new ModifyBackListener(this));
		confirmButton.setOnClickListener(new ModifyConfirmListener(this));
	}

	/**
	 * 判断触摸点是否在EditText之外
	 */
	public boolean isOutsideEditText(View v, MotionEvent event) {
		// Only a focused EditText counts. A null or other focused view returns false, which keeps
		// v non-null where the keyboard is hidden.
		if (v != null && (v instanceof EditText)) {
			int[] l = {0, 0};
			v.getLocationInWindow(l);
			int left = l[0],
				top = l[1],
				bottom = top + v.getHeight(),
				right = left + v.getWidth();
			// Edges count as outside. With left 100 and width 300, x must lie strictly between 100
			// and 400.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom)
				return false;
			else
				return true;
		}
		return false;
	 }

	/**
	 * 触摸EditText之外的区域时隐藏软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only a press checks focus, and it still goes to super so the tap reaches its target.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isOutsideEditText(v, event)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			return super.dispatchTouchEvent(event);
		 }
		// Other actions go to the window first and fall back to onTouchEvent only when nothing
		// consumed them.
		if (getWindow().superDispatchTouchEvent(event))
			return true;
		return onTouchEvent(event);
	   }
	}
