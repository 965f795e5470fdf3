package com.zalvarex.app.common.http;

import org.apache.http.HttpEntity;

/**
 * 描述: 请求参数抽象
 *
 */
public interface RequestPackage {

    /**
     * 拼接URL 例如http://www.host.example/{method} 中的{method}
     */
    public String getUrl();
    
    /**
     * 请求方式  Post/Get
     */
    public String getRequestType();
    
    
    /**
     * POST请求 参数设置
     * @return
     */
    public HttpEntity getPostRequestEntity();
    
    
    
    /**
     * GET请求  参数设置
     */
    public String getParam();	
    
}
