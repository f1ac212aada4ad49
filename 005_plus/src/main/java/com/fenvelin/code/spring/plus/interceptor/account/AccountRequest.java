/*
 * Resolves an account id either to a typed AbstractUserAccount or to raw JSON.
 */
package com.fenvelin.code.spring.plus.interceptor.account;

import com.alibaba.fastjson.JSONObject;

public interface AccountRequest {
    AbstractUserAccount getAbstractUserAccount(String accountId);
    JSONObject getUserAccount(String accountId);
}
