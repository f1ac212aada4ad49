/*
 * Generates two Java source files by reflecting over a class's declared fields. The first is a VO
 * class with a private field, a getter and a setter for each field. The second is a Spring service
 * class that delegates to a repository and converts entities into that VO. Both files are built as
 * text in a StringBuilder and written under the working directory's src/main/java tree, in the
 * "vo" and "service" subfolders of the given package; an existing file is never overwritten. Every
 * generated name comes from the entity's simple name minus its last six characters, so
 * "UserEntity" yields UserVO, UserService and UserRepository.
 */
package com.fenvelin.code.spring.plus.auto;

import java.io.BufferedWriter;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds one entity class, a target package and a key flag; doHandler is the only public entry
 * point, and each call rebuilds both texts from scratch.
 */
public class AutoCreateServiceHandler {
	
	/**
	 * Source of every generated field; its simple name must have at least six characters, or each
	 * substring(0, length-6) throws StringIndexOutOfBoundsException.
	 */
	private Class<?> entityClass;
	/**
	 * Base package; the generated classes go into its vo and service subpackages, and the service
	 * imports its repository from the repository subpackage.
	 */
	private String packageName;
	/**
	 * When true, generated id parameters are long or List<Long> and new ids come from
	 * generatLongID; when false they are String or List<String> and come from generatID.
	 */
	private boolean longKey;

	public AutoCreateServiceHandler(String packageName,Class<?> entityClass,boolean longKey) {
		this.entityClass = entityClass;
		this.packageName = packageName;
		this.longKey = longKey;
	}
	
	/**
	 * VO first, then the service; writeFile catches write errors, so a failed VO write still lets
	 * the service be generated.
	 */
	public void doHandler() {
		createViewVO();
		createService();
	}


	private void createViewVO() {
		StringBuilder sb = new StringBuilder();
		sb.append("package "+this.packageName+".vo;\n\n");
		
		String className = entityClass.getSimpleName();
		
		// getDeclaredFields returns this class's own fields, static ones included and inherited
		// ones excluded, in no guaranteed order, so generated members follow whatever order the
		// JVM returns.
		Field[] fields = entityClass.getDeclaredFields();
		
		// The set drops duplicate imports when several fields share a type; HashSet iteration
		// means the import lines come out in no fixed order.
		Set<String> importClass = new HashSet<>();
		
		importClass.add("import com.fenvelin.code.base.vo.AbstractVO;\n");
		
		for(Field f : fields) {
			// An array imports its element type. Skips primitives; the rest is a plain substring test on
			// the fully qualified name that skips java.lang types, and also any type whose name merely
			// contains "int" or "long".
			Class<?> type = f.getType();
			while(type.isArray()) type = type.getComponentType();
			if(type.isPrimitive() || type.getName().contains("java.lang") || type.getName().contains("int") || type.getName().contains("long")) {
				continue;
			}
			importClass.add("import "+type.getName()+";\n");
		}
        
		for(String str : importClass) {
			sb.append(str);
		}
		
		// For example, "UserEntity" becomes "public class UserVO extends AbstractVO".
		sb.append("\npublic class "+className.substring(0,className.length()-6)+"VO extends AbstractVO {\n\n");
		 
		for(Field f : fields) {
			// getType is the raw type, so a List<String> field is declared as plain List, while
			// arrays keep their brackets, as in "String[]".
			sb.append("    private "+f.getType().getSimpleName()+" "+f.getName()+";\n\n");
		}
		
		for(Field f : fields) {
			if("ctime".equals(f.getName()) && "utime".equals(f.getName())) {
				continue;
			}
			// getUpperName turns "name" into the accessor pair getName and setName.
			sb.append("    public "+f.getType().getSimpleName()+" get"+getUpperName(f.getName())+"() {\n        return "+f.getName()+";\n    }\n\n");
			sb.append("    public void set"+getUpperName(f.getName())+"("+f.getType().getSimpleName()+" "+f.getName()+") {\n        this."+f.getName()+" = "+f.getName()+";\n    }\n\n");
		}
		sb.append("\n}");
		
		// With packageName "a.b" and UserEntity this is user.dir/src/main/java/a/b/vo/UserVO.java;
		// the existence check means rerunning leaves an edited file alone.
		File javaFile = new File(this.getFileWriterPath("vo")+className.substring(0,className.length()-6)+"VO.java");
		if(!javaFile.exists()) {
			this.writeFile(javaFile, sb.toString());
		}
	}
	
