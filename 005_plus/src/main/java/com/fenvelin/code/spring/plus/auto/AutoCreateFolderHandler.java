package com.fenvelin.code.spring.plus.auto;

import java.io.File;

/**
 * Creates the package folder and its service, repository, repository/mapper and vo subfolders
 * under src/main/java of the working directory.
 */
public class AutoCreateFolderHandler {
    private String packageName;

    public AutoCreateFolderHandler(String packageName) {
        this.packageName = packageName;
    }

    public void doHandler() throws Exception {
        checkAndBuildFolder();
        System.out.println("-- 文件夹创建完成");
    }

    public void checkAndBuildFolder() throws Exception{
        // Dots become the system's separator, so "a.b" maps to the folders "a" and "b".
        String packPath = System.getProperty("user.dir")+File.separator+"src"+File.separator+"main"+File.separator+"java"+File.separator+packageName.replace(".",File.separator);

        File fbase = new File(packPath);
        // mkdirs creates the package's missing parents; the subfolders below then need only mkdir.
        if(!fbase.exists()) fbase.mkdirs();

        File fservice = new File(packPath+File.separator+"service");
        if(!fservice.exists()) fservice.mkdir();

        File frepository = new File(packPath+File.separator+"repository");
        if(!frepository.exists()) frepository.mkdir();

        File fmapper = new File(packPath+File.separator+"repository"+ File.separator+"mapper");
        if(!fmapper.exists()) fmapper.mkdir();

        File fvo = new File(packPath+File.separator+"vo");
        if(!fvo.exists()) fvo.mkdir();
        System.out.println("ok");
    }
}
