package com.fenvelin.code.spring.plus.interceptor.account;

import com.alibaba.fastjson.JSONObject;
import com.fenvelin.code.base.exception.GeneralBusinessException;
import com.fenvelin.code.base.utils.AssertUtil;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * Login interceptor: a handler method marked LoginRequired needs the account id named key in the
 * header, cookie or parameter that loadingFrom names; the account found for it is handed to the
 * request as an attribute named after clazz, holding a clazz object.
 */
public class GeneralAccountInterceptor extends HandlerInterceptorAdapter {

    private final String key;

    private final KeyLoadingFrom loadingFrom;

    private final AccountRequest accountRequest;

    private final GeneralBusinessException exception;

    private final Class<?> clazz;

    public GeneralAccountInterceptor(String key, KeyLoadingFrom loadingFrom, AccountRequest accountRequest, GeneralBusinessException exception, Class<?> clazz) {
        this.key = key;
        this.loadingFrom = loadingFrom;
        this.accountRequest = accountRequest;
        this.exception = exception;
        this.clazz = clazz;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // Handlers that are not controller methods, such as static resources, pass without any
        // check.
        if (!(handler instanceof HandlerMethod)) {
            return true;
        }
        LoginRequired login = ((HandlerMethod) handler).getMethodAnnotation(LoginRequired.class);
        // A missing annotation, or request() set to false, lets the request through without an
        // account.
        if (login == null || !login.request()) {
            return true;
        }
        String accountId = loadKey(request);
        // A null and an empty id are refused alike, and the same exception instance is thrown each
        // time.
        if (AssertUtil.isNull(accountId) || accountId.isEmpty()) {
            throw exception;
        }
        JSONObject account = accountRequest.getUserAccount(accountId);
        // The hook runs before the null check, so it receives null when no account was found.
        beforeInjectUser(account);
        if (AssertUtil.isNull(account)) {
            throw exception;
        }
        // The attribute name is the fully qualified class name, which handlers must use to read
        // it.
        request.setAttribute(clazz.getName(), account.toJavaObject(clazz));
        return true;
    }

    /**
     * Called with the account found, null when there is none; throw to refuse the request.
     */
    public void beforeInjectUser(JSONObject account) {
    }

    private String loadKey(HttpServletRequest request) {
        switch (loadingFrom) {
        case HEADER:
            return request.getHeader(key);
        case COOKIE:
            // getCookies gives null when the request carries no cookies.
            if (request.getCookies() != null) {
                for (Cookie cookie : request.getCookies()) {
                    if (key.equals(cookie.getName())) {
                        return cookie.getValue();
                    }
                }
            }
            return null;
        // Any loadingFrom other than HEADER and COOKIE reads the request parameter.
        default:
            return request.getParameter(key);
        }
    }
}
