package com.fenvelin.code.entity;

/**
 * 投诉实体
 */
public class ComplaintEntity {
    
}
