package com.fenvelin.code.spring.plus.interceptor.account;

/**
 * Base type of the accounts an AccountRequest looks up.
 */
public abstract class AbstractUserAccount {

}
