/*
 * Holds the game configuration as three separately settable parts: the CDN address response, the
 * login-type settings and the contract address data. Each getter returns whatever its setter last
 * stored, or null if that setter was never called.
 */
package com.pelnemex.sdk.http.bean;

public class GameConfig {
    /**
     * 获取cdn服务器地址
     */
    private GetCdnUrlResponseData configDcdnUrl;
    /**
     * 登入方式
     */
    private ConfigLoginType configLoginType;
    /**
     * 合约地址
     */
    private ContractUrl contractUrl;

    public GetCdnUrlResponseData getConfigDcdnUrl() {
        return configDcdnUrl;
    }

    public void setConfigDcdnUrl(GetCdnUrlResponseData configDcdnUrl) {
        this.configDcdnUrl = configDcdnUrl;
    }

    public ConfigLoginType getConfigLoginType() {
        return configLoginType;
    }

    public void setConfigLoginType(ConfigLoginType configLoginType) {
        this.configLoginType = configLoginType;
    }

    public ContractUrl getContractUrl() {
        return contractUrl;
    }

    public void setContractUrl(ContractUrl contractUrl) {
        this.contractUrl = contractUrl;
    }
}
