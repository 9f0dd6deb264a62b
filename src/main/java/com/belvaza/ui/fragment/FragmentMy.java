/*
 * Shows the logged-in user's name and avatar and opens the personal pages. initialize binds the
 * views, wires one shared click listener to the header and four entries, and draws the user;
 * onVisible redraws the user each time the fragment becomes visible. Both the drawing and the
 * click handler read the current user from the bean factory, so they reflect whatever login object
 * is registered at that moment.
 */
package com.belvaza.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.belvaza.hekeda.my.activity.MyFans_Activity;
import com.belvaza.hekeda.my.activity.MyFollow_Activity;
import com.belvaza.hekeda.my.activity.My_Setting_Activity;
import com.belvaza.hekeda.my.activity.My_Topics_Activity;
import com.belvaza.hekeda.my.activity.My_UserData_Activity;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.belvaza.ui.common.BaseFragment;
import com.belvaza.ui.widget.MarkImageView;
import com.quanotra.MobileCampus.haust.R;

/**
 * "我的"：头像和名字，个人资料、我的话题、我的关注、我的粉丝、设置
 */
public class FragmentMy extends BaseFragment {

    private MarkImageView avatarView;
    private TextView nameView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initialize() {
        // The views are cached because showUser runs again on every visibility change.
        avatarView = findViewAs(R.id.my_avatar);
        nameView = findViewAs(R.id.my_name);
        // One listener serves all five entries; it picks the target page from the clicked view's
        // id.
        View.OnClickListener entryListener = new EntryClickListener(this);
        findView(R.id.my_header).setOnClickListener(entryListener);
        findView(R.id.my_topics).setOnClickListener(entryListener);
        findView(R.id.my_follows).setOnClickListener(entryListener);
        findView(R.id.my_fans).setOnClickListener(entryListener);
        findView(R.id.my_setting).setOnClickListener(entryListener);
        // Draws the user at once, so the page is filled even before the first onVisible.
        showUser();
    }

    @Override
    protected void onVisible() {
        // Keeps the base lazy-load behaviour before refreshing.
        super.onVisible();
        // Guards against onVisible running before initialize has bound the views.
        if (nameView != null) {
            showUser();
        }
    }

    /**
     * Null when no user object is registered; callers check for that.
     */
    final LoginUserResult getUser() {
        return BeanFactoryHelper.getFactory().getBean(LoginUserResult.class);
    }

    private void showUser() {
        LoginUserResult user = getUser();
        // Without a user the name and avatar keep what the layout shows.
        if (user == null) {
            return;
        }
        // An empty or null nickname falls back to the real name.
        nameView.setText(TextUtils.isEmpty(user.getNickname()) ? user.getName() : user.getNickname());
        // An empty custom avatar leaves the current image in place rather than clearing it.
        if (!TextUtils.isEmpty(user.getCustomAvatar())) {
            avatarView.setImageURL(user.getCustomAvatar());
        }
    }

    /**
     * Static so it holds the fragment only through its field.
     */
    static class EntryClickListener implements View.OnClickListener {
        private final FragmentMy fragment;

        EntryClickListener(FragmentMy fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            Class<?> target;
            switch (v.getId()) {
            case R.id.my_topics:
                target = My_Topics_Activity.class;
                break;
            case R.id.my_follows:
                target = MyFollow_Activity.class;
                break;
            case R.id.my_fans:
                target = MyFans_Activity.class;
                break;
            case R.id.my_setting:
                target = My_Setting_Activity.class;
                break;
            // Every id not listed, including the header, opens the user data page.
            default:
                target = My_UserData_Activity.class;
                break;
            }
            Intent intent = new Intent(fragment.getActivity(), target);
            LoginUserResult user = fragment.getUser();
            if (user != null) {
                // The id is sent as a string; when no user is registered the extra is left out and
                // the target page gets no "userid".
                intent.putExtra("userid", String.valueOf(user.getId()));
            }
            fragment.startActivity(intent);
        }
    }
}
