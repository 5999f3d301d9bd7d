/*
 * Builds the request that reports a finished purchase to savePayResult. The constructor stores the
 * order id, the validation string and the role data, stamps the local pay time and wraps the
 * purchase result as JSON. post adds the session token, the configured game and project ids, the
 * fixed pay type and the device id. It logs the payment result and the validation string, then
 * sends the map through getAESEncryptedString as form part "i".
 */
package com.pelnemex.sdk.http.request;

import android.util.Log;

import com.google.gson.Gson;
import com.pelnemex.sdk.DeviceIdHelper;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.http.bean.GooglePurchaseOrderInfo;
import com.pelnemex.sdk.mgr.SDKTool;

import org.json.JSONException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GooglePayOrderConfirmRequest extends AESEncryptRequestBuilder {

    private String timeOrderId;
    private String payReturnInfo;
    private String gameName;
    private String roleId;
    private String roleName;
    private String locatePayTime;
    private String validParamter;
    /**
     * Pay type "2" matches the value sent by GoogleCreatePayOrderRequest and
     * GoogleGetPayProductRequest.
     */
    private String payType = "2";

    public GooglePayOrderConfirmRequest(String timeOrderId, String payReturnInfo, String validParamter, String gameName, String roleId, String roleName) throws JSONException {
        this.timeOrderId = timeOrderId;
        this.gameName = gameName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.validParamter = validParamter;
        // The pay time is fixed when the object is built, in the device's default time zone, not
        // when post runs.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        locatePayTime = dateFormat.format(new Date());
        // A null payReturnInfo leaves the field null. Otherwise the raw string is wrapped in
        // GooglePurchaseOrderInfo and serialised to JSON; a string that is not a JSON object throws
        // JSONException, and nothing is sent.
        if (payReturnInfo != null) {
            Gson gson = new Gson();
            this.payReturnInfo = gson.toJson(new GooglePurchaseOrderInfo(payReturnInfo));
        }
    }

    @Override
    public String getPath() {
        return "https://sdk-api.example:35876/pay/savePayResult";
    }

    @Override
    public RequestBody post() {
        Map<String, String> map = new HashMap<>();
        map.put("token", AppDataManager.getToken());
        map.put("gameId", SDKTool.getInstance().getMconfig().getmProductId());
        map.put("projectId", SDKTool.getInstance().getMconfig().getmProjectId());
        map.put("timeOrderId", timeOrderId);
        map.put("payReturnInfo", payReturnInfo);
        map.put("validParamter", validParamter);
        map.put("payType", payType);
        map.put("gameName", gameName);
        map.put("roleId", roleId);
        map.put("roleName", roleName);
        map.put("locatePayTime", locatePayTime);
        map.put("registerDev", DeviceIdHelper.getDeviceId());
        // Both values go to the debug log before the map is encoded; a null value logs as "null="
        // because string concatenation turns null into "null".
        Log.d("GooglePay--", payReturnInfo + "=");
        Log.d("GooglePay==", validParamter + "=");
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(map))
                .build();
    }


}
