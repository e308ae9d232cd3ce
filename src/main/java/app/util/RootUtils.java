/*
 * Reports whether the device looks rooted. It tries three checks in order and stops at the first
 * hit: a substring in the build tags, the existence of any path in a fixed list, and a command
 * that prints at least one line. runCommandLines starts the command with Runtime.exec, collects
 * its standard output line by line and ends the process.
 */
package app.util;

import android.os.Build;

import codec.StringDecoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class RootUtils {

    public static boolean isRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains(StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }

        String[] paths = new String[] {
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")};
        // An exception during the path checks, such as a SecurityException from File.exists, is
        // printed. The remaining paths are skipped and the command check still runs.
        try {
            for (String path : paths) {
                if (new File(path).exists()){
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<String> lines = runCommandLines(new String[]{ StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") });
        // A null list means the command could not be started. Any output line at all counts as a
        // hit.
        if (lines != null && lines.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Returns null only when exec itself fails. A read error keeps the lines gathered so far.
     */
    private static ArrayList<String> runCommandLines(String[] command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            return null;
        }

        new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));

        BufferedReader osRes = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String tempString;
        ArrayList<String> retList = new ArrayList<String>();
        try {
            while ((tempString = osRes.readLine()) != null) {
                retList.add(tempString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The process is destroyed whether or not reading succeeded.
            process.destroy();
        }

        return retList;
    }

}
