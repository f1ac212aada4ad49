/*
 * Publishes every bean annotated with @RpcService as a Hessian service when the application
 * context is set. setApplicationContext finds the annotated bean names and calls inject for each
 * one in turn. inject wraps the bean in a HessianServiceExporter and registers the exporter as a
 * singleton named after the annotation's destination.
 */
package com.fenvelin.code.spring.plus.rpc.hessian;

import com.fenvelin.code.rpc.RpcService;

import org.apache.log4j.Logger;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.remoting.caucho.HessianServiceExporter;

@SuppressWarnings("all")
public class HessianRemoteServiceScan implements ApplicationContextAware {
	
	private static Logger logger = Logger.getLogger(HessianRemoteServiceScan.class);
	
	private ApplicationContext context;
	
	public void inject(String rpcService){
		Object service = this.context.getBean(rpcService);
		// AopUtils.getTargetClass looks through proxies, so the interface check and annotation
		// lookup use the bean's own class.
		Class<?> targetClass = AopUtils.getTargetClass(service);
		Class<?>[] interfaces = targetClass.getInterfaces();
		// Exactly one directly declared interface is required, because that interface becomes the
		// exported service interface; interfaces inherited from superclasses are not counted.
		if(interfaces.length!=1){
			throw new RuntimeException("RPC Service must implement only one interface");
		}
		Class<?> rpcInterface = interfaces[0];
		RpcService rpc = AnnotationUtils.findAnnotation(targetClass, RpcService.class);
		HessianServiceExporter exporter = new HessianServiceExporter();
		exporter.setService(service);
		exporter.setServiceInterface(rpcInterface);
		ConfigurableApplicationContext configurableApplicationContext = (ConfigurableApplicationContext)this.context;
		DefaultListableBeanFactory defaultListableBeanFactory = (DefaultListableBeanFactory) configurableApplicationContext.getBeanFactory();
		// The exporter is autowired and registered before prepare, which builds the Hessian
		// skeleton from the service and interface set above.
		context.getAutowireCapableBeanFactory().autowireBean(exporter);
		defaultListableBeanFactory.registerSingleton(rpc.destination(), exporter);
		exporter.prepare();
		logger.info("######RPC Server "+service.getClass().getSimpleName()+" publish success "
				+ "destination is: "+rpc.destination()+"################");
	}

	@Override
	public void setApplicationContext(ApplicationContext context)
			throws BeansException {
		this.context = context;
		// The no-services case is only logged; the loop below then runs zero times.
		String[] rpcServices = context.getBeanNamesForAnnotation(RpcService.class);
		if(rpcServices==null||rpcServices.length==0){
			logger.info("############ no RPC Service be found ###############");
		}
		for(String rpcService : rpcServices){
			this.inject(rpcService);
		}
		
	}

}
