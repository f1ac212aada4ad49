/*
 * Account interceptor that admits only accounts whose roleNames contain ADMINISTRATOR.
 * beforeInjectUser overrides the hook from GeneralAccountInterceptor and throws the same
 * configured exception for each kind of rejection.
 */
package com.fenvelin.code.spring.plus.interceptor.account;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvelin.code.base.exception.GeneralBusinessException;
import com.fenvelin.code.base.utils.AssertUtil;

import java.util.ArrayList;
import java.util.List;

public class GeneralSystemAccountInterceptor extends GeneralAccountInterceptor {

    private static final String ROLENAME = "ADMINISTRATOR";

    /**
     * The same instance is also handed to the superclass; it is kept here so the overridden hook
     * can throw it.
     */
    private GeneralBusinessException exception;

    public GeneralSystemAccountInterceptor(String key, KeyLoadingFrom loadingFrom, AccountRequest accountRequest, GeneralBusinessException exception, Class<?> clazz) {
        super(key, loadingFrom, accountRequest, exception, clazz);
        this.exception = exception;
    }

    @Override
    public void beforeInjectUser(JSONObject account) {
        // A null account or a missing userId is rejected before roles are checked.
        if (AssertUtil.isNull(account) || AssertUtil.isNull(account.getString("userId"))) {
            throw exception;
        } else {
            JSONArray arr = account.getJSONArray("roleNames");
            // A missing or empty roleNames array is rejected outright.
            if (arr == null || arr.size() == 0) {
                throw exception;
            } else {
                List<String> roleNames = new ArrayList<>();
                // Entries are compared by their toString text, so non-string values still take
                // part.
                arr.forEach(obj -> roleNames.add(obj.toString()));
                if (!checkRole(roleNames)) {
                    throw exception;
                }
            }
        }
    }

    private boolean checkRole(List<String> roles) {
        // The match is exact and case-sensitive: "administrator" fails, while ["USER",
        // "ADMINISTRATOR"] passes.
        return roles.stream().anyMatch(name -> ROLENAME.equals(name));
    }
}
