package com.fenvelin.code.rpc.server.base;

/**
 * Where the build flows read and write: the project folder, its target folder below it, the
 * compiled classes, and the name parts of the jar that Packaging writes.
 */
public class BuilderConfig {

	private final String projectPath;

	private final String targetPath;

	private final String projectName;

	private final String packagingName;

	private final String classPath;

	/**
	 * With projectPath tmp, targetPath "target", projectName "flow" and packagingName "-rpc",
	 * Packaging writes tmp/target/flow-rpc.jar.
	 */
	public BuilderConfig(String projectPath, String targetPath, String projectName, String packagingName, String classPath) {
		this.projectPath = projectPath;
		this.targetPath = targetPath;
		this.projectName = projectName;
		this.packagingName = packagingName;
		this.classPath = classPath;
	}

	public String getProjectPath() {
		return projectPath;
	}

	public String getTargetPath() {
		return targetPath;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getPackagingName() {
		return packagingName;
	}

	public String getClassPath() {
		return classPath;
	}
}
