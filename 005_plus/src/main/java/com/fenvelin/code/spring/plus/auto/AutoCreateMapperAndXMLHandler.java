/*
 * Reads the columns of one MySQL table with "describe" through a JdbcTemplate over a Proxool data
 * source, then builds three source texts side by side: a MyBatis mapper XML, a mapper interface
 * and a @Repository class that delegates to it. Each create step appends to all three builders at
 * once, so an XML statement id, its interface method and its repository method share one name. The
 * files go under src/main/java of the working directory, in the package's repository/mapper and
 * repository folders, and a file that already exists is left untouched. initJdbcTemplate must run
 * before automaticCreate, as both doHandler and automaticBuild do.
 */
package com.fenvelin.code.spring.plus.auto;

import com.google.common.base.Joiner;
import com.fenvelin.code.spring.plus.db.automatic.TableItem;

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

public class AutoCreateMapperAndXMLHandler {

    private String url;
    private String userName;
    private String password;
    private String packageName;
    private String tableName;
    private Class<?> entityClass;
    /**
     * Null until initJdbcTemplate runs; automaticCreate calls execute on it, so calling that first
     * fails with a NullPointerException.
     */
    private JdbcTemplate template;
    /**
     * True makes the generated delete and key lookups take long and List<Long>; false makes them
     * take String and List<String>.
     */
    private boolean longKey;
    public AutoCreateMapperAndXMLHandler(String userName, String password, String url, String packageName, String tableName, Class<?> entityClass,boolean longKey) {
        this.url = url;
        this.userName = userName;
        this.password = password;
        this.tableName = tableName;
        this.entityClass = entityClass;
        this.packageName = packageName;
        this.longKey = longKey;
    }
    public void doHandler() throws Exception{
        initJdbcTemplate();
        //从数据库读取出配置项
        automaticCreate(tableName,entityClass);
    }

    /**
     * The driver is fixed to MySQL, and the url also serves as the Proxool alias. Each call builds
     * a new data source and template.
     */
    private void initJdbcTemplate() {
        ProxoolDataSource proxoolDataSource = new ProxoolDataSource();
        proxoolDataSource.setDriver("com.mysql.jdbc.Driver");
        proxoolDataSource.setDriverUrl(url);
        proxoolDataSource.setAlias(url);
        proxoolDataSource.setUser(userName);
        proxoolDataSource.setPassword(password);
        this.template = new JdbcTemplate();
        this.template.setDataSource(proxoolDataSource);
    }

    public void automaticBuild(){
        initJdbcTemplate();
        //从数据库读取出配置项
        automaticCreate(tableName,entityClass);
    }

