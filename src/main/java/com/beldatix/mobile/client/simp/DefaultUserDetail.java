/*
 * Empty implementation of UserDetail with no state or behaviour of its own.
 */
package com.beldatix.mobile.client.simp;

import com.beldatix.mobile.client.UserDetail;

public class DefaultUserDetail implements UserDetail {
}
