/*
 * Static VirtualFile helpers in which resolve, delete, lock, list, openInput and openOutput each
 * throw a RuntimeException whatever the argument. readText is the only one that reads anything,
 * and it goes through the file's own openInput.
 */
package app.storage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public final class FileUtils {

    public static VirtualFile resolve(VirtualFile file, String relativePath) {
        throw new RuntimeException("This file does't support current operation.");
    }

    public static void delete(VirtualFile file) {
        throw new RuntimeException("This file does't support current operation.");
    }

    public static VirtualFile.Lock lock(VirtualFile file) {
        throw new RuntimeException("This file does't support current operation.");
    }

    public static String[] list(VirtualFile file) {
        throw new RuntimeException("This file does't support current operation.");
    }

    public static InputStream openInput(VirtualFile file) {
        throw new RuntimeException("This file does't support current operation.");
    }

    public static OutputStream openOutput(VirtualFile file) {
        throw new RuntimeException("This file does't support current operation.");
    }

    /**
     * Appends '\n' after every line, so "\r\n" endings become "\n", a last line without a
     * terminator gains one, and an empty file gives "". IOException propagates unwrapped, and once
     * the reader is opened it is closed in every case.
     */
    public static String readText(VirtualFile file) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(file.openInput(), "UTF8"));
        try {
            StringBuilder data = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) break;
                data.append(line);
                data.append('\n');
            }
            return data.toString();
        } finally {
            reader.close();
        }
    }
}
