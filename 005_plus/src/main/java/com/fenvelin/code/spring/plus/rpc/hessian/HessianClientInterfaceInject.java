/*
 * Creates Hessian client proxies for RPC interfaces found in marked jars on the class path and
 * registers each one as a singleton in the Spring bean factory. All of this happens in
 * setApplicationContext, which first logs the class loaders and prints this class's code-source
 * path. initHessianProxySet then scans each jar whose manifest attribute IS_RPC_JAR is "YES" and
 * builds a proxy for every class annotated with @RpcService.
 */
package com.fenvelin.code.spring.plus.rpc.hessian;

import com.caucho.hessian.client.HessianProxyFactory;
import com.fenvelin.code.base.utils.ClassUtil;
import com.fenvelin.code.rpc.RpcService;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;

@SuppressWarnings("all")
public class HessianClientInterfaceInject implements ApplicationContextAware, BeanFactoryPostProcessor {
	
	private static Logger logger = Logger.getLogger(HessianClientInterfaceInject.class);
	
	private ApplicationContext context;
	
	private String remoteUrl;
	
	public HessianClientInterfaceInject(String remoteUrl){
		this.remoteUrl = remoteUrl;
	}

	@Override
	public void setApplicationContext(ApplicationContext context)
			throws BeansException {
		logger.info("#### classloader: "+this.getClass().getClassLoader()+"\n");
		logger.info("#### classloader: "+this.getClass().getClassLoader().getParent()+"\n");
		ProtectionDomain domain = this.getClass().getProtectionDomain();
		
		CodeSource codeSource = domain.getCodeSource();
		try {
			URI location = (codeSource == null ? null : codeSource.getLocation().toURI());
			String path = (location == null ? null : location.getSchemeSpecificPart());
			// An unknown code-source location raises IllegalStateException, which is not caught
			// here and aborts setApplicationContext before any proxy is registered.
			if (path == null) {
				throw new IllegalStateException("Unable to determine code source archive");
			}
			System.out.println(path);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		this.context = context;
		// The context must be a ConfigurableApplicationContext. Each proxy is registered under the
		// name ClassUtil.getClassNameLowerCase derives from its interface name.
		initHessianProxySet().forEach((clazz, proxy) -> ((ConfigurableApplicationContext) context).getBeanFactory()
				.registerSingleton(ClassUtil.getClassNameLowerCase(clazz.getName()), proxy));
	}

	/**
	 * Nothing to change in the factory: as a post-processor this class is created before ordinary beans,
	 * so setApplicationContext has registered the proxies before any bean asks for one.
	 */
	@Override
	public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
	}

	private Map<Class<?>,Object> initHessianProxySet(){
		HessianProxyFactory factory = new HessianProxyFactory();
		Map<Class<?>,Object> map = new HashMap<Class<?>,Object>();
		try {
			// Only entries of the java.class.path system property are scanned, so jars loaded in
			// other ways are not seen.
			String[] jarPaths = System.getProperty("java.class.path").split(File.pathSeparator);
			for(String jarPath:jarPaths){
				logger.info("#### jars: "+jarPath);
				if(jarPath.endsWith(".jar")){
					JarFile jarFile = new JarFile(jarPath);
					// A jar without a manifest gets empty attributes and is skipped by the check
					// below.
					Attributes attributes = jarFile.getManifest() == null ? new Attributes() : jarFile.getManifest().getMainAttributes();
					if("YES".equals(attributes.getValue("IS_RPC_JAR"))){
						Enumeration<JarEntry> entries = jarFile.entries();
			            while(entries.hasMoreElements()){
			                JarEntry jarEntry = entries.nextElement();
			                if(jarEntry.getName().endsWith(".class")){
			                	// An entry such as a/b/Svc.class becomes a.b.Svc, because the
			                	// ".class" suffix is cut at the last dot. Class.forName loads and
			                	// initializes every class in the jar, not only the annotated ones.
			                	String entryName = jarEntry.getName().replaceAll("/", "\\.");
			                	Class<?> clazz = Class.forName(entryName.substring(0, entryName.lastIndexOf(".")));
			                	if(clazz.getAnnotation(RpcService.class)!=null){
			                		RpcService rpcService = clazz.getAnnotation(RpcService.class);
			                		logger.info("#find rpc interface ["+clazz.getName()+"]");
			                		// The annotation's destination is appended directly to
			                		// remoteUrl, so any separator between them must already be in
			                		// one of the two values.
			                		String remoteDestination = remoteUrl+rpcService.destination();
			                		map.put(clazz, factory.create(clazz, remoteDestination));
			                	}
			                }
			            }
			         }
			         jarFile.close();
				}
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	public ApplicationContext getContext() {
		return context;
	}

	public void setContext(ApplicationContext context) {
		this.context = context;
	}
	

}