    /**
     * Builds all three texts in memory and writes them only at the end, so a failure while
     * building writes no file.
     */
    private void automaticCreate(final String table, Class<?> clazz) {
        StringBuilder xml = new StringBuilder();
        StringBuilder interf = new StringBuilder();
        StringBuilder repository = new StringBuilder();
        // Describe gives one row per column with its Field, Type and Key values; each row becomes
        // a TableItem in column order, and the other steps take this list as given. The table name
        // goes into the statement text as passed.
        List<TableItem> list = template.execute(new StatementCallback<List<TableItem>>() {
            public List<TableItem> doInStatement(Statement stmt) throws SQLException, DataAccessException {
                List<TableItem> list = new ArrayList<TableItem>();
                ResultSet rs =   stmt.executeQuery("describe "+table);
                while (rs.next()){
                    TableItem item = new TableItem();
                    item.setFiledName(rs.getString("Field"));
                    item.setFileType(rs.getString("Type"));
                    item.setKey(rs.getString("Key"));
                    item.setEntityFiledName(item.toEntityName());
                    list.add(item);
                }
                return list;
            }
        });
        // The generated type names drop the last six characters of this simple name, so
        // "UserEntity" gives "UserMapper" and "UserRepository"; a name shorter than six characters
        // makes substring throw.
        String name = clazz.getSimpleName();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> \n");
        xml.append("<!DOCTYPE mapper \n");
        xml.append("PUBLIC \"-//mybatis.org//DTD Mapper 3.0//EN\" \n");
        xml.append(" \"http://mybatis.org/dtd/mybatis-3-mapper.dtd\"> \n");
        xml.append(" <mapper namespace=\""+packageName+".repository.mapper."+ name.substring(0,name.length()-6)+"Mapper\"> \n\n");

        interf.append("package "+packageName+".repository.mapper;\n\n");
        interf.append("import java.util.List;\n");
        interf.append("import org.apache.ibatis.annotations.Param;\n");
        interf.append("import "+clazz.getName() +";\n\n");

        interf.append("public interface "+ name.substring(0,name.length()-6)+"Mapper {\n\n");

        // For "UserEntity" this is "userEntity", and cutting six characters gives the repository
        // field "userMapper", which every generated repository method calls.
        String lowerName = getLowerName(name);
        repository.append("package "+packageName+".repository;\n\n");
        repository.append("import org.springframework.beans.factory.annotation.Autowired;\n");
        repository.append("import org.springframework.stereotype.Repository;\n");
        repository.append("import java.util.List;\n");
        repository.append("import "+packageName+".repository.mapper."+ name.substring(0,name.length()-6)+"Mapper;\n");
        repository.append("import "+clazz.getName() +";\n\n");
        repository.append("@Repository\n");
        repository.append("public class "+ name.substring(0,name.length()-6)+"Repository {\n\n");
        repository.append("    @Autowired\n");
        repository.append("    private "+ name.substring(0,name.length()-6)+"Mapper "+lowerName.substring(0,lowerName.length()-6)+"Mapper;\n\n");

        // This call order sets the order of the statements in the XML and of the methods in the
        // interface and repository: insert, update, delete, then the key lookups.
        createItemBase(xml,list);
        createBaseMap(xml,list,clazz);
        createInsert(xml,interf,repository,table,list,clazz);
        createUpdate(xml,interf,repository,table,list,clazz);
        createDelete(xml,interf,repository,table,list,clazz);
        createIndexQuery(xml,interf,repository,table,list,clazz);

        xml.append("</mapper>");
        interf.append("}");
        repository.append("}");
        // The XML sits in the mapper package next to the interface, not in a resources folder.
        // Existing files are kept, so a changed table takes effect only after the old file is
        // removed.
        File xmlFile = new File(getFileWriterPathForInterface()+ name.substring(0,name.length()-6)+"Mapper.xml");
        if(!xmlFile.exists()) writeFile(xmlFile,xml.toString());

        File javaFileInterface = new File(getFileWriterPathForInterface()+ name.substring(0,name.length()-6)+"Mapper.java");
        if(!javaFileInterface.exists()) writeFile(javaFileInterface,interf.toString());

        File javaFile = new File(getFileWriterPath()+name.substring(0,name.length()-6)+"Repository.java");
        if(!javaFile.exists())  writeFile(javaFile,repository.toString());
    }

    /**
     * Lowercases only the first character, so "UserEntity" becomes "userEntity"; an empty name
     * makes substring throw.
     */
    private String getLowerName(String name) {
        return name.substring(0,1).toLowerCase()+name.substring(1);
    }

    /**
     * Same base path as the folder handler; the trailing separator lets the caller append the file
     * name directly.
     */
    private String getFileWriterPathForInterface() {
        String packPath = System.getProperty("user.dir")+File.separator+"src"+File.separator+"main"+File.separator+"java"+File.separator+packageName.replace(".",File.separator);
        return packPath+File.separator+"repository"+File.separator+"mapper"+File.separator;
    }

    private String getFileWriterPath() {
        String packPath = System.getProperty("user.dir")+File.separator+"src"+File.separator+"main"+File.separator+"java"+File.separator+packageName.replace(".",File.separator);
        return packPath+File.separator+"repository"+File.separator;
    }

    /**
     * Write errors are thrown, so the caller does not go on as if the file was written.
     */
    private void writeFile(File file,String data) {
        try {
            if(file.exists()) file.createNewFile();
            // With no options, Files.newBufferedWriter creates or truncates the file and writes
            // UTF-8.
            BufferedWriter writer= Files.newBufferedWriter(file.toPath());
            writer.write(data);
            writer.flush();
            writer.close();
        }catch (Exception e){

            throw new IllegalStateException("cannot write "+file, e);
        }

    }

