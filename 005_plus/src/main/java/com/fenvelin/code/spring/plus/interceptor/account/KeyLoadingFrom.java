/*
 * Names the three request sources a key can be loaded from, passed with the key to the account
 * interceptor constructors.
 */
package com.fenvelin.code.spring.plus.interceptor.account;

public enum KeyLoadingFrom {

    HEADER,
    COOKIE,
    PARAMETER;

}
