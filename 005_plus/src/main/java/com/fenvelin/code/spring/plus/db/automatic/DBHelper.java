/*
 * Reads a MySQL table's columns with a describe query and generates a MyBatis mapper XML file and
 * a matching Java mapper interface for a given entity class. automaticBuild is the entry point: it
 * builds the JdbcTemplate first, because automaticCreate queries through it. automaticCreate
 * collects one TableItem per column. It then passes the same two StringBuilders through the create
 * methods in a fixed order; each appends its XML statement and, where it has one, an interface
 * method. Both results are written to the target folder under the working directory.
 */
package com.fenvelin.code.spring.plus.db.automatic;

import com.google.common.base.Joiner;

import java.io.BufferedWriter;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.logicalcobwebs.proxool.ProxoolDataSource;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.StatementCallback;

/**
 * 自动生成数据库中对应表的XML文件、Mapper文件等
 *
 */
public class DBHelper {

	private String url;


	private String userName;


	private String password;


	/**
	 * Serves both as the package of the generated interface and as the prefix of the XML
	 * namespace, so the two stay in step.
	 */
	private String packageName;


	/**
	 * Concatenated unquoted into the describe query and into every generated SQL statement.
	 */
	private String tableName;


	/**
	 * Its simple name, minus the last six characters, names the generated mapper. Its declared
	 * fields decide which columns reach the result map, the insert and the update.
	 */
	private Class<?> entityClass;
	
	/**
	 * Null until initJdbcTemplate runs; automaticCreate dereferences it.
	 */
	private JdbcTemplate template;

	/**
	 * Ends in a separator, so generated file names can be appended directly.
	 */
	private String filePath = System.getProperty("user.dir") + File.separator + "target" + File.separator;

	/**
	 * Only stores the values; no connection is opened until automaticBuild. Note the argument
	 * order is user name, password, URL.
	 */
	public DBHelper(String userName, String password, String url, String packageName, String tableName, Class<?> entityClass) {
		this.url = url;
		this.userName = userName;
		this.password = password;
		this.tableName = tableName;
		this.entityClass = entityClass;
		this.packageName = packageName;
	}

	/**
	 * Builds a Proxool data source for the MySQL driver, using the URL as the pool alias as well
	 * as the connection URL.
	 */
	private void initJdbcTemplate(){

		ProxoolDataSource proxoolDataSource = new ProxoolDataSource();
		proxoolDataSource.setDriver("com.mysql.jdbc.Driver");
		proxoolDataSource.setDriverUrl(url);
		proxoolDataSource.setAlias(url);
		proxoolDataSource.setUser(userName);
		proxoolDataSource.setPassword(password);
		
		template = new JdbcTemplate();
		template.setDataSource(proxoolDataSource);
	}

	/**
	 * Each call builds a new data source before generating, since automaticCreate needs the
	 * template.
	 */
	public void automaticBuild(){
		initJdbcTemplate();
		automaticCreate(tableName,entityClass);
	}

	/**
	 * 通过传入数据实体和表名自动生成对应的XML文件和DAO文件
	 * @param table
	 * @param clazz
	 */
	private void automaticCreate(final String table, Class<?> clazz){
		
		final StringBuilder xml = new StringBuilder();
		
		final StringBuilder interf = new StringBuilder();

		// MySQL describe returns one row per column with Field, Type and Key; Key is PRI, UNI, MUL
		// or empty, and only PRI and UNI later produce lookup queries.
		List<TableItem> list = template.execute(new StatementCallback<List<TableItem>>(){
			public List<TableItem> doInStatement(Statement stmt) throws SQLException, DataAccessException {
				List<TableItem> list = new ArrayList<>();
				ResultSet rs = stmt.executeQuery("describe " + table);
				while(rs.next()){
					TableItem item = new TableItem();
					item.setFiledName(rs.getString("Field"));
					item.setFileType(rs.getString("Type"));
					item.setKey(rs.getString("Key"));
					// The camel-case property name is worked out once here, e.g. user_name becomes
					// userName, and every create method reuses it.
					item.setEntityFiledName(item.toEntityName());
					list.add(item);
				}
				return list;
			}
		});


		
		String name = clazz.getSimpleName();

		/**
		 * xml的头部
		 */
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> \n");
		xml.append("<!DOCTYPE mapper \n");
		xml.append("PUBLIC \"-//mybatis.org//DTD Mapper 3.0//EN\" \n");
		xml.append(" \"http://mybatis.org/dtd/mybatis-3-mapper.dtd\"> \n");
		// The mapper name is the simple name without its last six characters, e.g. UserEntity
		// gives UserMapper; a simple name shorter than six characters makes substring throw.
		xml.append(" <mapper namespace=\""+packageName+"."+name.substring(0,name.length()-6)+"Mapper"+"\"> \n\n");

		/**
		 * 接口的头部
		 */
		interf.append("package "+packageName+";\n\n");
		interf.append("import java.util.List;\n");
		interf.append("import org.apache.ibatis.annotations.Param;\n");
		interf.append("import "+clazz.getName()+";\n\n");
		interf.append("public interface "+name.substring(0,name.length()-6)+"Mapper {\n\n");

		/**
		 * 数据库表字段设置
		 */
		createItemBase(xml,list);

		/**
		 * 基础数据库映射设置
		 */
		createBaseMap(xml,list,clazz);

		/**
		 * 增
		 */
		createInsert(xml,interf,table,list,clazz);

		/**
		 * 改
		 */
		createUpdate(xml,interf,table,list,clazz);

		/***
		 * 删
		 */
		createDelete(xml,interf,table,list,clazz);
		
		/**
		 * 索引查询（包括主键和唯一键）
		 */
		createIndexQuery(xml,interf,table,list,clazz);

		/**
		 * xml的尾部
		 */
		xml.append("</mapper>");

		/**
		 * 接口的尾部
		 */
		interf.append("}");

		File xmlFile = new File(filePath + name.substring(0,name.length()-6)+"Mapper.xml");

		writeFile(xmlFile,xml.toString());

		// The XML file is written first, so a failure writing the interface leaves the new XML in
		// place.
		File javaFile = new File(filePath + name.substring(0,name.length()-6)+"Mapper.java");

		writeFile(javaFile,interf.toString());
	}

