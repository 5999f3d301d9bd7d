/*
 * Order record built from a store product's details, with setter-based fields and one static
 * factory that fills them in a single pass. getGameOrderInstance reads the display price from
 * ProductDetails, reduces it to digits and points via priceDigits, and parses it into BigDecimal
 * for both the unit and the total price, because quantity is fixed at 1. Creation time is stamped
 * twice, as an offset-formatted string and as epoch milliseconds, from two separate clock reads.
 * The additional-info and other-JSON fields get fixed literal values, not caller data.
 */
package com.pelnemex.sdk.http.bean;

import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.sdk.util.googleutil.ProductDetails;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GameOrderInfo {

    /**
     * 商品ID
     */
    private String productId;
    /**
     * 商品名称
     */
    private String productName;
    /**
     * 商品数量
     */
    private int productNumber;
    /**
     * 商品单价
     */
    private BigDecimal productPrice;
    /**
     * 总价格
     */
   private BigDecimal productTotalPrice;

    /**
     * 商品货币代码
     */
    private String productCurrency;
    /**
     * 订单时间戳
     */
    private Long orderCreateDateTimestamp;
    /**
     * 订单交易号
     */
    private String orderId;

    /**
     * 订单创建时间 格式：yyyy-MM-dd'T'HH:mm:ssZ
     */
    private String orderCreateDate;
    /**
     * 订单附加信息
     */
    private String orderAdditionalInfo;
    /**
     * 其他附加信息（json）
     */
    private String otherJson;

    private String serverId;


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public BigDecimal getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(BigDecimal productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductCurrency() {
        return productCurrency;
    }

    public void setProductCurrency(String productCurrency) {
        this.productCurrency = productCurrency;
    }

    public String getOrderCreateDate() {
        return orderCreateDate;
    }

    public void setOrderCreateDate(String orderCreateDate) {
        this.orderCreateDate = orderCreateDate;
    }

    public Long getOrderCreateDateTimestamp() {
        return orderCreateDateTimestamp;
    }

    public void setOrderCreateDateTimestamp(Long orderCreateDateTimestamp) {
        this.orderCreateDateTimestamp = orderCreateDateTimestamp;
    }

    public String getOrderAdditionalInfo() {
        return orderAdditionalInfo;
    }

    public void setOrderAdditionalInfo(String orderAdditionalInfo) {
        this.orderAdditionalInfo = orderAdditionalInfo;
    }

    public String getOtherJson() {
        return otherJson;
    }

    public void setOtherJson(String otherJson) {
        this.otherJson = otherJson;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public BigDecimal getProductTotalPrice() {
        return productTotalPrice;
    }

    public void setProductTotalPrice(BigDecimal productTotalPrice) {
        this.productTotalPrice = productTotalPrice;
    }

    /**
     * Name and currency come from productDetail, while order id, product id and server id come
     * straight from the arguments. A null productDetail throws NullPointerException on the first
     * line, before any field is set.
     */
    public static GameOrderInfo getGameOrderInstance(ProductDetails productDetail , String productId ,String itemName , String roleId ,String amount ,String orderId , String serverId){
        String price = productDetail.getPrice();
        GameOrderInfo gameOrderInfo = new GameOrderInfo();
        gameOrderInfo.setOrderId(orderId);
        gameOrderInfo.setProductId(productId);
        gameOrderInfo.setProductName(productDetail.getName());
        // Because quantity is always 1, the total price further down is parsed from the same unit
        // price.
        gameOrderInfo.setProductNumber(1);
        // When price is null or empty, TextUtils.isEmpty skips parsing, so productPrice stays
        // null.
        try{
            if (!TextUtils.isEmpty(price)){
                // priceDigits turns a display price such as "US$ 1,299.00" into "1299.00" before
                // parsing.
                gameOrderInfo.setProductPrice(new BigDecimal( priceDigits(price)));
            }
        }catch (NumberFormatException e){
            // Reached when the stripped price holds more than one point; every point is removed,
            // so "1.299.00" becomes "129900" and parses as a whole number.
            gameOrderInfo.setProductPrice(new BigDecimal(priceDigits(price).replace(".","")));
        }
        gameOrderInfo.setProductCurrency(productDetail.getCurrency());
        // The Z pattern letter writes a numeric offset such as +0800, taken from the device's
        // default time zone.
        gameOrderInfo.setOrderCreateDate(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date()));
        // This is a separate clock read from the formatted date above, so the two stamps can
        // differ by a few milliseconds.
        gameOrderInfo.setOrderCreateDateTimestamp(System.currentTimeMillis());
        gameOrderInfo.setOrderAdditionalInfo("resource");
        gameOrderInfo.setOtherJson("otherJson");
        gameOrderInfo.setServerId(serverId);
        // Same empty check, parse and point-removing fallback as the unit price, so with quantity
        // 1 the total always equals productPrice.
        try{
            if (!TextUtils.isEmpty(price)){
                gameOrderInfo.setProductTotalPrice(new BigDecimal( priceDigits(price)));
            }
        }catch (NumberFormatException e){
            gameOrderInfo.setProductTotalPrice(new BigDecimal(priceDigits(price).replace(".","")));
        }
        return  gameOrderInfo;
    }

    /***
     * 去除空格和逗号，只保留数字和.
     */
   private static String priceDigits(String str) {
        str = str.replace(" ", "");
        str = str.replace(",", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            // Only digits and the point are kept; letters and currency signs are dropped.
            if (str.charAt(i) == '.' || (str.charAt(i) >= '0' && str.charAt(i) <= '9')) {
                sb.append(str.charAt(i));
            }
        }
        // Runs on every call, so each parsed price also lands in the error log.
        Log.e("GooglePayPrice==",sb.toString() + "  --");
        return sb.toString();
    }
}
