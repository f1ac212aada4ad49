/*
 * Hands Spring a client proxy for the interface held in inerface, created by RpcProxyFactory
 * against remoteServiceAddress. Both properties must be set before the container calls getObject.
 */
package com.fenvelin.code.spring.plus.inject.rpc;

import com.fenvelin.code.rpc.client.proxy.RpcProxyFactory;

import org.springframework.beans.factory.FactoryBean;

/**
 * RPC 接口代理实例，由spring容器加载创建
 * @param <T>
 */
public class RpcProxyBean<T> implements FactoryBean<T> {

    private RpcProxyFactory factory = new RpcProxyFactory();

    private Class<T> inerface;
    private String remoteServiceAddress;

    @SuppressWarnings("unchecked")
    @Override
    public T getObject() throws Exception {
        // The unchecked cast relies on the factory returning an instance of inerface.
        return (T) factory.create(remoteServiceAddress, inerface);
    }

    @Override
    public Class<?> getObjectType() {
        return inerface;
    }

    @Override
    public boolean isSingleton() {
        // Returning true makes the container cache the first proxy, so create runs once per bean
        // definition.
        return true;
    }

    public Class<T> getInerface() {
        return inerface;
    }

    public void setInerface(Class<T> inerface) {
        this.inerface = inerface;
    }

    public String getRemoteServiceAddress() {
        return remoteServiceAddress;
    }

    public void setRemoteServiceAddress(String remoteServiceAddress) {
        this.remoteServiceAddress = remoteServiceAddress;
    }



}
