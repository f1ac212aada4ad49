/*
 * Empty base type shared by view objects.
 */
package com.fenvelin.code.base.vo;

public abstract class AbstractVO {
}
