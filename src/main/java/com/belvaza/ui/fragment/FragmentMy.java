package com.belvaza.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beldatix.mobile.core.context.BeanFactoryHelper;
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
        avatarView = findViewAs(R.id.my_avatar);
        nameView = findViewAs(R.id.my_name);
        showUser();
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        if (nameView != null) {
            showUser();
        }
    }

    final LoginUserResult getUser() {
        return BeanFactoryHelper.getFactory().getBean(LoginUserResult.class);
    }

    private void showUser() {
        LoginUserResult user = getUser();
        if (user == null) {
            return;
        }
        nameView.setText(TextUtils.isEmpty(user.getNickname()) ? user.getName() : user.getNickname());
        if (!TextUtils.isEmpty(user.getCustomAvatar())) {
            avatarView.setImageURL(user.getCustomAvatar());
        }
    }
}
