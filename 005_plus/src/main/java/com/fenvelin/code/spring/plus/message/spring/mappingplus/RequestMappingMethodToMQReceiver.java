/*
 * Exposes an HTTP endpoint whose body parameter is JSON naming a Spring bean, a method, parameter
 * type names and string arguments. The endpoint resolves the bean from the context stored by
 * setApplicationContext, so that call must happen before any request. Parameter types are taken
 * only from the bean's @MQRun methods, the arguments are built from strings, and the method is
 * invoked only if it carries @MQRun.
 */
package com.fenvelin.code.spring.plus.message.spring.mappingplus;

import com.alibaba.fastjson.JSON;
import com.fenvelin.code.base.utils.ClassUtil;
import com.fenvelin.code.base.utils.ObjectUtil;
import com.fenvelin.code.base.view.ResultBean;
import com.fenvelin.code.spring.plus.message.spring.bind.MQRun;
import com.fenvelin.code.spring.plus.message.spring.mappingplus.bean.MappingPlusMessageBean;

import java.lang.reflect.Method;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(produces="application/json;charset=utf-8")
public class RequestMappingMethodToMQReceiver implements ApplicationContextAware {

	private ApplicationContext context;
	
	@RequestMapping("/zw/request/mapping/method/to/mq/receive")
	public String messageReceive(@RequestParam(value="id",required=false) String id,
			@RequestParam(value="key",required=false) String key,@RequestParam(value="body",required=false) String body){
		// The id and key parameters are accepted but not read; a failing call propagates as a
		// RuntimeException instead of returning the ResultBean.
		methodCall(parseToMappingPlusMessageBean(body));
		return JSON.toJSONString(new ResultBean());
	}
	
	private MappingPlusMessageBean parseToMappingPlusMessageBean(String body){
		return JSON.parseObject(body,MappingPlusMessageBean.class);
	}
	
	private void methodCall(MappingPlusMessageBean bean){
		try{
			// The bean is looked up by the name ClassUtil.getClassNameLowerCase derives from the
			// message's class name.
			Object obj = this.context.getBean(ClassUtil.getClassNameLowerCase(bean.getClassName()));
			Class<?>[] paramType = getClassTypeArray(obj.getClass(), bean.getParamTypes());
			Object[] param = getParamObjects(paramType,bean.getParam());
			// When the message has no parameter types, paramType is null, which getMethod treats
			// as an empty list and so selects the no-argument method.
			Method method = obj.getClass().getMethod(bean.getMethodName(), paramType);
			// The type check above does not prove that this particular method carries @MQRun, so
			// the annotation is checked again on the resolved method.
			if(AnnotationUtils.findAnnotation(method, MQRun.class)==null){
				throw new IllegalArgumentException("method is not annotated with @MQRun: "+bean.getMethodName());
			}
			//调用方法
			method.invoke(obj, param);
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}

	private Object[] getParamObjects(Class<?>[] paramType, String[] param) {
		Object[] objs = null;
		// With no arguments, null is returned, which invoke accepts for a method that takes no
		// parameters.
		if(param!=null&&param.length>0){
			objs = new Object[param.length];
			for(int i=0;i<param.length;i++){
				objs[i] = ObjectUtil.buildBaseObject(paramType[i], param[i]);
			}
		}
		return objs;
	}

	/**
	 * 参数类型只取该bean上@MQRun方法的参数类型, 不按消息里的类名加载类
	 */
	private Class<?>[] getClassTypeArray(Class<?> beanClass, String[] classNames) throws Exception {
		Class<?>[] types = null;
		// For each name, every parameter of every @MQRun method is scanned, and a later match
		// overwrites an earlier one. For example, "java.lang.String" resolves to String.class if
		// any @MQRun method takes a String.
		if(classNames!=null&&classNames.length>0){
			types = new Class[classNames.length];
			for(int i=0;i<classNames.length;i++){
				for(Method method : beanClass.getMethods()){
					if(AnnotationUtils.findAnnotation(method, MQRun.class)!=null){
						for(Class<?> type : method.getParameterTypes()){
							if(type.getName().equals(classNames[i])) types[i] = type;
						}
					}
				}
				// A name that matches no @MQRun parameter type stops resolution here instead of
				// being loaded as a class.
				if(types[i]==null) throw new ClassNotFoundException(classNames[i]);
			}
		}
		return types;
	}

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		this.context = context;
	}
	

}