	private void writeFile(File file,String data) {
		try {
			if(file.exists()) {
				file.createNewFile();
			}
			// Files.newBufferedWriter creates or truncates the file but not missing parent
			// folders; the resulting IOException is caught below and the file is skipped.
			BufferedWriter writer = Files.newBufferedWriter(file.toPath());
			writer.write(data);
			writer.flush();
			writer.close();
		} catch (Exception e) {
			// Errors are only printed, so the caller cannot tell that a write failed.
			e.printStackTrace();
		}
	}
	
	/**
	 * Resolves against the working directory's src/main/java tree, so the generator must run from
	 * the project root. For example, packageName "a.b" with folder "vo" ends in the folders "a", "b",
	 * then "vo", then a trailing separator.
	 */
	private String getFileWriterPath(String folder) {
		String packPath = System.getProperty("user.dir")+File.separator+"src"+File.separator+
				"main"+File.separator+"java"+File.separator+this.
				packageName.replace(".", File.separator);
		return packPath+File.separator+folder+File.separator;
	}

	
	/**
	 * "ctime" becomes "Ctime"; an empty string would throw, but field names are never empty.
	 */
	private String getUpperName(String str) {
		return str.substring(0,1).toUpperCase()+str.substring(1);
	}
	
	/**
	 * "UserEntity" becomes "userEntity"; callers cut the last six characters to get "user" for the
	 * repository field name.
	 */
	private String getLowerName(String name) {
		return name.substring(0,1).toLowerCase()+name.substring(1);
	}

	private void createService() {
		StringBuilder sb = new StringBuilder();
		sb.append("package "+this.packageName+".service;\n\n");
		String className = entityClass.getSimpleName();
		String lowerName = this.getLowerName(className);
		sb.append("import java.util.ArrayList;\n");
		sb.append("import java.util.List;\n");
		sb.append("import java.util.stream.Collectors;\n");
		sb.append("\n");
		sb.append("import org.springframework.stereotype.Service;\n");
		sb.append("import org.springframework.beans.factory.annotation.Autowired;\n");
		sb.append("import com.fenvelin.code.base.service.AbstractBaseService;\n");
		sb.append("import org.springframework.transaction.annotation.Transactional;\n");
		sb.append("\n");
		// The VO import assumes the VO sits in packageName.vo, where createViewVO writes it.
		sb.append("import "+this.entityClass.getName()+";\n");
		sb.append("import "+this.packageName+".vo."+className.substring(0,className.length()-6)+"VO;\n");
		
		Field[] fields = entityClass.getDeclaredFields();
		
		Set<String> importClass = new HashSet<>();
		
		// Same type filter as in createViewVO, so the field types used in the create and update
		// signatures get imported.
		for(Field f : fields) {
			Class<?> type = f.getType();
			while(type.isArray()) type = type.getComponentType();
			if(type.isPrimitive() || type.getName().contains("java.lang") || type.getName().contains("int") || type.getName().contains("long")) {
				continue;
			}
			importClass.add("import "+type.getName()+";\n");
		}
        
		for(String str : importClass) {
			sb.append(str);
		}
		
		sb.append("import "+this.packageName+".repository."+className.substring(0,className.length()-6)+"Repository;\n");
		sb.append("import com.fenvelin.code.base.utils.AssertUtil;\n\n");
		sb.append("@Service\n");

		
		
		sb.append("public class "+className.substring(0,className.length()-6)+"Service extends AbstractBaseService {\n\n");
		sb.append("    @Autowired\n");
		// lowerName has the same length as className, so the same cut works: "userEntity" becomes
		// "user", giving the field userRepository.
		sb.append("    private "+className.substring(0,className.length()-6)+"Repository "+lowerName.substring(0,className.length()-6)+"Repository;\n");
		// create/update are only generated when the entity has fewer than 8 fields besides id, ctime and utime
		if(fields.length - 3 < 8) {
		    createCreate(sb);
		    createUpdate(sb);
		}
        // These methods are emitted whatever the field count; buildInitEntity and buildVO emit the
        // private helpers that the generated create and query methods call.
        createQueryById(sb);
        createQueryByIds(sb);
        createDeleteByIds(sb);
        buildInitEntity(sb);
        buildVO(sb);
		sb.append("\n}");
		
		// For example, a/b/service/UserService.java under the same root; it is skipped if it
		// already exists.
		File javaFile = new File(this.getFileWriterPath("service")+className.substring(0,className.length()-6)+"Service.java");
		if(!javaFile.exists()) {
			this.writeFile(javaFile, sb.toString());
		}
		
	}
	
	

