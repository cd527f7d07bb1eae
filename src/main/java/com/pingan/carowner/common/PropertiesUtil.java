/*
 * Loads, once at class initialization, a settings file whose name depends on the
 * project.customer.env key of the context properties resource, and serves its values by key or as
 * a list. ISPrd rereads the context resource on each call instead of using the static load. Any
 * failure during the static load is printed and leaves urlProps empty or partly filled, so
 * getString then returns empty strings.
 */
package com.pingan.carowner.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class PropertiesUtil {
    private static Properties urlProps = new Properties();
    static{

        Properties props = new Properties();
        InputStream projectIn = null;
        InputStream in = null;
        try{
            projectIn = PropertiesUtil.class.getResourceAsStream("/assets/context-carowner.properties");
            props.load(projectIn);
            StringBuffer settingFileName = new StringBuffer("/assets/setting");
            // With env set to prd the name becomes /assets/setting_prd.properties; with the key
            // absent it falls back to /assets/setting_dev.properties.
            if(props.getProperty("project.customer.env")!=null){
                settingFileName.append("_").append(props.getProperty("project.customer.env"));
            }
            else{
                settingFileName.append("_dev");
            }
            settingFileName.append(".properties");

            in = PropertiesUtil.class.getResourceAsStream(settingFileName.toString());

            // If that resource does not exist, in is null and load throws, so the catch leaves
            // urlProps empty.
            urlProps.load(in);
        }catch(Exception e1){
            e1.printStackTrace();
        }finally{
            closeQuietly(projectIn);
            closeQuietly(in);
        }
    }
    public static boolean ISPrd(){
        InputStream projectIn = null;
        try{
            projectIn = PropertiesUtil.class.getResourceAsStream("/assets/context-carowner.properties");
            // Loads the context file into its own Properties, leaving the settings untouched.
            Properties projectProps = new Properties();
            projectProps.load(projectIn);
            // Only the exact value prd counts; a missing resource or any read failure also yields
            // false.
            if (projectProps.getProperty("project.customer.env") != null && projectProps.getProperty("project.customer.env").equals("prd")) {
                return true;
            }
        }catch(Exception e){
        }finally{
            closeQuietly(projectIn);
        }

        return false;
    }
    private static void closeQuietly(InputStream stream){
        if(stream != null){
            try{
                stream.close();
            }catch(IOException e){
            }
        }
    }
public static String getString(String key){
        // A null key and a missing key both give an empty string, so callers never receive null.
        return (key!=null && urlProps.getProperty(key)!=null)? urlProps.getProperty(key) : "";
    }

    /**
     * Collects only the values, with keys dropped, in the unspecified order of the Properties
     * enumeration.
     */
    public static List<String> readAllProperties() {
        List<String> list = new ArrayList<String>();
        @SuppressWarnings("rawtypes")
        Enumeration en;
        try {
            en = urlProps.propertyNames();
            while (en.hasMoreElements()) {
                String key = (String) en.nextElement();
                String Property = urlProps.getProperty(key);
                list.add(Property);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
