/*
 * Hooks into bean-definition registration so RpcServiceScanner can scan the configured packages
 * before beans are instantiated. The scanner is given destination as the remote service address.
 */
package com.fenvelin.code.spring.plus.inject.rpc;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.util.StringUtils;

public class RpcServiceProcessor implements BeanDefinitionRegistryPostProcessor {

    private String basePackage;
    private String destination;

    /**
     * Nothing is needed after registration; all the work happens in
     * postProcessBeanDefinitionRegistry.
     */
    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
        // 空
    }

    @Override
    public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) throws BeansException {
        RpcServiceScanner scanner = new RpcServiceScanner(registry);
        scanner.setRemoteServiceAddress(destination);
        scanner.registerFilters();
        // basePackage may list several packages separated by commas, semicolons, spaces, tabs or
        // newlines. Tokens are trimmed and empty ones are dropped, and a null basePackage yields
        // an empty array.
        scanner.scan(
                StringUtils.tokenizeToStringArray(this.basePackage, ConfigurableApplicationContext.CONFIG_LOCATION_DELIMITERS));
    }

    public String getBasePackage() {
        return basePackage;
    }

    public void setBasePackage(String basePackage) {
        this.basePackage = basePackage;
    }

    /**
     * Because of this accessor pair, the configurable bean property is named "dsestination", not
     * "destination", even though it fills the destination field.
     */
    public String getDsestination() {
        return destination;
    }

    public void setDsestination(String destination) {
        this.destination = destination;
    }
}
