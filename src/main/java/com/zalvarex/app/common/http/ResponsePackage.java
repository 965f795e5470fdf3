package com.zalvarex.app.common.http;

/**
 * 描述: 获取返回数据
 *
 */
public interface ResponsePackage<T> {

    /**
     * 设置返回原始数据
     * @param context
     */
    public void setContext(byte[] context);
    
    /**
     * 解析返回json数据
     * @param content
     */
    public void getResponseData(T content);
    
}
