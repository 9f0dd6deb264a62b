/*
 * Stand-in for drarara pay (billing SDK, not served): its pay screen. Unpaid unless a test
 * called DrararaPay.setPaid(true); see DrararaPay.
 */
package net.drarara.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.belvaza.hekeda.http.HttpCallback;
import com.belvaza.hekeda.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

import net.drarara.pay.common.NCPPayResultStatus;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject order = JSONObject.parseObject(getIntent().getStringExtra(DrararaPay.EXTRA_ORDER));
        if (!DrararaPay.isPaid() || order == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final String orderNo = order.getString("orderNo");
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderNo", orderNo);
        HttpClient.post(order.getString("notifyUrl"), params, new HttpCallback() {
            @Override
            public void onSuccess(String text) {
                JSONObject resp = new JSONObject();
                resp.put("errCode", NCPPayResultStatus.SUCCESS.errCode());
                resp.put("errMsg", "");
                JSONObject payResult = new JSONObject();
                payResult.put("orderNo", orderNo);
                resp.put("payResult", payResult.toJSONString());
                setResult(RESULT_OK, new Intent().putExtra(DrararaPay.NCPPayIntentExtraResult, resp.toJSONString()));
                finish();
            }

            @Override
            public void onFailure(String message) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
