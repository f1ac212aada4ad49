package com.fenvelin.code.spring.plus.message.spring.mappingplus;

/**
 * 这个类未完成
 * APP分布式框架spring配置直达总线数据封装类
 *
 */
public class RequestMappingMethodToFenvelinMQAdapter {

}
