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
        // Dots become backslashes, so "a.b" maps to "a\b"; on a system whose separator is "/" this
        // yields one folder name containing backslashes.
        String packPath = System.getProperty("user.dir")+File.separator+"src"+File.separator+"main"+File.separator+"java"+File.separator+packageName.replaceAll("\\.","\\\\");

        File fbase = new File(packPath);
        // mkdir creates only the last level, so every parent must already exist and the parent
        // must precede its child here.
        if(!fbase.exists()) fbase.mkdir();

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