	/**
	 * 写文件
	 * @param file
	 * @param data
	 */
	private void writeFile(File file,String data) {
		try {
			if(file.exists()){		
				file.createNewFile();
			}
			// newBufferedWriter with no options creates the file or truncates an existing one, so
			// each run replaces earlier output.
			BufferedWriter writer = Files.newBufferedWriter(file.toPath());
			writer.write(data);
			writer.flush();
			writer.close();
		} catch (Exception e) {
			// Any write failure surfaces as an unchecked exception naming the file, which stops
			// automaticCreate.
			throw new IllegalStateException("cannot write " + file, e);
		}
	}



	/**
	 * 数据库表字段集合
	 * @param xml
	 * @param list
	 */
	private void createItemBase(StringBuilder xml,List<TableItem> list){
		
		// skipNulls leaves out columns whose name came back null; the rest join as, e.g.,
		// id,user_name,age.
		Joiner joiner = Joiner.on(",").skipNulls();
		
		StringBuilder sb = new StringBuilder();
		
		// The id baseItem is the fragment that every generated select includes.
		sb.append("<sql id=\"baseItem\">\n\t");
		
		List<String> fields = list.stream().map(TableItem::getFiledName).collect(Collectors.toList());
		
		joiner.appendTo(sb, fields);
		
		sb.append("\n</sql>\n");

		xml.append(sb.toString()+"\n\n");
	}




