package com.velvonex.huawei.iap;

/**
 * <p>IapApiCallback的接口</p>
 * <p>Callback API for IapApiCallback</p>
 *
 */
public interface IapApiCallback<T> {
    /**
     * <p>成功监听</p>
     * <p>Successful callback api</p>
     *
     * @param result 泛型
     */
    void onSuccess(T result);

    /**
     * <p>失败监听</p>
     * <p>Failed callback api</p>
     *
     * @param e Exception
     */
    void onFail(Exception e);
}
