// Stand-in for the app's IM user transformer: the chat service that reads it can't be had.
package com.belvaza.im.transform;

import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;

public class JsonTransformer {

    public Object transform() {
        return BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class).getUserInfo();
    }
}
