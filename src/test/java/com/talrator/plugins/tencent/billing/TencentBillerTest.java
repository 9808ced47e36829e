/*
 * Robolectric tests for the biller that TencentBillingInit registers under "tencent", driven
 * through the stub YSDKApi. The next pay answer is set with setNextPayAnswer, and the last
 * purchase is read back with getLastPurchase. Every callback outcome, response or ErrorResponse,
 * is appended to one list. Each test therefore reads its results by the order of its calls:
 * initialize, purchases, consume and the open purchase check.
 */
package com.talrator.plugins.tencent.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talrator.mysdk.api.billing.ResultCode;
import com.talrator.mysdk.core.MySDK;
import com.talrator.mysdk.core.billing.Biller;
import com.talrator.mysdk.core.billing.BillerManager;
import com.talrator.mysdk.core.billing.BillerPurchaseResult;
import com.talrator.mysdk.core.billing.IAPInfo;
import com.talrator.mysdk.core.billing.InitialPayInfo;
import com.talrator.mysdk.core.billing.PaymentInitialization;
import com.talrator.mysdk.core.billing.PreparedPayInfo;
import com.talrator.mysdk.core.util.Callback;
import com.talrator.mysdk.core.util.ErrorResponse;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TencentBillerTest {
    private final List<Object> results = new ArrayList<>();
    private Biller biller;

    /**
     * Builds a callback that appends either the response or the error to results, so both outcomes
     * share one ordered list.
     */
    private <T> Callback<T, ErrorResponse> collect() {
        return new Callback<T, ErrorResponse>() {
            @Override
            public void onResponse(T response) {
                results.add(response);
            }

            @Override
            public void onFailure(ErrorResponse error) {
                results.add(error);
            }
        };
    }

    @Before
    public void setUp() {
        MySDK.start(RuntimeEnvironment.getApplication(), TencentBillingInit.class);
        // The biller is looked up by the name the init is expected to register, so every test here
        // depends on that name.
        biller = BillerManager.INSTANCE.getBiller("tencent");
    }

    /**
     * Each key maps to the key plus "-value", and "signature" is the sig. Idling the main looper
     * runs whatever the purchase posted there before the last entry is read. The cast expects that
     * entry to be a BillerPurchaseResult; an ErrorResponse there throws ClassCastException.
     */
    private BillerPurchaseResult buy(String... payloadKeys) throws Exception {
        JSONObject payload = new JSONObject();
        for (String key : payloadKeys) {
            payload.put(key, key + "-value");
        }
        biller.doBilling(new PreparedPayInfo(new JSONObject().put("sig", "signature"), payload), collect());
        shadowOf(Looper.getMainLooper()).idle();
        return (BillerPurchaseResult) results.get(results.size() - 1);
    }

    @Test
    public void purchaseThroughTheRegisteredBiller() throws Exception {
        InitialPayInfo payInfo = new InitialPayInfo("item-7", new IAPInfo(605, "Gold Pack", "100 gold coins"));
        biller.initialize(payInfo, collect());
        // The first entry is the PaymentInitialization answered by initialize.
        JSONObject payload = ((PaymentInitialization) results.get(0)).getVendorPayload();
        // The price 605 is expected to appear as 60 with count 1, and the spaces in the name and
        // description as underscores.
        assertEquals("{\"id\":\"item-7\",\"price\":60,\"count\":1}", payload.getJSONObject("item").toString());
        assertEquals("{\"name\":\"Gold_Pack\",\"desc\":\"100_gold_coins\"}", payload.getJSONObject("goods").toString());
        assertEquals(1, payload.getInt("appmode"));

        YSDKApi.setNextPayAnswer(0, 0, 0);
        BillerPurchaseResult result = buy("app_metadata", "payitem", "goodsmeta", "appmode");
        assertEquals(ResultCode.SUCCESS, result.getResultCode());
        assertEquals("", result.getMessage());
        PayBuyGoodsPara sent = YSDKApi.getLastPurchase();
        // prodcutId is expected to join the fields as a query string in a fixed order, with
        // appmode before goodsmeta and sig last. That differs from the order in which buy put the
        // keys.
        assertEquals("app_metadata=app_metadata-value&payitem=payitem-value&appmode=appmode-value"
                + "&goodsmeta=goodsmeta-value&sig=signature", sent.prodcutId);
        assertEquals("1", sent.zoneId);
        // resData is expected to be PNG data. Reading its first four bytes as ISO-8859-1 maps each
        // byte to exactly one char, so the 0x89 lead byte compares exactly.
        assertEquals("\u0089PNG", new String(sent.resData, 0, 4, StandardCharsets.ISO_8859_1));

        // The initialization sits at index 0 and the purchase at 1, so consume's answer lands at
        // 2. It is expected to be the very InitialPayInfo passed in, and the open purchase check
        // at 3 an empty list.
        biller.consume(true, payInfo, collect());
        assertSame(payInfo, results.get(2));
        biller.checkOpenPurchases(collect());
        assertEquals(List.of(), results.get(3));
    }

    @Test
    public void payStateAndFlagMapToTheResult() throws Exception {
        String[] keys = {"app_metadata", "payitem", "goodsmeta", "appmode"};
        // No pay answer is set in this test, so this first purchase is expected to fail.
        assertEquals(ResultCode.FAILED, buy(keys).getResultCode());
        YSDKApi.setNextPayAnswer(0, 1, 0);
        assertEquals(ResultCode.CANCELED, buy(keys).getResultCode());
        YSDKApi.setNextPayAnswer(0, 5, 0);
        assertEquals(ResultCode.UNKNOWN, buy(keys).getResultCode());
        YSDKApi.setNextPayAnswer(-1, 0, 4002);
        BillerPurchaseResult result = buy(keys);
        assertEquals(ResultCode.UNKNOWN, result.getResultCode());
        // A failing answer's message reaches the result, whereas a successful purchase carries an
        // empty message, as the first test checks.
        assertEquals("Error! param error", result.getMessage());
    }

    @Test
    public void aPreparedPayloadMissingAKeyFailsAndBuysNothing() throws Exception {
        YSDKApi.setNextPayAnswer(0, 0, 0);
        // The payload holds only payitem, so app_metadata, goodsmeta and appmode are missing. The
        // single result is expected to be an ErrorResponse.
        biller.doBilling(new PreparedPayInfo(new JSONObject().put("sig", "s"), new JSONObject().put("payitem", "p")), collect());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof ErrorResponse);
        // This purchase succeeds on the answer set before the failed call, which shows the failed
        // call took no pay answer and so bought nothing.
        assertEquals(ResultCode.SUCCESS, buy("app_metadata", "payitem", "goodsmeta", "appmode").getResultCode());
    }
}