	/**
	 * 基础表字段映射
	 * @param xml
	 * @param list
	 * @param clazz
	 */
	private void createBaseMap(StringBuilder xml,List<TableItem> list,Class<?> clazz){

		StringBuilder sb = new StringBuilder();
		// The id baseMap is the result map that every generated select references.
		sb.append("<resultMap type=\""+clazz.getName()+"\" id=\"baseMap\">\n");
		list.forEach((item)->{
			try {
				// getDeclaredField sees only fields declared on this class, not inherited ones. A
				// column with no such field throws NoSuchFieldException, which is printed and
				// swallowed, so that column is left out of the map.
				Field f = clazz.getDeclaredField(item.getEntityFiledName());
				// Enum properties are read by their id, as the insert and update write them, through
				// EnumIdTypeHandler.
				if(!f.getType().isEnum()){
					sb.append("\t<result column=\"" + item.getFiledName() +
							"\" property=\"" + item.getEntityFiledName() + "\"/>\n");
				}else{
					sb.append("\t<result column=\"" + item.getFiledName() +
							"\" property=\"" + item.getEntityFiledName() + "\" typeHandler=\"com.fenvelin.code.spring.plus.db.automatic.EnumIdTypeHandler\"/>\n");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
				
		});
		sb.append("</resultMap>\n");
		xml.append(sb.toString()+"\n\n");
	}
	
	/**
	 * 增
	 * @param xml
	 * @param interf
	 * @param table
	 * @param list
	 * @param clazz
	 */
	private void createInsert(StringBuilder xml,StringBuilder interf,String table,List<TableItem> list,Class<?> clazz){
		
		StringBuilder sb = new StringBuilder();
		// The statement id uses the entity's full simple name, e.g. saveUserEntity, and must equal
		// the interface method name appended below.
		sb.append("<insert id=\"save"+clazz.getSimpleName()+"\" parameterType=\""+clazz.getName()+"\" >\n");
		StringBuilder column = new StringBuilder();
		StringBuilder parm = new StringBuilder();
		list.forEach((item)->{
			try {
				Field f = clazz.getDeclaredField(item.getEntityFiledName());
				column.append(item.getFiledName()+",");
				if(!f.getType().isEnum()){
					parm.append("#{"+f.getName()+"},");
				}else{
					// Enum fields bind their id property, matching how the result map reads them
					// back.
					parm.append("#{"+f.getName()+".id},");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
				
		});
		// Drops the trailing comma. If no column matched an entity field, parm is empty and
		// substring throws. A column without a declared field is left out of both lists, so the
		// column and value counts agree.
		sb.append("\t INSERT INTO "+table+"("+column.substring(0, column.length()-1)+") \n \t VALUES \n \t(");
		sb.append(parm.substring(0, parm.length()-1));
		sb.append(") \n </insert> \n");

		// Method name and parameter type match the insert statement's id and parameterType so
		// MyBatis can bind the two.
		interf.append("\t public void save"+clazz.getSimpleName()+"("+clazz.getSimpleName()+" entity);\n\n");

		xml.append(sb.toString()+"\n\n");
	}
	
	/**
	 * 改
	 * @param xml
	 * @param interf
	 * @param table
	 * @param list
	 * @param clazz
	 */
	private void createUpdate(StringBuilder xml,StringBuilder interf,String table,List<TableItem> list,Class<?> clazz){
		StringBuilder sb = new StringBuilder();
		sb.append("<update id=\"update"+clazz.getSimpleName()+"\" parameterType=\""+clazz.getName()+"\" >\n");
		sb.append("\t UPDATE "+table+" \n\t <set>\n");
		
		list.forEach((item)->{
			try {
				Field f = clazz.getDeclaredField(item.getEntityFiledName());
				// The id field is left out of SET because it selects the row in WHERE.
				if(!f.getName().equals("id")){
					if(!f.getType().isEnum()){
						// Each assignment ends in a comma; the MyBatis set element strips the
						// trailing one.
						sb.append("\t " + item.getFiledName() + "=#{" + f.getName() + "},\n");
					}else{
						sb.append("\t " + item.getFiledName() + "=#{" + f.getName() + ".id},\n");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
				
		});
		sb.append("\t </set> \n \t WHERE id=#{id} \n </update> \n");

		interf.append("\t public void update"+clazz.getSimpleName()+"("+clazz.getSimpleName()+" entity);\n\n");

		xml.append(sb.toString()+"\n\n");
	}

	/**
	 * 首字母大写
	 * @param str
	 * @return
	 */
	private String upperFirst(String str){
		// Takes the first character as the head; an empty string makes substring throw.
		return str.substring(0,1).toUpperCase()+str.substring(1);
	}
	
	
	private void createIndexQuery(StringBuilder xml,StringBuilder interf,String table,List<TableItem> list,Class<?> clazz){
		
		list.forEach((item)->{
			// One get and one list select per PRI or UNI column; a composite primary key yields a
			// pair for each of its columns.
			if("PRI".equals(item.getKey()) || "UNI".equals(item.getKey())){
				StringBuilder sb = new StringBuilder();
				try {
					sb.append("<select id=\"get"+clazz.getSimpleName()+"By"+upperFirst(item.getEntityFiledName())+"\" resultMap=\"baseMap\" >\n");
					// The parameter is always named id, whatever the column, matching the
					// @Param("id") on the interface method.
					sb.append("\t SELECT <include refid=\"baseItem\" /> FROM "+table+" WHERE "+upperFirst(item.getFiledName())+"=#{id}\n");
					sb.append("</select> \n");
		
					xml.append(sb.toString()+"\n\n");

					interf.append("\t public "+clazz.getSimpleName()+" get"+clazz.getSimpleName()+"By"+upperFirst(item.getEntityFiledName())+"(@Param(\"id\") String id);\n\n");
			
					sb = new StringBuilder();
					sb.append("<select id=\"list"+clazz.getSimpleName()+"By"+upperFirst(item.getEntityFiledName())+"s\" resultMap=\"baseMap\" >\n");
					// The IN list is built by foreach over the parameter named list; for a single
					// List argument this is the name MyBatis exposes it under.
					sb.append("\t SELECT <include refid=\"baseItem\" /> FROM "+table+" WHERE "+item.getFiledName()+" IN \n");
					sb.append("\t <foreach collection=\"list\" index=\"index\" item=\"item\" open=\"(\" separator=\",\" close=\")\">\n  \t #{item} \n  \t </foreach> \n  ");
					sb.append("</select> \n");
					
					// Method name, with a trailing s, matches the select id above.
					interf.append("\t public List<"+clazz.getSimpleName()+"> list"+clazz.getSimpleName()+"By"+upperFirst(item.getEntityFiledName())+"s(List<String> list);\n\n");
					xml.append(sb.toString()+"\n\n");
		
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	private void createDelete(StringBuilder xml,StringBuilder interf,String table,List<TableItem> list,Class<?> clazz){
		StringBuilder sb = new StringBuilder();
		// Deletion always targets the id column, whatever the table's actual key.
		sb.append("<delete id=\"delete"+clazz.getSimpleName()+"ById\"> \n");
		sb.append("\t DELETE FROM "+table+" WHERE id = #{id} \n");
		sb.append("</delete> \n");
		interf.append("\t public void delete"+clazz.getSimpleName()+"ById(@Param(\"id\") String id);\n\n");
		xml.append(sb.toString()+"\n\n");
		
	}

}
