/*
 * Drives two build steps over the compiled test classes. ScanAndAnalysis reads the classPath
 * folder and returns one InterfaceElement per controller, holding the class mapping, the mapped
 * methods and their parameters. Packaging jars the .class and .java files of the project's target
 * folder into a jar named from projectName and packagingName. Each BuilderConfig is given the temp
 * folder as project path, "target", "flow", "-rpc" and a class folder.
 */
package com.fenvelin.code.rpc.server.flow;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenvelin.code.rpc.server.base.BuilderConfig;
import com.fenvelin.code.rpc.server.element.InterfaceElement;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.util.FileSystemUtils;

class RpcBuildFlowTest {

	/**
	 * An internal name with slashes, as it appears in class files and jar entry paths.
	 */
	private static final String CONTROLLER = "com/fenvelin/code/rpc/server/flow/SampleController";

	@TempDir
	Path tmp;

	// target/test-classes, a folder in every build phase
	private Path testClasses() throws Exception {
		// The code source of SampleController is the test-classes folder; toURI decodes escaped
		// characters in the path.
		return Paths.get(SampleController.class.getProtectionDomain().getCodeSource().getLocation().toURI());
	}

	@Test
	void scansTheControllersOfAClassFolder() throws Exception {
		// The class folder is all of test-classes, so every compiled test class is scanned, not
		// only the controller.
		List<InterfaceElement> list = new ScanAndAnalysis(new BuilderConfig(tmp.toString(), "target", "flow", "-rpc",
				testClasses().toString())).buildInterfaceElementListFlow();
		List<String> names = list.stream().map(e -> e.inerfaceName).collect(Collectors.toList());
		// The test class itself is not a controller and must not appear, and no class may be
		// listed twice.
		assertThat(names).contains(CONTROLLER).doesNotHaveDuplicates()
				.doesNotContain("com/fenvelin/code/rpc/server/flow/RpcBuildFlowTest");
		InterfaceElement e = list.get(names.indexOf(CONTROLLER));
		assertThat(e.url).isEqualTo("/sample");
		// The unmapped method is left out, and the method URL is its own mapping, without the
		// class prefix "/sample".
		assertThat(e.methodList).extracting(m -> m.name + " " + m.url).containsExactly("list /v1/list");
		// The parameter names come back in declaration order.
		assertThat(e.methodList.get(0).parameters).extracting(p -> p.name).containsExactly("provinceId", "cityId");
	}

	@Test
	void packagesClassAndJavaFilesOfTheTargetFolder() throws Exception {
		// Packaging looks under project path plus "target", so the classes are copied there.
		Path target = tmp.resolve("target");
		FileSystemUtils.copyRecursively(testClasses(), target);
		// A.java must go into the jar; notes.txt must not.
		Files.writeString(target.resolve("A.java"), "class A {}");
		Files.writeString(target.resolve("notes.txt"), "x");
		List<String> expected;
		try (Stream<Path> s = Files.walk(target)) {
			// matches needs the whole path to fit, so only names ending in .class or .java count;
			// the list is built before the jar exists.
			expected = s.filter(p -> p.toString().matches(".*\\.(class|java)")).map(p -> target.relativize(p).toString()).collect(Collectors.toList());
		}
		new Packaging(new BuilderConfig(tmp.toString(), "target", "flow", "-rpc", target.toString())).packagingFlow();
		// The jar is named "flow" + "-rpc" + ".jar" and is written inside the target folder.
		try (JarFile jar = new JarFile(target.resolve("flow-rpc.jar").toFile())) {
			assertThat(jar.getManifest().getMainAttributes().getValue("Manifest-Version")).isEqualTo("1.0");
			// META-INF entries, such as the manifest, do not come from the folder, so they are
			// filtered out.
			List<String> entries = Collections.list(jar.entries()).stream().map(j -> j.getName())
					.filter(n -> !n.startsWith("META-INF/")).collect(Collectors.toList());
			assertThat(entries).containsExactlyInAnyOrderElementsOf(expected).contains(CONTROLLER + ".class");
			// The source file is stored with its content unchanged.
			assertThat(jar.getInputStream(jar.getEntry("A.java"))).hasContent("class A {}");
		}
	}
}
