/*
 * Generic Gson response envelope holding code, msg (mapped to error) and data (mapped to entity).
 * Code 0 means success and -1 means no data. The strict accessors also require a non-null entity,
 * so they report a success without an entity as a local error.
 */
package com.zenbedex.http.model;

import com.google.gson.annotations.SerializedName;
import com.zenbedex.middleware.http.action.ActionErrors;

public class Data<T> {

    public final int code;

    @SerializedName("msg")
    public final String error;

    @SerializedName("data")
    public final T entity;

    /**
     * Builds a success envelope: code 0 and no message.
     */
    public Data(T entity) {
        this(0, null, entity);
    }

    public Data(int code, String error) {
        this(code, error, null);
    }

    public Data(int code, String error, T entity) {
        this.code = code;
        this.error = error;
        this.entity = entity;
    }

    /**
     * 根据 isNoData 和 isSuccess 在服务端的可兼容性，
     * 重新定义 code 和 msg 的返回值，
     * 而非对应接口定义。这种严苛的标准，在接口改动时，较容易出错。
     */
    @Deprecated
    public int getStrictCode() {
        if (isSuccess()
                && !hasEntity()) {
            // 请求 success，但是无数据，统一转为 解析异常（error_resolve = 600000）
            return ActionErrors.CODE_LOCAL_UNKNOWN;
        }
        return code;
    }

    /**
     * Pairs with getStrictCode: when the code is 0 but the entity is null, it returns fixed text
     * instead of the server msg, which may be null in that case.
     */
    public String getStrictMsg() {
        if (isSuccess()
                && !hasEntity()) {
            return "success without data!";
        }
        return error;
    }

    public boolean hasEntity() {
        return entity != null;
    }

    /**
     * Only -1 counts as no data; any other non-zero code is an ordinary failure.
     */
    public boolean isNoData() {
        return code == -1;
    }

    public boolean isStrictSuccess() {
        return isSuccess() && hasEntity();
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "Data{" +
                "code=" + code +
                ", error='" + error + '\'' +
                ", entity=" + entity +
                '}';
    }
}
