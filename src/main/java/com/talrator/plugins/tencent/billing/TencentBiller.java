/*
 * Connects the SDK's billing flow to YSDK payments. initialize builds a vendor payload with the
 * item, goods text and app mode and returns it in a PaymentInitialization. doBilling then reads a
 * signature from the prepared result and other fields from the prepared vendor payload, several of
 * which initialize itself does not write. It joins them into a query-style product id, starts
 * YSDKApi.buyGoods, and turns the PayRet into a ResultCode. consume and checkOpenPurchases answer
 * at once without calling YSDK.
 */
package com.talrator.plugins.tencent.billing;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.talrator.mysdk.api.billing.PayInfo;
import com.talrator.mysdk.api.billing.ResultCode;
import com.talrator.mysdk.core.billing.Biller;
import com.talrator.mysdk.core.billing.BillerPurchaseResult;
import com.talrator.mysdk.core.billing.InitialPayInfo;
import com.talrator.mysdk.core.billing.OpenPurchaseResult;
import com.talrator.mysdk.core.billing.PaymentInitialization;
import com.talrator.mysdk.core.billing.PreparedPayInfo;
import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.util.Callback;
import com.talrator.mysdk.core.util.ErrorResponse;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Biller for Tencent YSDK payments.
 */

public class TencentBiller implements Biller {
    private static final Logger logger = Logger.getLogger(TencentBiller.class);
    private static final String BILLER_NAME = "tencent";

    @Override
    public String getBillerName() {
        return BILLER_NAME;
    }

    @Override
    public void initialize(InitialPayInfo payInfo, Callback<PaymentInitialization, ErrorResponse> callback) {
        logger.i("MySDK_Billing", "initialize() payInfo=" + payInfo);
        try {
            JSONObject vendorPayload = new JSONObject();
            JSONObject itemJson = new JSONObject();
            itemJson.put("id", payInfo.getCustomID());
            // The amount is divided by 10 before it is sent, e.g. 600 becomes 60.
            itemJson.put("price", payInfo.getIAPInfo().getAmountFen() / 10);
            itemJson.put("count", 1);
            vendorPayload.put("item", itemJson);
            JSONObject goodsJson = new JSONObject();
            // Spaces become underscores, e.g. "Gold Pack" becomes "Gold_Pack"; desc is treated the
            // same way.
            goodsJson.put("name", payInfo.getIAPInfo().getName().replace(" ", "_"));
            goodsJson.put("desc", payInfo.getIAPInfo().getDesc().replace(" ", "_"));
            vendorPayload.put("goods", goodsJson);
            vendorPayload.put("appmode", 1);
            callback.onResponse(new PaymentInitialization.Builder(getBillerName(), payInfo).withVendorPayload(vendorPayload).build());

        } catch (JSONException e) {
            // On a JSON error the callback gets onFailure with code -1 and onResponse is not
            // called.
            callback.onFailure(new ErrorResponse(-1, "Failed to create vendor payload JSON: " + e));
        }
    }

