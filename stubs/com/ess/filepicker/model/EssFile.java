/*
 * Stand-in for FilePicker (com.ess.filepicker.model.EssFile): a picked file.
 */
package com.ess.filepicker.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import java.io.File;

public class EssFile implements Parcelable {

    private final String mFilePath;
    private final String mimeType;
    private boolean isChecked;

    public EssFile(String path) {
        this.mFilePath = path;
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        this.mimeType = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
    }

    public EssFile(File file) {
        this(file.getAbsolutePath());
    }

    protected EssFile(Parcel in) {
        mFilePath = in.readString();
        mimeType = in.readString();
        isChecked = in.readByte() != 0;
    }

    public static final Creator<EssFile> CREATOR = new Creator<EssFile>() {
        @Override
        public EssFile createFromParcel(Parcel in) {
            return new EssFile(in);
        }

        @Override
        public EssFile[] newArray(int size) {
            return new EssFile[size];
        }
    };

    public String getAbsolutePath() {
        return mFilePath;
    }

    public File getFile() {
        return new File(mFilePath);
    }

    public String getName() {
        return new File(mFilePath).getName();
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isDirectory() {
        return new File(mFilePath).isDirectory();
    }

    public boolean isFile() {
        return new File(mFilePath).isFile();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFilePath);
        dest.writeString(mimeType);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public String toString() {
        return mFilePath;
    }
}
