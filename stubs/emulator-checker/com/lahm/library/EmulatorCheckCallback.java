/*
 * Stand-in for the emulator checker library (com.lahm.library), which no registry serves:
 * the callback that receives the readings the check was based on.
 */
package com.lahm.library;

public interface EmulatorCheckCallback {
    void findEmulator(String emulatorInfo);
}
