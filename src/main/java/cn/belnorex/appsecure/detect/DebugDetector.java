/*
 * Checks the running process for signs of debugging through three independent static tests: the
 * platform debugger-connected flag, a scan of the IPv4 TCP socket table in /proc/net/tcp, and the
 * TracerPid line of /proc/self/status. The two file readers parse text line by line and handle
 * read or parse errors by printing them and returning false, so their declared IOException can
 * come only from the close in finally. TcpEntry is the row type the socket scan builds.
 */
package cn.belnorex.appsecure.detect;

import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DebugDetector {

    /**
     * Matched case-insensitively against the start of each status line; its length also marks
     * where the number begins, just past the colon.
     */
    private static String tracerPidKey = "TracerPid";

    /**
     * 是否正在被调试
     */
    public static boolean isDebuggerConnected() {
        return Debug.isDebuggerConnected();
    }

    /**
     * Returns true when some connected row (nonzero remote address) has the same state as the
     * first row whose remote address is zero; for example, if that first zero-remote row has state
     * 0A, any connected row with state 0A makes the result true.
     */
    public static boolean hasDebugSocket() throws IOException {
        boolean res = false;
        BufferedReader bufferedReader = null;

        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/net/tcp")), 1000);
            String line;
            // Skips the column-title row, whose words would not parse as hex.
            bufferedReader.readLine();
            ArrayList<TcpEntry> mLoad = new ArrayList<>();
            while ((line = bufferedReader.readLine()) != null) {
                // Splitting on runs of non-word characters breaks at colons as well as spaces, and
                // the row's leading spaces produce an empty token 0. A row with fewer than 15
                // tokens throws here.
                mLoad.add(TcpEntry.parse(line.split("\\W+")));
            }
            bufferedReader.close();
            // -1 means no zero-remote row exists; the second loop is then skipped and the result
            // stays false.
            int debugState = -1;
            for (TcpEntry entry : mLoad) {
                if (entry.remoteAddress == 0) {
                    debugState = entry.state;
                    break;
                }
            }
            if (debugState != -1) {
                for (TcpEntry entry : mLoad) {
                    if (entry.remoteAddress != 0 && entry.state == debugState) {
                        res = true;
                    }
                }
            }
        } catch (Exception ex) {
            // A failure while parsing leaves res false, because res is only set after every row
            // has been parsed.
            ex.printStackTrace();
        } finally {
            // Covers the path where an exception skipped the close above; closing an already
            // closed reader has no effect.
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
        return res;
    }

    /**
     * 被调试时，/proc/pid/status字段中含有TracerPid:  nonzero
     * TracerPid字段指向调试进程的pid。
     */
    public static boolean hasTracerPid() throws IOException {
        // Example: "TracerPid:\t1234" leaves "\t1234" after the colon, trimmed to 1234, so the
        // result is true; "TracerPid:\t0" gives false.
        boolean res = false;
        BufferedReader bufferedReader = null;
        try {
            // /proc/${pid}/status
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/self/status")), 1000);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Requiring a longer line keeps both substring calls in range.
                if (line.length() > tracerPidKey.length()) {
                    if (line.substring(0, tracerPidKey.length()).equalsIgnoreCase(tracerPidKey)) {
                        // Integer.decode accepts a 0x prefix and reads a leading zero as octal; a
                        // non-numeric value throws NumberFormatException, caught below, giving
                        // false.
                        if (Integer.decode(line.substring(tracerPidKey.length() + 1).trim()) > 0) {
                            res = true;
                        }
                        // Stops at the first matching line whether or not a tracer was found.
                        break;
                    }
                }
            }
            bufferedReader.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }

        return res;
    }

    /**
     * Holds three numeric columns from one socket-table row in public mutable fields.
     */
    public static class TcpEntry {

        public int localAddress;
        public long remoteAddress;
        public int state;

        /**
         * Index 0 is the empty token before the leading spaces, so fields start at index 1; tokens
         * past index 14 are ignored.
         */
        static TcpEntry parse(String[] line) {
            return new TcpEntry(
                    line[1],
                    line[2],
                    line[3],
                    line[4],
                    line[5],
                    line[6],
                    line[7],
                    line[8],
                    line[9],
                    line[10],
                    line[11],
                    line[12],
                    line[13],
                    line[14]);
        }

        // only sl, st and rx_queue are parsed, all as hex
        public TcpEntry(String sl, String localAddress, String remoteAddress, String st,
                 String tx_queue, String rx_queue, String tr, String tm_when, String retrnsmt,
                 String uid, String probes, String timeout, String inode,
                 String pointer) {
            // Because of the colon split, st receives the remote IP and rx_queue receives the state.
            this.localAddress = Integer.parseInt(sl, 16);
            // The remote IP is eight hex digits that can exceed int range, so it is parsed as
            // long; "FFFFFFFF" becomes 4294967295.
            this.remoteAddress = Long.parseLong(st, 16);
            this.state = Integer.parseInt(rx_queue, 16);
        }
    }
}
