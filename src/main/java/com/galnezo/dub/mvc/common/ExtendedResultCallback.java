package com.galnezo.dub.mvc.common;

/**
 * 扩展回调，用于处理网络请求的返回结果和错误情况
 */
public interface ExtendedResultCallback extends ResultCallback {
    /**
     * 带数据的错误回调
     * @param state 错误状态码
     * @param msg 错误消息
     * @param data 额外的错误数据或原始响应内容
     */
    void onErrorWithData(int state, String msg, String data);
}
