/*
 * Result bean for pages, serialised to JSON with rtnCode, rtnMsg and url; the login test reads
 * rtnCode "1" as a failure and url as the next page.
 */
package com.xdja.pams.common.bean;

/**
 * 返回给页面的结果
 */
public class ReturnResult {

    private String rtnCode;
    private String rtnMsg;
    private String url;

    public String getRtnCode() {
        return rtnCode;
    }

    public void setRtnCode(String rtnCode) {
        this.rtnCode = rtnCode;
    }

    public String getRtnMsg() {
        return rtnMsg;
    }

    public void setRtnMsg(String rtnMsg) {
        this.rtnMsg = rtnMsg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
