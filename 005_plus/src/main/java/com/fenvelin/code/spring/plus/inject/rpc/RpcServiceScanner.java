/*
 * Turns matching interfaces into proxy bean definitions. Default filters are off, so
 * registerFilters must be called before scanning, or nothing matches. setRemoteServiceAddress must
 * also come first, because doScan copies the address into every definition it finds. Each found
 * definition keeps its bean name but is switched to RpcProxyBean, with the interface name and the
 * address as its properties.
 */
package com.fenvelin.code.spring.plus.inject.rpc;

import com.fenvelin.code.rpc.RpcService;

import java.util.Set;

import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinitionHolder;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.GenericBeanDefinition;
import org.springframework.context.annotation.ClassPathBeanDefinitionScanner;
import org.springframework.core.type.filter.AnnotationTypeFilter;

/**
 * Finds the interfaces annotated with RpcService and registers each as an RpcProxyBean, so that
 * the interface can be injected as a Hessian proxy of the remote service.
 */
public class RpcServiceScanner extends ClassPathBeanDefinitionScanner {

    /**
     * Null unless set before scanning; the same address goes to every scanned interface.
     */
    private String remoteServiceAddress;

    public RpcServiceScanner(BeanDefinitionRegistry registry) {
        // false disables the default component filters, leaving only the RpcService filter added
        // in registerFilters.
        super(registry, false);
    }

    public void setRemoteServiceAddress(String remoteServiceAddress) {
        this.remoteServiceAddress = remoteServiceAddress;
    }

    public void registerFilters() {
        addIncludeFilter(new AnnotationTypeFilter(RpcService.class));
    }

    @Override
    protected Set<BeanDefinitionHolder> doScan(String... basePackages) {
        // The superclass finds and registers the definitions; the loop then changes the
        // definitions it returns.
        Set<BeanDefinitionHolder> holders = super.doScan(basePackages);
        for (BeanDefinitionHolder holder : holders) {
            // Scanned definitions are ScannedGenericBeanDefinition, a subclass of
            // GenericBeanDefinition, so the cast holds for them.
            GenericBeanDefinition definition = (GenericBeanDefinition) holder.getBeanDefinition();
            // The interface name is read before setBeanClass replaces it; the other order would
            // pass RpcProxyBean's own name.
            definition.getPropertyValues().add("inerface", definition.getBeanClassName());
            definition.getPropertyValues().add("remoteServiceAddress", remoteServiceAddress);
            definition.setBeanClass(RpcProxyBean.class);
        }
        return holders;
    }

    @Override
    protected boolean isCandidateComponent(AnnotatedBeanDefinition beanDefinition) {
        // The default test accepts only concrete classes; this accepts only interfaces that are
        // top-level or static nested.
        return beanDefinition.getMetadata().isInterface() && beanDefinition.getMetadata().isIndependent();
    }
}
