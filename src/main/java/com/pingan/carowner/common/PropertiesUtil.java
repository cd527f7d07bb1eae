package com.pingan.carowner.common;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class PropertiesUtil {
    /**
     * Settings come from the file chosen by project.customer.env. An env of "prd" loads
     * /assets/setting_prd.properties, and a missing env loads /assets/setting_dev.properties.
     */
    private static Properties urlProps = new Properties();
    static{

        Properties props = new Properties();
        try{
            InputStream projectIn = PropertiesUtil.class.getResourceAsStream("/assets/context-carowner.properties");
            props.load(projectIn);
            StringBuffer settingFileName = new StringBuffer("/assets/setting");
            if(props.getProperty("project.customer.env")!=null){
                settingFileName.append("_").append(props.getProperty("project.customer.env"));
            }
            else{
                settingFileName.append("_dev");
            }
            settingFileName.append(".properties");

            InputStream in = PropertiesUtil.class.getResourceAsStream(settingFileName.toString());

            urlProps.load(in);
        }catch(Exception e1){
            e1.printStackTrace();
        }
    }
    public static boolean ISPrd(){
        try{
            InputStream projectIn = PropertiesUtil.class.getResourceAsStream("/assets/context-carowner.properties");
            // Loads the context file into urlProps itself, so its keys are merged into the
            // settings and overwrite equal keys.
            urlProps.load(projectIn);
            if (urlProps.getProperty("project.customer.env") != null && urlProps.getProperty("project.customer.env").equals("prd")) {
                return true;
            }
        }catch(Exception e){
        }

        return false;
    }
public static String getString(String key){
        // Never returns null. A null or unknown key yields "".
        return (key!=null && urlProps.getProperty(key)!=null)? urlProps.getProperty(key) : "";
    }

    /**
     * Collects values only, not keys. Their order follows the Properties enumeration, not the
     * file.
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
