/*
 * Publishes each bean annotated with RpcService as a Hessian service when Spring hands over the
 * application context. For each bean it finds the single interface of the bean's underlying class
 * and reads the destination from the annotation. It then registers a prepared
 * HessianServiceExporter as a singleton under that name in the context's bean factory.
 */
package com.fenvelin.code.rpc;

import com.fenvelin.code.base.Assert;

import org.apache.log4j.Logger;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.remoting.caucho.HessianServiceExporter;

public class RpcPublish implements ApplicationContextAware{
	private static Logger logger = Logger.getLogger(RpcPublish.class);
	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
	  String[] rpcServices = context.getBeanNamesForAnnotation(RpcService.class);
	  
	  if(Assert.isNull(rpcServices) || rpcServices.length == 0){
		  logger.info("############ NO RPC Service to publish ###############");
	  }
	  
	  for(String beanName:rpcServices){ 
	    Object service = context.getBean(beanName);
	    // getTargetClass looks behind an AOP proxy, because a proxy's own interfaces are not the
	    // bean's.
	    Class<?>[] interfaces = AopUtils.getTargetClass(service).getInterfaces();
	    // The bean's class (behind any AOP proxy) must directly implement exactly one interface,
	    // which becomes the Hessian service interface; inherited interfaces are not counted.
	    if(interfaces.length!=1)
	    	throw new RuntimeException("RPC Service must implement only one interface");
	    Class<?> rpcInterface = interfaces[0];
	    // The annotation is read from the interface, or else from the bean's own class.
	    RpcService rpc = rpcInterface.getAnnotation(RpcService.class);
	    if(rpc == null)
	    	rpc = context.findAnnotationOnBean(beanName, RpcService.class);
	    HessianServiceExporter exporter = new HessianServiceExporter();
	    exporter.setService(service);
	    exporter.setServiceInterface(rpcInterface);

	    // These casts assume a configurable context backed by a DefaultListableBeanFactory; any
	    // other kind throws ClassCastException.
	    ConfigurableApplicationContext  configurableApplicationContext = (ConfigurableApplicationContext ) context;
	    DefaultListableBeanFactory defaultListableBeanFactory = (DefaultListableBeanFactory) configurableApplicationContext.getBeanFactory();

	    context.getAutowireCapableBeanFactory().autowireBean(exporter);
	    // The destination becomes the bean name, for example "/userService"; registering a name
	    // that is already taken throws IllegalStateException.
	    defaultListableBeanFactory.registerSingleton(rpc.destination(), exporter);
	    // registerSingleton runs no init callbacks, so prepare must be called here to build the
	    // Hessian skeleton before requests arrive.
	    exporter.prepare();

        logger.info("######RPC Server "+service.getClass().getSimpleName()+" publish success destination is: " + rpc.destination() + "################");
	  } 
	}   

}
