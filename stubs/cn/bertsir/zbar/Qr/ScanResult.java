/*
 * Stand-in for the zbar QR scanner library (cn.bertsir.zbar.Qr.ScanResult): the decoded content of
 * a scan and its kind.
 */
package cn.bertsir.zbar.Qr;

import java.io.Serializable;

public class ScanResult implements Serializable {

    public static final int CODE_QR = 1;
    public static final int CODE_BAR = 2;

    public String content;
    public int type;

    public ScanResult() {
    }

    public ScanResult(String content, int type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
