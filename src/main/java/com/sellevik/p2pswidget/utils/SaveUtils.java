/*
 * Persists objects with Java serialization, one file per name, and keeps in-memory copies of two
 * lists. The list setters write to disk and then replace the field, while the getters reload from
 * disk only while the cached list is empty and never return null. saveObj and getObj choose the
 * location by the same rules: internal app files below Android N, otherwise a p2p/object folder
 * under the external cache dir when external storage is mounted. A file is therefore found only
 * when it is read under the same conditions it was written.
 */
package com.sellevik.p2pswidget.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class SaveUtils {

    /**
     * Cache for getHistoryList; it starts empty so the first get reads the "historyList" file.
     */
    private ArrayList<HashMap<String, Object>> historyList = new ArrayList<>();//查询历史;
    private ArrayList<Object> companyList = new ArrayList<>();//机构列表;
    private Context mContext;
    public SaveUtils(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * 查询历史
     */
    public ArrayList<HashMap<String, Object>> getHistoryList() {
        // An empty cache, whether never loaded or set to an empty list, always triggers a read; if
        // the file is missing or unreadable getObj returns null and the next line substitutes a
        // fresh list.
        if (null != historyList && historyList.size() == 0) {
            // Unchecked cast: a file holding some other type raises ClassCastException here, not
            // inside getObj.
            historyList = (ArrayList<HashMap<String, Object>>) getObj("historyList");
        }
        if (null == historyList) historyList = new ArrayList<>();//避免是空
        return historyList;
    }
    /**
     * 机构列表
     *
     */
    public void setCompanyList(ArrayList<Object> companyList) {
        // The write happens before the field is set, and write errors are only printed, so the
        // in-memory list changes even when nothing reached disk.
        saveObj("companyList",companyList);
        this.companyList = companyList;
    }
    /**
     * 机构列表
     */
    public ArrayList<Object> getCompanyList() {
        if (null != companyList && companyList.size() == 0) {
            companyList = (ArrayList<Object>) getObj("companyList");
        }
        if (null == companyList) companyList = new ArrayList<>();//避免是空
        return companyList;
    }

    public void setHistoryList(ArrayList<HashMap<String, Object>> historyList) {
        saveObj("historyList",historyList);
        this.historyList = historyList;
    }

    /**
     * 读取对象 <li>内置存储</li> <li>sdcard存储</li>
     */
    public Object getObj(String fileName) {
        // Below API 24 the object always lives in internal storage, opened by name through the
        // context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            Object content = null;
            try {
                FileInputStream fin = mContext.openFileInput(fileName);
                ObjectInputStream ois = new ObjectInputStream(fin);
                content =  ois.readObject();
                ois.close();
                fin.close();
            }catch (Exception e){
                e.printStackTrace();
            }
            return content;
        }else if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            File saveFile = new File(getObjectPath(), fileName);
            try {
                FileInputStream fileInputStream = new FileInputStream(saveFile);
                ObjectInputStream mInputStream = new ObjectInputStream(fileInputStream);
                Object obj = mInputStream.readObject();
                fileInputStream.close();
                mInputStream.close();
                ToolsUtils.isNullOrEmpty(obj);
                return obj;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // API 24 or later with external storage not mounted falls back to the same internal
            // file that the first branch uses.
            Object content = null;
            try {
                FileInputStream fin = mContext.openFileInput(fileName);
                ObjectInputStream ois = new ObjectInputStream(fin);
                content =  ois.readObject();
                ois.close();
                fin.close();
            }catch (Exception e){
                e.printStackTrace();
            }
            return content;
        }
        return null;
    }

    /**
     * 存储对象 <li>内置存储</li> <li>sdcard存储</li>
     */
    public void saveObj(String fileName, Object objectName) {
        // An object graph that is not Serializable makes writeObject throw
        // NotSerializableException, which is caught below as an IOException and only printed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                FileOutputStream fout = mContext.openFileOutput(fileName,
                        Context.MODE_PRIVATE);
                ObjectOutputStream oos = new ObjectOutputStream(fout);
                oos.writeObject(objectName);
                oos.close();
                fout.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }
        } else if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            // The name is used directly as the file name under getObjectPath, so saving twice
            // under one name overwrites the earlier object.
            File saveFile = new File(getObjectPath(), fileName);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
                ObjectOutputStream oos = new ObjectOutputStream(fileOutputStream);
                oos.writeObject(objectName);
                oos.close();
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                FileOutputStream fout = mContext.openFileOutput(fileName,
                        Context.MODE_PRIVATE);
                ObjectOutputStream oos = new ObjectOutputStream(fout);
                oos.writeObject(objectName);
                oos.close();
                fout.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * 获取对象缓存
     */
    public String getObjectPath() {
        // Returns the absolute path of p2p/object under the external cache dir and creates the
        // folders with mkdirs when they do not exist yet.
        String path = "";
        if (StringUtil.isEmpty(path)) {
            // The cache dir is joined as a string, so for example ".../cache" becomes
            // ".../cache/p2p/object".
            String dirPath = mContext.getExternalCacheDir() + "/p2p/object";
            File dir = new File(dirPath);
            if (dir.exists()) {
                if (dir.isFile()) {
                    dir.deleteOnExit();// 删除文件
                }
            } else {
                dir.mkdirs();
            }
            path = dir.getAbsolutePath();
        }
        return path;
    }
}
