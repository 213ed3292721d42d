/*
 * Decides whether the app runs in an emulator by combining a CPU check on /proc/cpuinfo with a
 * light sensor test and two detection libraries. isSimulator is true only when the CPU check and
 * the other checks both say so. Those other checks read a static Context that only the constructor
 * sets, so an instance must be created before isSimulator or isEmulator is called.
 */
package com.sellevik.p2psbase.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.lahm.library.EasyProtectorLib;
import com.lahm.library.EmulatorCheckCallback;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SimulatorUtil {

    /**
     * Shared by all calls; while it is still null, isEmulator throws inside its try and returns
     * false.
     */
    private static Context mContext;

    public SimulatorUtil(Context context) {
        mContext = context;
    }

    public static boolean isSimulator() {
        // && short-circuits, so isEmulator runs only when the CPU text names intel or amd.
        return checkIsNotRealPhone()&& isEmulator();
    }

    // cpu指令集判断
    public static boolean checkIsNotRealPhone() {
        String abi = readCpuInfo();
        // Matches on the lowercased text, e.g. "vendor_id: GenuineIntel" becomes "vendor_id:
        // genuineintel" and contains "intel"; the empty result of a failed read gives false.
        if (!abi.contains("intel")&& !abi.contains("amd")) {
            return false;
        }
        return true;
    }

    /**
     * 获取cpu相关信息
     */

    public static String readCpuInfo() {
        String result = "";
        try {
            String[] args = {  "/system/bin/cat",      "/proc/cpuinfo" };
            ProcessBuilder  cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            StringBuffer   sb = new StringBuffer();
            String readline = "";
            BufferedReader responseReader = new BufferedReader(new InputStreamReader( process.getInputStream(), "utf-8"));
            while ((readline = responseReader.readLine()) != null) {
                // Lines are joined with no separator, which only the substring tests in
                // checkIsNotRealPhone have to cope with.
                sb.append(readline);
            }
            responseReader.close();
            result = sb.toString().toLowerCase();
        } catch (IOException ex) {
        }
        return result;
    }

    // 特征配置判断：无光线传感器或任一检测库判定为模拟器
    public static boolean isEmulator() {
        try{
            SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            boolean emulator = EmulatorDetectUtil.isEmulator(mContext);
            boolean property = EasyProtectorLib.checkIsRunningInEmulator(mContext, new EmulatorCheckCallback() {
                @Override
                public void findEmulator(String emulatorInfo) {
                }
            });
            // A missing light sensor alone is enough, as is either library's verdict.
            if ((null == sensor)||emulator ||property) {
                return true;
            } else {
                return false;
            }
        }catch (Exception e){
            // Any exception, including one from a null context, counts as not an emulator.
            return false;
        }
    }
}
