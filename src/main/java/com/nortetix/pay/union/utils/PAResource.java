/*
 * Looks up resource ids by name at run time: getIdByName asks the app's Resources for an entry of
 * the given type, such as the layout or style constants here, in the host package, and gets 0 when
 * no such resource exists.
 */
package com.nortetix.pay.union.utils;

import android.content.Context;

public class PAResource {
	public  static final String PALAYOUT = "layout";
	public  static final String PAID = "id";
	public static final String PADRAWABLE = "drawable";
	public static final String PASTYLE= "style";
    public  static final String PAF_STYLE_TOAST = "paf_toast";
	public  static final String PAF_STYLE_DIALOG = "paf_dialog";
	public  static final String PAF_LOADING = "paf_loading";
	public  static final String PAF_DIALOG = "paf_dialog";
	
	public static  int getIdByName(Context context, String className, String resName){
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(resName, className, packageName);
    }
}
