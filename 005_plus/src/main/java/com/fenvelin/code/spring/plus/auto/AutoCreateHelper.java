/*
 * Generates a data-access layer for one table and entity class by running three handlers in a
 * fixed order: folder creation, then the mapper interface, mapper XML and repository, then the
 * service handler. The folder step comes first because the mapper handler writes its files into
 * the repository and mapper folders it creates. All three handlers get the same package name, and
 * the mapper and service handlers also share the entity class and longKey flag.
 */
package com.fenvelin.code.spring.plus.auto;

public class AutoCreateHelper {
    private String url;
    private String userName;
    private String password;
    private String packageName;
    private String tableName;
    private Class<?> entityClass;
    private boolean longKey;
    public AutoCreateHelper(String userName, String password, String url, String packageName, String tableName, Class<?> entityClass,boolean longKey) {
        this.url = url;
        this.userName = userName;
        this.password = password;
        this.tableName = tableName;
        this.entityClass = entityClass;
        this.packageName = packageName;
        this.longKey = longKey;
    }
    /**
     * Defaults longKey to false, so the generated delete and key lookups take String ids.
     */
    public AutoCreateHelper(String userName, String password, String url, String packageName, String tableName, Class<?> entityClass) {
        this(userName,password,url,packageName,tableName,entityClass,false);
    }

    public void build(){
        AutoCreateFolderHandler autoCreateFolderHandler = new AutoCreateFolderHandler(packageName);
        AutoCreateMapperAndXMLHandler autoCreateMapperAndXMLHandler =new AutoCreateMapperAndXMLHandler(userName,password,url,packageName,tableName,entityClass,longKey);
        AutoCreateServiceHandler autoCreateServiceHandler = new AutoCreateServiceHandler(packageName,entityClass,longKey);
        // The first failing step stops the rest; its stack trace is printed and build returns
        // normally.
        try {
            autoCreateFolderHandler.doHandler();
            autoCreateMapperAndXMLHandler.doHandler();
            autoCreateServiceHandler.doHandler();
            System.out.println("-- 创建完成请刷新包： "+packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