    @Override
    public void doBilling(PreparedPayInfo payInfo, Callback<BillerPurchaseResult, ErrorResponse> callback) {
        logger.i("MySDK_Billing", "doBilling() payInfo=" + payInfo);
        try {
            // getString throws JSONException if any key is missing, which lands in the catch below
            // as onFailure.
            String sig = payInfo.getResult().getString("sig");
            JSONObject vendorPayload = payInfo.getVendorPayload();
            String appMeta = vendorPayload.getString("app_metadata");
            String payItem = vendorPayload.getString("payitem");
            String goodsMeta = vendorPayload.getString("goodsmeta");
            String appMode = vendorPayload.getString("appmode");
            // The fields become key=value pairs joined by '&', in the order app_metadata, payitem,
            // appmode, goodsmeta, sig.
            String productId =
                    String.format("app_metadata=%s&payitem=%s&appmode=%s&goodsmeta=%s&sig=%s", appMeta, payItem, appMode,
                            goodsMeta, sig);
            
            // A new 16x16 image of random pixels is made on each call and sent as PNG bytes in
            // resData.
            Bitmap bitmap = getRandomBitmap(16, 16);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] byteArray = baos.toByteArray();

            PayBuyGoodsPara payParams = new PayBuyGoodsPara();
            payParams.prodcutId = productId;
            payParams.zoneId = "1";
            payParams.isCanChange = false;
            payParams.resData = byteArray;
            payParams.tokenType = 3;
            YSDKApi.buyGoods(payParams, new PayListener() {
                @Override
                public void OnPayNotify(PayRet payRet) {
                    logger.i("MySDK_Billing", "OnPayNotify() payRet=" + payRet);
                    String errInfo = "";
                    ResultCode resultCode = ResultCode.UNKNOWN;



                    // Only a zero ret lets payState set the result code; every flag branch below
                    // only sets the message, so the code stays UNKNOWN there.
                    if(payRet.ret == 0){
                        switch (payRet.payState){
                            case 0:
                                errInfo = "";
                                resultCode = ResultCode.SUCCESS;
                                break;
                            case 1:
                                resultCode = ResultCode.CANCELED;
                                errInfo = "Error! pay state=" + resultCode + " user cancel";
                                break;
                            case 2:
                                resultCode = ResultCode.FAILED;
                                errInfo = "Error! pay state=" + resultCode + " pay error";
                                break;
                            // States -1 and any other value keep UNKNOWN, so their messages read
                            // "pay state=UNKNOWN".
                            case -1:
                                errInfo = "Error! pay state=" + resultCode + " unknown";
                                break;
                            default:
                                errInfo = "Error! pay state=" + resultCode + " failed";
                                break;
                        }
                    } else {
                        switch (payRet.flag){
                            case 4001:
                                errInfo = "Error! user cancel";
                                break;
                            case 4002:
                                errInfo = "Error! param error";
                                break;
                            case 3100:
                                errInfo = "Error! invalid token";
                                break;
                            default:
                                errInfo = "Error! flag=" + payRet.flag;
                                break;

                        }
                    }

                    // Runs on every path, so the callback always gets exactly one response per
                    // notification, with an empty message on success.
                    BillerPurchaseResult result = new BillerPurchaseResult.Builder(getBillerName(), payInfo, resultCode)
                            .withMessage(errInfo)
                            .build();
                    callback.onResponse(result);
                }
            });

        } catch (JSONException e) {
            callback.onFailure(new ErrorResponse(-1, "Failed to parse vendor payload JSON: " + e));
        }
    }
    @Override
    public void consume(boolean isInitial, PayInfo payInfo, Callback<PayInfo, ErrorResponse> callback) {
        logger.i("MySDK_Billing", "consume()");
        // Completes at once and hands back the same payInfo.
        callback.onResponse(payInfo);
    }

    @Override
    public void checkOpenPurchases(Callback<List<OpenPurchaseResult>, ErrorResponse> callback) {
        logger.i("MySDK_Billing", "checkOpenPurchases()");
        // Always reports no open purchases.
        callback.onResponse(Collections.<OpenPurchaseResult>emptyList());
    }
    /**
     * Fills each pixel with four channels drawn separately from 0 to 255; i walks rows (y) and j
     * walks columns (x).
     */
    private static Bitmap getRandomBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        int alpha;
        int blue;
        int green;
        int red;
        int pixel;
        for (int i = 0; i < height; i ++ ){
            for (int j = 0; j < width; j ++) {
                alpha = (int) (Math.random() * 256);
                red = (int) (Math.random() * 256);
                green = (int) (Math.random() * 256);
                blue = (int) (Math.random() * 256);
                pixel = Color.argb(alpha, red, green, blue);
                bitmap.setPixel(j, i, pixel);
            }
        }
        return bitmap;
    }
}
