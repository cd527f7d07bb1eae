/*
 * Provides static key checks against a file path or descriptor, both returning false, plus two
 * empty methods.
 */
package com.valvabex.hybridframe_support.datachecker;

public class MD5Checker {
    public static boolean checkFileMd5(String key,String path){
        return false;
    }

    public static boolean checkFDMd5(String key,String fd){
        return false;
    }

    public void versionsCheck(){
    }

    public void downloadOverCheck(){
    }
}
