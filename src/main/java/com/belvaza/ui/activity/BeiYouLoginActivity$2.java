package com.belvaza.ui.activity;

import android.os.Message;

import com.beldatix.mobile.app.AppBeanFactory;
import com.beldatix.mobile.client.ResponseData;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.remote.RemoteAccessorException;
import com.beldatix.remote.support.TextTaskCallback;
import com.belvaza.rest.entities.login.LoginResponseData;
import com.belvaza.rest.entities.login.LoginUserResult;

class BeiYouLoginActivity$2 extends TextTaskCallback<LoginUserResult>
{
  final BeiYouLoginActivity activity;

  BeiYouLoginActivity$2(BeiYouLoginActivity loginActivity)
  {
    activity = loginActivity;
  }

  @Override
  protected ResponseData<LoginUserResult> createResponseData(String responseText)
  {
    return new LoginResponseData();
  }

  @Override
  public void error(RemoteAccessorException error)
  {
    super.error(error);
    Message message = new Message();
    message.what = 2;
    message.obj = error.getMessage();
    activity.errHandler.sendMessage(message);
  }

  @Override
  protected void failed(String message)
  {
    super.failed(message);
    activity.getPreference().setToken("");
    activity.navigatorToAuthorizedPage();
  }

  @Override
  protected void success(LoginUserResult user)
  {

    activity.getPreference().setToken(user.getToken());
    activity.getPreference().setUserInfo(user);
    ((AppBeanFactory)BeanFactoryHelper.getFactory()).addBean(LoginUserResult.class, user);
    activity.navigatorToIndexPage();

  }
}