	/**
	 * Emits a private initXEntity that takes every field except id, ctime and utime in declaration
	 * order, the same order in which createCreate passes its arguments; it rebuilds the type name
	 * as base plus "Entity", which matches the entity only when its simple name ends in "Entity".
	 */
	private void buildInitEntity(StringBuilder sb) {
		StringBuilder parm = new StringBuilder();
		String className = entityClass.getSimpleName();
		Field[] fields = entityClass.getDeclaredFields();
		//形参类型和命名
		List<String> parmList = new ArrayList<>();
		for(int i=0;i<fields.length;i++) {
			String parmName = fields[i].getName();
			if("id".equals(parmName) || "ctime".equals(parmName) || "utime".equals(parmName)) {
				continue;
			}
			parmList.add(fields[i].getType().getSimpleName()+" "+parmName);
		}
		
		// Joins the pairs with ", " and leaves no trailing separator; an entity with only id,
		// ctime and utime gets an empty parameter list.
		for(int i=0;i<parmList.size();i++) {
			if(i == parmList.size()-1) {
				parm.append(parmList.get(i));
			}else {
				parm.append(parmList.get(i)+", ");
			}
		}
		sb.append("\n");
		sb.append("    private "+className.substring(0,className.length()-6)+"Entity init"+className.substring(0,className.length()-6)+"Entity("+parm.toString()+") {\n");
		sb.append("         "+className.substring(0,className.length()-6)+"Entity entity = new "+className.substring(0,className.length()-6)+"Entity();\n");
		
		// The generated code calls generatLongID or generatID unqualified, and the choice follows
		// longKey.
		if(longKey) {
			sb.append("         entity.setId(generatLongID());\n");
		}else {
			sb.append("         entity.setId(generatID());\n");
		}
		
		sb.append("         entity.setCtime(new Date());\n");
		sb.append("         entity.setUtime(new Date());\n");
		for(int i=0;i<fields.length;i++) {
			String parmName = fields[i].getName();
			if("id".equals(parmName) || "ctime".equals(parmName) || "utime".equals(parmName)) {
				continue;
			}
			sb.append("         entity.set"+getUpperName(parmName)+"("+parmName+");\n");
		}
		sb.append("         return entity;\n");
		sb.append("    }\n");
	}
	
	
	/**
	 * Emits buildXVO, which copies every field except ctime and utime, id included, from the
	 * entity into a new VO; an entity that AssertUtil.isNull treats as null yields an empty VO
	 * rather than null.
	 */
	private void buildVO(StringBuilder sb) {
		String className = entityClass.getSimpleName();
		sb.append("\n");
		sb.append("    private "+className.substring(0,className.length()-6)+"VO build"+className.substring(0,className.length()-6)+"VO("+className.substring(0,className.length()-6)+"Entity entity) {\n");
		sb.append("         "+className.substring(0,className.length()-6)+"VO vo = new "+className.substring(0,className.length()-6)+"VO();\n");
		sb.append("         if(!AssertUtil.isNull(entity)) {\n");
		
		Field[] fields = entityClass.getDeclaredFields();
		
		for(Field field:fields) {
			if("ctime".equals(field.getName()) || "utime".equals(field.getName())) {continue;}
			String parmName = field.getName();
			sb.append("             vo.set"+getUpperName(parmName)+"(entity.get"+getUpperName(parmName)+"());\n");
		}
		
		sb.append("         }\n");
	    sb.append("         return vo;\n");
		sb.append("    }\n");
	}


	/**
	 * Emits queryXById, which takes a long or String id according to longKey, fetches through
	 * getXEntityById and converts with buildXVO, so a missing entity gives an empty VO.
	 */
	private void createQueryById(StringBuilder sb) {
		String className = entityClass.getSimpleName();
		String lowerName = this.getLowerName(className);
		if(longKey) {
			sb.append("\n");
		    sb.append("    public "+className.substring(0,className.length()-6)+"VO query"+getUpperName(className.substring(0,className.length()-6))+"ById(long id) {\n");
		    sb.append("        "+className.substring(0,className.length()-6)+"Entity entity = "+lowerName.substring(0,className.length()-6)+"Repository.get"+getUpperName(className.substring(0,className.length()-6))+"EntityById(id);\n");
		    sb.append("        return build"+className.substring(0,className.length()-6)+"VO(entity);\n");
			sb.append("    }\n");
		}else {
			sb.append("\n");
			sb.append("    public "+className.substring(0,className.length()-6)+"VO query"+getUpperName(className.substring(0,className.length()-6))+"ById(String id) {\n");
			sb.append("        "+className.substring(0,className.length()-6)+"Entity entity = "+lowerName.substring(0,className.length()-6)+"Repository.get"+getUpperName(className.substring(0,className.length()-6))+"EntityById(id);\n");
			sb.append("        return build"+className.substring(0,className.length()-6)+"VO(entity);\n");
			sb.append("    }\n");
		}
	}
	

