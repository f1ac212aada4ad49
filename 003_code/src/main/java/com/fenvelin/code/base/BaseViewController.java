package com.fenvelin.code.base;

/** 视图controller
 */
public class BaseViewController {
}