    private void createItemBase(StringBuilder xml, List<TableItem> list) {
        // Column list in describe order, read by the selects.
        Joiner joiner = Joiner.on(",").skipNulls();
        StringBuilder sb = new StringBuilder();
        sb.append("<sql id=\"baseItem\">\n\t");
        List<String> fields = list.stream().map(TableItem::getFiledName).collect(Collectors.toList());
        joiner.appendTo(sb,fields);
        sb.append("\n</sql>\n");
        xml.append(sb.toString()+"\n\n");
    }

    /**
     * Maps each column to the entity field named by its TableItem. getDeclaredField sees only
     * fields declared on the class itself, not inherited ones, so a column without such a field
     * prints a stack trace and is left out of the map.
     */
    private void createBaseMap(StringBuilder xml, List<TableItem> list, Class<?> clazz) {
        StringBuilder sb = new StringBuilder();
        sb.append("<resultMap type=\""+clazz.getName()+"\" id=\"baseMap\">\n");
        list.forEach(item->{
            try{
                Field f = clazz.getDeclaredField(item.getEntityFiledName());
                // Enum fields are read by their "id" property, as the insert and update write them.
                if(!f.getType().isEnum())
                    sb.append("\t<result column=\""+item.getFiledName()+"\" property=\""+item.getEntityFiledName()+"\"/>\n");
                else
                    sb.append("\t<result column=\""+item.getFiledName()+"\" property=\""+item.getEntityFiledName()+"\" typeHandler=\"com.fenvelin.code.spring.plus.db.automatic.EnumIdTypeHandler\"/>\n");
            }catch (Exception e){
                e.printStackTrace();
            }
        });
        sb.append("</resultMap>\n");
        xml.append(sb.toString()+"\n\n");
    }

    /**
     * The statement id is "save" plus the full simple name, for example saveUserEntity, and
     * parameterType is the fully qualified class name, so MyBatis binds #{field} to the entity's
     * properties.
     */
    private void createInsert(StringBuilder xml, StringBuilder interf, StringBuilder repository, String table, List<TableItem> list, Class<?> clazz) {
        StringBuilder sb = new StringBuilder();
        sb.append("<insert id=\"save"+ clazz.getSimpleName()+"\" parameterType=\""+clazz.getName()+"\" >\n");
        StringBuilder column = new StringBuilder();
        StringBuilder parm = new StringBuilder();
        list.forEach(item->{
            try{
                Field f = clazz.getDeclaredField(item.getEntityFiledName());
                column.append(item.getFiledName()+",");
                // Enum fields are written as their "id" property, which the result map reads back.
                if(!f.getType().isEnum()) parm.append("#{"+f.getName()+"},");
                else  parm.append("#{"+f.getName()+".id},");
            }catch (Exception e){
                e.printStackTrace();
            }
        });
        // Drops the trailing comma; an empty column list makes the length -1 and throws. A column
        // without a declared field is left out of both lists, so the column and value counts agree.
        sb.append("\t INSERT INTO "+table+"("+column.substring(0,column.length()-1)+") \n");
        sb.append(" \t VALUES \n");
        sb.append(" \t(");
        sb.append(parm.substring(0,parm.length()-1));
        sb.append(") \n </insert> \n");

        // The interface method has the same name as the XML statement id, which is how MyBatis
        // binds them, and the repository method passes the entity straight to it.
        interf.append("\t public void save"+ clazz.getSimpleName()+"("+clazz.getSimpleName()+" entity);\n\n");
        String lowerName = getLowerName(clazz.getSimpleName());

        repository.append("    public void save"+ clazz.getSimpleName()+"("+clazz.getSimpleName()+" entity) {\n          "+lowerName.substring(0,lowerName.length()-6)+"Mapper.save"+ clazz.getSimpleName()+"(entity);\n    }\n\n");

        xml.append(sb.toString()+"\n\n");
    }

