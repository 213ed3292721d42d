/*
 * Stand-in for EasyProtector (com.lahm.library.EmulatorCheckCallback): receives the device
 * properties the emulator check read.
 */
package com.lahm.library;

public interface EmulatorCheckCallback {
    void findEmulator(String emulatorInfo);
}