	/**
	 * Emits queryXByIds, which returns an empty ArrayList when AssertUtil.isNull treats the
	 * repository list as null and otherwise maps each entity through buildXVO.
	 */
	private void createQueryByIds(StringBuilder sb) {
		String className = entityClass.getSimpleName();
		String lowerName = this.getLowerName(className);
		if(longKey) {
			sb.append("\n");
			sb.append("    public List<"+className.substring(0,className.length()-6)+"VO> query"+getUpperName(className.substring(0,className.length()-6))+"ByIds(List<Long> ids) {\n");
			sb.append("        List<"+className.substring(0,className.length()-6)+"VO> rlist = new ArrayList<>();\n");
			sb.append("        List<"+className.substring(0,className.length()-6)+"Entity> list = "+lowerName.substring(0,className.length()-6)+"Repository.list"+getUpperName(className.substring(0,className.length()-6))+"EntityByIds(ids);\n");
			sb.append("        if(!AssertUtil.isNull(list)) {\n");
			sb.append("            rlist = list.stream().map(this::build"+className.substring(0,className.length()-6)+"VO).collect(Collectors.toList());\n");
			sb.append("        }\n");
			sb.append("        return rlist;\n");
			sb.append("    }\n");
		}else {
			sb.append("\n");
			sb.append("    public List<"+className.substring(0,className.length()-6)+"VO> query"+getUpperName(className.substring(0,className.length()-6))+"ByIds(List<String> ids) {\n");
			sb.append("        List<"+className.substring(0,className.length()-6)+"VO> rlist = new ArrayList<>();\n");
			sb.append("        List<"+className.substring(0,className.length()-6)+"Entity> list = "+lowerName.substring(0,className.length()-6)+"Repository.list"+getUpperName(className.substring(0,className.length()-6))+"EntityByIds(ids);\n");
			sb.append("        if(!AssertUtil.isNull(list)) {\n");
			sb.append("            rlist = list.stream().map(this::build"+className.substring(0,className.length()-6)+"VO).collect(Collectors.toList());\n");
			sb.append("        }\n");
			sb.append("        return rlist;\n");
			sb.append("    }\n");
		}
	}


	/**
	 * Emits a transactional deleteXById that returns true after calling the repository; the id
	 * type follows longKey.
	 */
	private void createDeleteByIds(StringBuilder sb) {
		String className = entityClass.getSimpleName();
		String lowerName = this.getLowerName(className);
		if(longKey) {
			sb.append("\n");
			sb.append("    @Transactional\n");
			sb.append("    public boolean delete"+getUpperName(className.substring(0,className.length()-6))+"ById(long id) { \n");
			sb.append("        "+lowerName.substring(0,className.length()-6)+"Repository.delete"+className.substring(0,className.length()-6)+"EntityById(id);\n");
			sb.append("        return true;\n");
			sb.append("    }\n");
		}else {
			sb.append("\n");
			sb.append("    @Transactional\n");
			sb.append("    public boolean delete"+getUpperName(className.substring(0,className.length()-6))+"ById(String id) { \n");
			sb.append("        "+lowerName.substring(0,className.length()-6)+"Repository.delete"+className.substring(0,className.length()-6)+"EntityById(id);\n");
			sb.append("        return true;\n");
			sb.append("    }\n");
		}
		
	}

	/**
	 * Emits a transactional createX whose parameters are the fields other than id, ctime and
	 * utime; it builds the entity through initXEntity, saves it through the repository and returns
	 * the converted VO.
	 */
	private void createCreate(StringBuilder sb) {
		StringBuilder parm = new StringBuilder();
		StringBuilder args = new StringBuilder();
		String className = entityClass.getSimpleName();
		String lowerName = this.getLowerName(className);
		Field[] fields = entityClass.getDeclaredFields();
		//形参类型和命名
		List<String> parmList = new ArrayList<>();
		//形参命名
		List<String> argList = new ArrayList<>();
		// parmList holds "Type name" pairs for the signature, and argList holds bare names for the
		// call. Both are filled in one pass, so their positions match.
		for(int i=0;i<fields.length;i++) {
			String parmName = fields[i].getName();
			if("id".equals(parmName) || "ctime".equals(parmName) || "utime".equals(parmName)) {
				continue;
			}
			parmList.add(fields[i].getType().getSimpleName()+" "+parmName);
			argList.add(parmName);
		}
		
		// With the fields id, name, age and ctime, parm becomes "String name, int age" and args
		// becomes "name, age".
		for(int i=0;i<parmList.size();i++) {
			if(i == parmList.size()-1) {
				parm.append(parmList.get(i));
			}else {
				parm.append(parmList.get(i)+", ");
			}
		}
		
		for(int i=0;i<argList.size();i++) {
			if(i == argList.size()-1) {
				args.append(argList.get(i));
			}else {
				args.append(argList.get(i)+", ");
			}
		}
		
		sb.append("\n");
		sb.append("    @Transactional\n");
	    sb.append("    public "+className.substring(0,className.length()-6)+"VO create"+className.substring(0,className.length()-6)+"("+parm+") {\n");
	    sb.append("        "+className.substring(0,className.length()-6)+"Entity entity = init"+className.substring(0,className.length()-6)+"Entity("+args+");\n");
	    sb.append("        "+lowerName.substring(0,className.length()-6)+"Repository.save"+className.substring(0,className.length()-6)+"Entity(entity);\n");
	    sb.append("        return build"+className.substring(0,className.length()-6)+"VO(entity);\n");
		sb.append("    }\n");
	}