    /**
     * Sets every mapped column except the one whose field is named "id", and matches the row by
     * id. The MyBatis set element removes the trailing comma after the last assignment.
     */
    private void createUpdate(StringBuilder xml, StringBuilder interf, StringBuilder repository, String table, List<TableItem> list, Class<?> clazz) {
        StringBuilder sb = new StringBuilder();
        sb.append("<update id=\"update"+ clazz.getSimpleName()+"\" parameterType=\""+clazz.getName()+"\" >\n");
        sb.append("\t UPDATE "+table+" \n");
        sb.append("\t <set>\n");
        list.forEach(item->{
            try{
                Field f = clazz.getDeclaredField(item.getEntityFiledName());
                // Only the field named "id" is skipped; other key columns are still part of the
                // SET list.
                if(!f.getName().equals("id")){
                    if(!f.getType().isEnum())
                        sb.append("\t "+item.getFiledName()+"=#{"+f.getName()+"},\n");
                    else
                        sb.append("\t "+item.getFiledName()+"=#{"+f.getName()+".id},\n");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });
        sb.append("\t </set> \n");
        sb.append(" \t WHERE id=#{id} \n </update> \n");

        interf.append("\t public void update"+ clazz.getSimpleName()+"("+clazz.getSimpleName()+" entity);\n\n");
        String lowerName = getLowerName(clazz.getSimpleName());

        repository.append("    public void update"+ clazz.getSimpleName()+"("+clazz.getSimpleName()+" entity) {\n        "+lowerName.substring(0,lowerName.length()-6)+"Mapper.update"+ clazz.getSimpleName()+"(entity);\n    }\n\n");


        xml.append(sb.toString()+"\n\n");
    }

    /**
     * Uppercases only the first character, so "name" becomes "Name"; an empty string makes
     * substring throw.
     */
    private String upperFirst(String str){
        return str.substring(0,1).toUpperCase()+str.substring(1);
    }

    private void createIndexQuery(StringBuilder xml, StringBuilder interf, StringBuilder repository, String table, List<TableItem> list, Class<?> clazz) {
        String lowerName = getLowerName(clazz.getSimpleName());
        list.forEach(item->{
            if("PRI".equals(item.getKey()) || "UNI".equals(item.getKey())){
                StringBuilder sb = new StringBuilder();
                try{
                    sb.append("<select id=\"get"+clazz.getSimpleName()+"By"+upperFirst(item.getEntityFiledName())+"\" resultMap=\"baseMap\" >\n");
                    // The column name in the WHERE clause goes through upperFirst, so "email" is
                    // written as "Email", while the list select uses the name as described.
                    sb.append("\t SELECT <include refid=\"baseItem\" /> FROM "+table+" WHERE "+upperFirst(item.getFiledName())+"=#{id}\n");
                    sb.append("</select> \n");


                    xml.append(sb.toString()+"\n\n");
                    // Both branches add the same XML; they differ only in the Java id types of the
                    // interface and repository methods.
                    if(longKey){
                        interf.append("\t public "+ clazz.getSimpleName()+" get"+ clazz.getSimpleName()+"By"+upperFirst(item.getEntityFiledName())+"(@Param(\"id\") long id);\n\n");
                        repository.append("    public "+ clazz.getSimpleName()+" get"+ clazz.getSimpleName()+"By"+upperFirst(item.getEntityFiledName())+"(long id) {\n          return "+lowerName.substring(0,lowerName.length()-6)+"Mapper.get"+ clazz.getSimpleName()+"By"+upperFirst(item.getEntityFiledName())+"(id);\n    }\n\n");

                        sb = new StringBuilder();
                        sb.append("<select id=\"list"+clazz.getSimpleName()+"By"+upperFirst(item.getEntityFiledName())+"s\" resultMap=\"baseMap\" >\n");
                        sb.append("\t SELECT <include refid=\"baseItem\" /> FROM "+table+" WHERE "+item.getFiledName()+" IN \n");
                        sb.append("\t <foreach collection=\"list\" index=\"index\" item=\"item\" open=\"(\" separator=\",\" close=\")\">\n  \t #{item} \n  \t </foreach> \n  ");
                        sb.append("</select> \n");

                        interf.append("\t public List<"+ clazz.getSimpleName()+"> list"+ clazz.getSimpleName()+"By"+upperFirst(item.getEntityFiledName())+"s(List<Long> list);\n\n");
                        repository.append("    public List<"+ clazz.getSimpleName()+"> list"+ clazz.getSimpleName()+"By"+upperFirst(item.getEntityFiledName())+"s(List<Long> list) {\n        return "+lowerName.substring(0,lowerName.length()-6)+"Mapper.list"+ clazz.getSimpleName()+"By"+upperFirst(item.getEntityFiledName())+"s(list);\n    }\n\n");

                        xml.append(sb.toString()+"\n\n");
                    }else {
                        interf.append("\t public "+ clazz.getSimpleName()+" get"+ clazz.getSimpleName()+"By"+upperFirst(item.getEntityFiledName())+"(@Param(\"id\") String id);\n\n");
                        repository.append("    public "+ clazz.getSimpleName()+" get"+ clazz.getSimpleName()+"By"+upperFirst(item.getEntityFiledName())+"(String id) {\n          return "+lowerName.substring(0,lowerName.length()-6)+"Mapper.get"+ clazz.getSimpleName()+"By"+upperFirst(item.getEntityFiledName())+"(id);\n    }\n\n");


                        sb = new StringBuilder();
                        sb.append("<select id=\"list"+clazz.getSimpleName()+"By"+upperFirst(item.getEntityFiledName())+"s\" resultMap=\"baseMap\" >\n");
                        sb.append("\t SELECT <include refid=\"baseItem\" /> FROM "+table+" WHERE "+item.getFiledName()+" IN \n");
                        sb.append("\t <foreach collection=\"list\" index=\"index\" item=\"item\" open=\"(\" separator=\",\" close=\")\">\n  \t #{item} \n  \t </foreach> \n  ");
                        sb.append("</select> \n");

                        interf.append("\t public List<"+ clazz.getSimpleName()+"> list"+ clazz.getSimpleName()+"By"+upperFirst(item.getEntityFiledName())+"s(List<String> list);\n\n");
                        repository.append("    public List<"+ clazz.getSimpleName()+"> list"+ clazz.getSimpleName()+"By"+upperFirst(item.getEntityFiledName())+"s(List<String> list) {\n        return "+lowerName.substring(0,lowerName.length()-6)+"Mapper.list"+ clazz.getSimpleName()+"By"+upperFirst(item.getEntityFiledName())+"s(list);\n    }\n\n");

                        xml.append(sb.toString()+"\n\n");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes by the column named id, whatever the table's key columns are. As in the lookups,
     * both branches append the same XML and change only the id type in the Java methods.
     */
    private void createDelete(StringBuilder xml, StringBuilder interf, StringBuilder repository, String table, List<TableItem> list, Class<?> clazz) {
        StringBuilder sb = new StringBuilder();
        sb.append("<delete id=\"delete"+ clazz.getSimpleName()+"ById\"> \n");
        sb.append("\t DELETE FROM "+table+" WHERE id = #{id} \n");
        sb.append("</delete> \n");
        if(longKey){
            interf.append("\t public void delete"+ clazz.getSimpleName()+"ById(@Param(\"id\") long id);\n\n");
            String lowerName = getLowerName(clazz.getSimpleName());
            repository.append("    public void delete"+ clazz.getSimpleName()+"ById(long id) {\n         "+lowerName.substring(0,lowerName.length()-6)+"Mapper.delete"+ clazz.getSimpleName()+"ById(id);\n    }\n\n");
            xml.append(sb.toString()+"\n\n");
        }else {
            interf.append("\t public void delete"+ clazz.getSimpleName()+"ById(@Param(\"id\") String id);\n\n");
            String lowerName = getLowerName(clazz.getSimpleName());
            repository.append("    public void delete"+ clazz.getSimpleName()+"ById(String id) {\n         "+lowerName.substring(0,lowerName.length()-6)+"Mapper.delete"+ clazz.getSimpleName()+"ById(id);\n    }\n\n");
            xml.append(sb.toString()+"\n\n");
        }
    }
}
