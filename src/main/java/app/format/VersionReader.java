/*
 * Loads a line file whose first line must read "Version=<int>" and returns all its lines, that
 * first line included, only when the number equals the expected version. A missing file gives
 * null. An empty file, or one with another version, is deleted and gives null. A malformed first
 * line throws IncorrectVersionException, and versionLine builds a first line this check accepts.
 */
package app.format;

import app.collections.EntryList;
import app.collections.FileEntryList;

import app.storage.VirtualFile;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class VersionReader {

    public static EntryList readVersion(VirtualFile file, int version) {
        FileEntryList<String> lines = new FileEntryList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(file.openInput(), "UTF8"));
            try {
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    // append the line to the list
                    int size = lines.size;
                    int newSize = size + 1;
                    lines.ensureCapacity(newSize);
                    lines.items[size] = line;
                    lines.size = newSize;
                }
            } finally {
                reader.close();
            }
        } catch (FileNotFoundException ignored) {
            return null;
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (lines.size == 0) {
            try {
                file.delete();
                return null;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        String versionLine = lines.get(0);
        String[] elements = versionLine.split("=");
        // split drops trailing empty strings, so "Version=" gives one element and "Version=1=2"
        // gives three. Both count as malformed, as does a non-numeric value such as "Version=x".
        boolean incorrectVersion = elements.length != 2 || !elements[0].equals("Version");
        int actualVersion = -1;
        if (!incorrectVersion) {
            try {
                actualVersion = Integer.parseInt(elements[1]);
            } catch (NumberFormatException e) {
                incorrectVersion = true;
            }
        }
        if (incorrectVersion) {
            throw new IncorrectVersionException(versionLine, version);
        }
        // a file written with another version is discarded
        if (actualVersion != version) {
            try {
                file.delete();
                return null;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        return lines;
    }

    public static String versionLine(int version) {
        return "Version=" + version;
    }

    public static class IncorrectVersionException extends RuntimeException {
        public IncorrectVersionException(String versionLine, int version) {
            super("Incorrect format version string: '" + versionLine + "' actualVersion = " + version);
        }
    }
}
