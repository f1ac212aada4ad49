/*
 * Bundles a project's compiled output folder into a jar. packagingFlow walks the folder named by
 * the config's project and target paths and copies each .class and .java file into a new jar
 * written inside that same folder. toZipName turns each file's path into an entry name relative to
 * that folder.
 */
package com.fenvelin.code.rpc.server.flow;

import com.fenvelin.code.rpc.server.base.BuilderConfig;
import com.fenvelin.code.rpc.server.base.RpcBuildFlow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

public class Packaging extends RpcBuildFlow{

	public Packaging(BuilderConfig config) {
		super(config);
	}


	public void packagingFlow() {
		Manifest man = new Manifest();
		// The jar stream writes this manifest as its first entry, so its version attribute is set
		// before the stream is opened.
		man.getMainAttributes().putValue(Attributes.Name.MANIFEST_VERSION.toString(), "1.0");
		Path targetFolder = Paths.get(config.getProjectPath() + File.separator + config.getTargetPath());
		// Each visited file path starts with these same name elements, so toZipName can drop
		// exactly this many to get the relative name.
		final int targetFolderDepth = targetFolder.getNameCount();
		// The jar is created inside the folder being walked, but its .jar suffix keeps it out of
		// the filter below.
		String jarName = config.getProjectPath() + File.separator + config.getTargetPath() + File.separator + config.getProjectName() + config.getPackagingName() +".jar";
		try (JarOutputStream jos = new JarOutputStream(new FileOutputStream(new File(jarName)), man)) {
			Files.walkFileTree(targetFolder, new SimpleFileVisitor<Path>() {
				@Override
				public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
					String path = file.toString();
					if(path.endsWith(".class") || path.endsWith(".java")) {
						// Each entry must be opened, filled and closed in this order before the
						// next one starts; files of other types are skipped.
						jos.putNextEntry(new JarEntry(toZipName(targetFolderDepth , file)));
						Files.copy(file, jos);
						jos.closeEntry();
					}
					return FileVisitResult.CONTINUE;
				}
			});
			jos.flush();
		} catch (IOException e) {
			// Any read or write failure ends the walk and is rethrown unchecked, so callers need
			// no throws clause.
			throw new UncheckedIOException(e);
		}
	}
	
	// Entry name relative to the target folder, joined with '/' as jar entries require
	private String toZipName(int targetFolderDepth , Path file) {
		StringBuilder sb = new StringBuilder();
		// subpath keeps names from targetFolderDepth up to the end, e.g. a folder of depth 3 and a
		// file of depth 5 give "a/B.class".
		Path path = file.subpath(targetFolderDepth, file.getNameCount());
		// A separator goes between names but not after the last one.
		for(int i = 0; i < path.getNameCount() ;i++) {
			sb.append(path.getName(i));
			if(i != path.getNameCount() - 1) {
				sb.append("/");
			}
		}
		return sb.toString();
	}

}
