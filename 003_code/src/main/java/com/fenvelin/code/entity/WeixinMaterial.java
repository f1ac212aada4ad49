package com.fenvelin.code.entity;

/**
 * 微信素材
 *
 */
public abstract class WeixinMaterial {

}
