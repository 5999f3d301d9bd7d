/*
 * Builds the request that creates a pay order with pay type "2". The constructor stores the
 * caller's pay and role data, stamps the local creation time and turns the optional GameOrderInfo
 * into JSON with Gson. post adds the session token, the configured product and project ids from
 * SDKTool and the device id. It then sends the map through getAESEncryptedString as form part "i".
 */
package com.pelnemex.sdk.http.request;

import com.google.gson.Gson;
import com.pelnemex.sdk.DeviceIdHelper;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.http.bean.GameOrderInfo;
import com.pelnemex.sdk.mgr.SDKTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GoogleCreatePayOrderRequest extends AESEncryptRequestBuilder {

    private String payInfo;
    private String gameName;
    private String roleId;
    private String roleName;
    private String date;
    private String payType = "2";
    private String gameOrderInfo;

    public GoogleCreatePayOrderRequest(GameOrderInfo orderInfo, String payInfo, String gameName, String roleId, String roleName) {
        this.payInfo = payInfo;
        this.gameName = gameName;
        this.roleId = roleId;
        this.roleName = roleName;
        // The time is taken once, when the object is built and not when post runs. It uses the
        // device's default time zone, with year-month-day and 24-hour time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        date = dateFormat.format(new Date());
        Gson gson = new Gson();
        // A null orderInfo leaves gameOrderInfo null; post still puts the key, with a null value,
        // which HashMap accepts.
        if (orderInfo != null) {
            gameOrderInfo = gson.toJson(orderInfo);
        }
    }

    @Override
    public String getPath() {
        return "https://sdk-api.example:35876/pay/createPayOrder";
    }

    @Override
    public RequestBody post() {
        Map<String, String> map = new HashMap<>();
        map.put("token", AppDataManager.getToken());
        // The key is gameId but the value is the config's product id, read when post runs.
        map.put("gameId", SDKTool.getInstance().getMconfig().getmProductId());
        map.put("payInfo", payInfo);
        map.put("payType", payType);
        map.put("gameOrderInfo", gameOrderInfo);
        map.put("gameName", gameName);
        map.put("roleId", roleId);
        map.put("roleName", roleName);
        map.put("locateCreateTime", date);
        map.put("projectId", SDKTool.getInstance().getMconfig().getmProjectId());
        map.put("registerDev", DeviceIdHelper.getDeviceId());
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(map))
                .build();
    }


}
