/*
 * Reads string values from properties files in the app's assets. Each parsed file is cached by
 * path behind a SoftReference, so the garbage collector may reclaim it under memory pressure, and
 * it is then reloaded on the next request. The method is synchronized, so only one caller at a
 * time builds and fills the shared map.
 */
package com.telrelix.PaymentSdkV2.util;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Properties;

public class PropertyUtil {

	private static HashMap<String,SoftReference<Properties>> mPropertyMap;
	
    public static synchronized String getProperty(Context context,String name,String defval,String filepath){
        if(mPropertyMap==null){
            mPropertyMap=new HashMap<String,SoftReference<Properties>>();
        }
        SoftReference<Properties> softRef=mPropertyMap.get(filepath);
        // Loads the file both when the path has never been loaded and when its cached copy has
        // been cleared.
        if (softRef==null || softRef.get()==null) {
            try {
                    Properties p=new Properties();
                    try (InputStream in=context.getAssets().open(filepath)) {
                            p.load(in);
                    }
                    softRef=new SoftReference<Properties>(p);
                    mPropertyMap.put(filepath, softRef);
            } catch (Exception e) {
                    Log.e("Joy_PropertiesUtil", "Exception:"+e.getMessage());
            }
    	}
    	
    	// A failed load leaves softRef null or cleared, so the caller gets defval.
    	Properties props = (softRef == null) ? null : softRef.get();
    	if (props == null) {
    		return defval;
    	}
    	// The result is trimmed, and this includes defval when the name is absent from the file.
    	return props.getProperty(name,defval).trim();
    }		
	
}
