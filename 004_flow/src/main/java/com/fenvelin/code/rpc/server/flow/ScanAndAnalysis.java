/*
 * Reads compiled classes with ASM to describe a project's Spring controllers.
 * buildInterfaceElementListFlow first walks the configured class path and keeps each class that
 * carries a controller annotation in the nodes list. It then turns each kept class into an
 * InterfaceElement holding its internal name, the first URL of its class-level @RequestMapping
 * and, for each method with its own @RequestMapping, a MethodElement. That element holds the
 * method's name, descriptor, generic signature, URL and parameters. Parameter names and types come
 * from the method's local variable table, so a method without table entries lists none.
 */
package com.fenvelin.code.rpc.server.flow;

import com.fenvelin.code.rpc.server.base.BuilderConfig;
import com.fenvelin.code.rpc.server.base.RpcBuildFlow;
import com.fenvelin.code.rpc.server.element.InterfaceElement;
import com.fenvelin.code.rpc.server.element.MethodElement;
import com.fenvelin.code.rpc.server.element.ParameterElement;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.LocalVariableNode;
import org.objectweb.asm.tree.MethodNode;

public class ScanAndAnalysis extends RpcBuildFlow {
	
	
	/**
	 * Descriptors in JVM form, compared with AnnotationNode.desc.
	 */
	private static final String REST_CONTROLLER_ANNOTATION = "Lorg/springframework/web/bind/annotation/RestController;";
	
	private static final String CONTROLLER_ANNOTATION = "Lorg/springframework/stereotype/Controller;";
	
	private static final String REQUEST_MAPPING_ANNOTATION = "Lorg/springframework/web/bind/annotation/RequestMapping;";
	
	/**
	 * Only this attribute is read, so a mapping that sets no "value" entry gives an empty URL.
	 */
	private static final String REQUEST_MAPPING_ANNOTATION_KEY_WORD = "value";
	
	public ScanAndAnalysis(BuilderConfig config) {
		super(config);
	}
	
	/**
	 * Filled by filterTargetClassNode during the walk and read afterwards by
	 * buildInterfaceElementListFlow.
	 */
	private List<ClassNode> nodes = new ArrayList<>();
	
	public List<InterfaceElement> buildInterfaceElementListFlow(){
		// This must run before the loop below, which reads the classes it collects.
		filterTargetClassNode(config.getClassPath());
		List<InterfaceElement> list = new ArrayList<>();
		nodes.forEach(node -> {
			list.add(analysisInterfaceElement(node));
		});
		return list;
	}
	
	// Collects every class under the path annotated as a Spring controller
	private void filterTargetClassNode(String path) {
		try {
			Files.walkFileTree(Paths.get(path), new SimpleFileVisitor<Path>() {
				@Override
				public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
					String path = file.toString();
					if(path.endsWith(".class")) {
						ClassNode node = new ClassNode();
						ClassReader cr = new ClassReader(Files.readAllBytes(file));
						// Flags 0 keep the debug attributes, including the local variable names
						// that analysisParameterElement reads.
						cr.accept(node, 0);
						// Only runtime-visible annotations appear here, and the field is null when
						// the class has none.
						List<AnnotationNode> anno = node.visibleAnnotations;
						if(anno != null) {
							for(AnnotationNode n : anno) {
								if(REST_CONTROLLER_ANNOTATION.equals(n.desc) || CONTROLLER_ANNOTATION.equals(n.desc)) {
									nodes.add(node);
									// Stopping at the first match adds a class carrying both
									// annotations only once.
									break;
								}
							}
						}
					}
					return FileVisitResult.CONTINUE;
				}
			});
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	private AnnotationNode checkAndGetRequestMappingAnnotation(List<AnnotationNode> annos) {
		if(annos == null) {
			return null;
		}
		Optional<AnnotationNode> anno = annos.stream().filter(annotation -> REQUEST_MAPPING_ANNOTATION.equals(annotation.desc)).findFirst();
		return anno.orElse(null);
	}
	
	// Annotation values alternate name and value; takes the first entry of the "value" array
	private String getRequestMappingUrl(AnnotationNode requestMapping) {
		StringBuilder sb = new StringBuilder();
		Optional<List<Object>> val = Optional.ofNullable(requestMapping.values);
		val.ifPresent(list -> {
			Iterator<Object> it = list.iterator();
			while(it.hasNext()) {
				if(REQUEST_MAPPING_ANNOTATION_KEY_WORD.equals(it.next())) {
					String url = String.valueOf(it.next());
					// ASM keeps an array value as a List, so valueOf gives text like "[/users,
					// /u]". Removing the brackets and splitting on commas leaves "/users", and an
					// empty array gives "".
					url = url.substring(1, url.length() - 1);
					sb.append(url.split(",")[0]);
					break;
				}
			}
		});
		return sb.toString();
	}
	
	private InterfaceElement analysisInterfaceElement(ClassNode node) {
		InterfaceElement interfaceElement = new InterfaceElement();
		interfaceElement.inerfaceName = node.name;
		// URL and method list are filled only when the class itself has @RequestMapping; otherwise
		// only the name is set.
		Optional<AnnotationNode> classAnno = Optional.ofNullable(checkAndGetRequestMappingAnnotation(node.visibleAnnotations));
		classAnno.ifPresent(anno -> {
			interfaceElement.url = getRequestMappingUrl(anno);
			interfaceElement.methodList = analysisMethodElement(node);
		});
		return interfaceElement;
	}
	
	private List<MethodElement> analysisMethodElement(ClassNode node){
		List<MethodElement> list = new ArrayList<>();
		List<MethodNode> methods = node.methods;
		methods.forEach(method -> {
			// Methods without their own @RequestMapping are left out of the list.
			Optional<AnnotationNode> methodAnno = Optional.ofNullable(checkAndGetRequestMappingAnnotation(method.visibleAnnotations));
			methodAnno.ifPresent(anno -> {
				MethodElement methodElement = new MethodElement();
				methodElement.name = method.name;
				methodElement.desc = method.desc;
				methodElement.signature = method.signature;
				methodElement.url = getRequestMappingUrl(anno);
				methodElement.parameters = analysisParameterElement(method);
				list.add(methodElement);
			});
		});
		return list;
	}
	
	/**
	 * Returns an empty list when the method has no local variable table.
	 */
	private List<ParameterElement> analysisParameterElement(MethodNode method){
		List<ParameterElement> list = new ArrayList<>();
		Optional<List<LocalVariableNode>> localVariables = Optional.ofNullable(method.localVariables);
		localVariables.ifPresent(lvs -> {
			// Parameters hold the slots after "this" (none for a static method) up to the argument size;
			// locals declared in the body come after them.
			int first = (method.access & Opcodes.ACC_STATIC) == 0 ? 1 : 0;
			// For an instance method (Ljava/lang/String;I)V, the argument size counts this and is
			// 3, so end is 1 + 3 - 1 = 3 and slots 1 and 2 are kept.
			int end = first + (Type.getArgumentsAndReturnSizes(method.desc) >> 2) - 1;
			lvs.forEach(lv -> {
				if(lv.index < first || lv.index >= end) {
					return;
				}
				ParameterElement parameterElement = new ParameterElement();
				parameterElement.name = lv.name;
				parameterElement.type = lv.desc;
				list.add(parameterElement);
			});
		});
		return list;
	}

}
