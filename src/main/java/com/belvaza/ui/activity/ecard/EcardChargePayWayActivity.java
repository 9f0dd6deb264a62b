package com.belvaza.ui.activity.ecard;

/**
 * 收银台模式的支付方式页（与非收银台模式同一流程）
 */
public class EcardChargePayWayActivity extends EcardChargePayWayAppActivity {
}
