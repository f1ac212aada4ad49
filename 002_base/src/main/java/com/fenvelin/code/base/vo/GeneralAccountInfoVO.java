/*
 * Account information view object with no fields of its own.
 */
package com.fenvelin.code.base.vo;

public class GeneralAccountInfoVO extends AbstractVO {
}
