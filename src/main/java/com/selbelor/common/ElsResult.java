/*
 * A serializable response envelope carrying a return code, a message and a payload. Its static
 * factories fill it in. The two ok variants set ResponseCodeEnum.SUCCESS and the message
 * "success", while error and fail set the ERROR or FAIL code with the caller's message and leave
 * result null. Callers should compare retCode against ResponseCodeEnum values.
 */
package com.selbelor.common;

import com.selbelor.enumerate.ResponseCodeEnum;

import java.io.Serializable;

public class ElsResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String retCode;

    private String retMsg;

    private Object result;

    /**
     * @param obj
     * @return ElsResult 返回类型
     * @Title: ok
     * @Description: 请求成功的返回
     */
    public static ElsResult ok(Object obj) {
        ElsResult elsResult = new ElsResult();
        elsResult.setResult(obj);
        elsResult.setRetMsg("success");
        elsResult.setRetCode(ResponseCodeEnum.SUCCESS.getValue());
        return elsResult;
    }

    /**
     * @return ElsResult 返回类型
     * @Title: ok
     * @Description: 请求成功的返回
     */
    public static ElsResult ok() {
        ElsResult elsResult = new ElsResult();
        elsResult.setRetMsg("success");
        // This explicit null equals the field's default, so ok() differs from ok(obj) only by
        // having no payload.
        elsResult.setResult(null);
        elsResult.setRetCode(ResponseCodeEnum.SUCCESS.getValue());
        return elsResult;
    }

    /**
     * @param err
     * @return ElsResult 返回类型
     * @Title: error
     * @Description: 请求失败，系统异常的返回
     */
    public static ElsResult error(String err) {
        ElsResult elsResult = new ElsResult();
        elsResult.setRetMsg(err);
        elsResult.setRetCode(ResponseCodeEnum.ERROR.getValue());
        return elsResult;
    }

    /**
     * @param err
     * @return ElsResult 返回类型
     * @Title: fail
     * @Description: 请求失败
     */
    public static ElsResult fail(String err) {
        // This differs from error only in the code, so callers distinguish a system exception from
        // an ordinary failure by retCode alone.
        ElsResult elsResult = new ElsResult();
        elsResult.setRetMsg(err);
        elsResult.setRetCode(ResponseCodeEnum.FAIL.getValue());
        return elsResult;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Null fields print as "null", for example "retCode:<code>,retMsg:success,result:null"
        // from ok().
        sb.append("retCode:").append(this.retCode).append(",retMsg:").append(this.retMsg)
                .append(",result:").append(this.result);
        return sb.toString();
    }
}