	/**
	 * Emits updateX(id, fields...), which returns false when no entity has that id; the id is left
	 * out of the parameters gathered below because it is passed first.
	 */
	private void createUpdate(StringBuilder sb) {
		StringBuilder parm = new StringBuilder();
		String className = entityClass.getSimpleName();
		String lowerName = this.getLowerName(className);
		Field[] fields = entityClass.getDeclaredFields();
		//形参类型和命名
		List<String> parmList = new ArrayList<>();
		//形参命名
		List<String> argList = new ArrayList<>();
		for(int i=0;i<fields.length;i++) {
			String parmName = fields[i].getName();
			if("id".equals(parmName) || "ctime".equals(parmName) || "utime".equals(parmName)) {
				continue;
			}
			parmList.add(fields[i].getType().getSimpleName()+" "+parmName);
			argList.add(parmName);
		}
		
		for(int i=0;i<parmList.size();i++) {
			if(i == parmList.size()-1) {
				parm.append(parmList.get(i));
			}else {
				parm.append(parmList.get(i)+", ");
			}
		}
		
		// The two branches differ only in the declared type of id.
		if(longKey) {

			sb.append("\n");
			sb.append("    @Transactional\n");
		    sb.append("    public boolean update"+className.substring(0,className.length()-6)+"(long id, "+parm+") {\n");
		    sb.append("        "+className.substring(0,className.length()-6)+"Entity entity = "+lowerName.substring(0,className.length()-6)+"Repository.get"+getUpperName(className.substring(0,className.length()-6))+"EntityById(id);\n");
            sb.append("        if(AssertUtil.isNull(entity)) {\n");
 		    sb.append("              return false;\n");
 		    sb.append("        }\n");
		    for(String str:argList) {
			     // For a field "name" this emits entity.setName(AssertUtil.isNull(name) ?
			     // entity.getName() : name), so passing null keeps the stored value.
			     sb.append("        entity.set"+getUpperName(str)+"(AssertUtil.isNull("+str+") ? entity.get"+getUpperName(str)+"() : "+str+");\n");
		    }
		    // utime is refreshed after the field copies and before the repository update, so the
		    // saved row carries the new timestamp.
		    sb.append("        entity.setUtime(new Date());\n");
		    sb.append("        "+lowerName.substring(0,className.length()-6)+"Repository.update"+className.substring(0,className.length()-6)+"Entity(entity);\n");
		    sb.append("        return true;\n");
			sb.append("    }\n");
		}else {
			sb.append("\n");
			sb.append("    @Transactional\n");
		    sb.append("    public boolean update"+className.substring(0,className.length()-6)+"(String id, "+parm+") {\n");
		    sb.append("        "+className.substring(0,className.length()-6)+"Entity entity = "+lowerName.substring(0,className.length()-6)+"Repository.get"+getUpperName(className.substring(0,className.length()-6))+"EntityById(id);\n");
            sb.append("        if(AssertUtil.isNull(entity)) {\n");
 		    sb.append("              return false;\n");
 		    sb.append("        }\n");
		    for(String str:argList) {
			     sb.append("        entity.set"+getUpperName(str)+"(AssertUtil.isNull("+str+") ? entity.get"+getUpperName(str)+"() : "+str+");\n");
		    }
		    sb.append("        entity.setUtime(new Date());\n");
		    sb.append("        "+lowerName.substring(0,className.length()-6)+"Repository.update"+className.substring(0,className.length()-6)+"Entity(entity);\n");
		    sb.append("        return true;\n");
			sb.append("    }\n");
		}
	}
	
	

	
}
