/*
 * Copies files from a path or from the APK assets into app storage, and lists the files under a
 * folder of the app's files directory as a brace-wrapped string of quoted absolute paths. The
 * asset copy and the listing both read the static Context, so init must run before them; copyFile
 * does not need it. Each method catches its own exceptions and only prints them, so the one sign
 * of failure a caller gets is a "{}" listing.
 */
package com.garrevik.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class TCFileUtils {
	/**
	 * Set by init. If it is null, the asset and listing methods fail inside their try blocks and
	 * only print the error.
	 */
	public static Context mContext;
	
    public static void init(Context context){
    	mContext = context;
    }
	
	/**
	 * A missing source is skipped silently, with no error. Any IO failure is printed, not thrown.
	 * The copy runs in 80 KB chunks.
	 */
	public static void copyFile(String oldPath, String newPath) {
        try {
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                // try-with-resources closes both streams even when a read or write throws. The
                // target file is created, or truncated if it already exists.
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1024*80];
                    while ( (byteread = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteread);
                    }
                }
            }
        }
        catch (Exception e) {
            System.out.println("复制文件操作出错");
            e.printStackTrace();
        }

    }
	
	/**
	 * Copies one asset file, or a whole asset folder recursively, to newPath + filename, keeping
	 * the relative layout. newPath is joined by plain concatenation, so it must end with a
	 * separator. A null, empty or "nil" target falls back to the files directory with a trailing
	 * slash.
	 */
	public static void copyAssetsFileToWriteablePath(String filename,String newPath) {
        try {
			if ("nil".equals(newPath) || newPath == null || "".equals(newPath)) {
				newPath = mContext.getFilesDir().getAbsolutePath() + "/";
			}
        	// A non-empty list means filename is an asset folder. A plain file lists as empty and
        	// is opened and copied in the else branch.
        	String[] pathStr = mContext.getAssets().list(filename);
        	if (pathStr.length > 0) {
                File file = new File(newPath + filename);
                file.mkdirs();
            	// The child name is appended before each recursive call and cut off again after
            	// it. For example, "img" becomes "img/a.png" for the call and then returns to
            	// "img".
            	String eachFilename = filename;
        		for (String eachStr:pathStr) {
        			eachFilename += ("/" + eachStr);
                	copyAssetsFileToWriteablePath(eachFilename, newPath);
        			eachFilename = eachFilename.substring(0,eachFilename.lastIndexOf('/'));
        		}
        	} else {
        		try (InputStream inStream = mContext.getAssets().open(filename);
            	     FileOutputStream fs = new FileOutputStream(newPath + filename)) {
            		int byteread = 0;
            		byte[] buffer = new byte[1024*80];
            		while ((byteread = inStream.read(buffer)) != -1) {
            			fs.write(buffer, 0, byteread);
            		}
            	}
        	}
        }
        catch (Exception e) {
            System.out.println("复制文件操作出错");
            e.printStackTrace();
        }

    }
	
	/**
	 * Returns every file path under the named folder of the files directory, recursing into
	 * subfolders, in the form {"/.../a","/.../b",} with a trailing comma. A null, empty or "nil"
	 * name gives "{}". So does a path that is not a folder, because listFiles gives null and the
	 * length check throws into the catch. An empty folder yields the relative name itself, as
	 * {"filename",}.
	 */
	public static String getFilePathsFromWriteablePath(String filename) {
		String paths = "{";
        try {
        	if ("nil".equals(filename) || filename == null || "".equals(filename)) {
        		return "{}";
        	}
        	String fullPath = mContext.getFilesDir().getAbsolutePath();
        	fullPath = fullPath+"/"+filename;
        	File file = new File(fullPath);
        	File[] list = file.listFiles();
        	String eachFilename = fullPath;
        	if (list.length>0) {
        		for (File eachfile:list) {
        			eachFilename += ("/" + eachfile.getName());
        			File file1 = new File(eachFilename);
                    if (file1.isDirectory()) {
                    	// The subfolder's own listing has its outer braces stripped and is spliced
                    	// in, so nested files land in one flat list. For example,
                    	// {"/f/a/b/c.txt",} adds "/f/a/b/c.txt", to the result.
                    	String ret = getFilePathsFromWriteablePath(filename+"/"+eachfile.getName());
                    	int lastIndex = ret.lastIndexOf('}');
                    	if (lastIndex != -1) {
							ret = ret.substring(0, lastIndex);
						}
                    	int firstIndex = ret.indexOf('{');
                    	if (firstIndex != -1) {
							ret = ret.substring(firstIndex + 1, ret.length());
						}
                    	lastIndex = paths.lastIndexOf('}');
                    	if (lastIndex != -1) {
                    		paths = paths.substring(0, lastIndex);
						}
                    	paths += ret;
                    }else{
                    	paths += "\""+eachFilename+"\""+",";
                    }
                    eachFilename = eachFilename.substring(0,eachFilename.lastIndexOf('/'));
        		}
        		
        	} else {
        		paths += "\""+filename+"\""+",";
        	}
        	paths += "}";
        	if ("{".equals(paths)) {
				paths = "{}";
			}
        }
        catch (Exception e) {
            System.out.println("操作出错");
            e.printStackTrace();
            paths = "{}";
        }
		return paths;
    }
	
}
