/*
 * File helpers that turn I/O failures into "" or null instead of exceptions, plus a size formatter
 * in 1024-based units.
 */
package net.garrimex.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

public class FileUtil {

    /**
     * The file's text, or "" when it can't be read.
     */
    public static String getContentFromFile(String path) {
        try {
            // Reads the whole file into memory at once and decodes the bytes as UTF-8.
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Copies the file to newName in the cache dir; null when that fails.
     */
    public static File copyAndRenameFile(Context context, String path, String newName) {
        File target = new File(context.getCacheDir(), newName);
        try {
            // REPLACE_EXISTING overwrites an earlier copy with the same name instead of throwing
            // FileAlreadyExistsException.
            Files.copy(Paths.get(path), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return target;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Prints one decimal with Locale.US, so the separator is always ".". 1023 gives "1023 B", 2048
     * gives "2.0 KB" and 1572864 gives "1.5 MB". Anything larger stays in MB.
     */
    public static String getFormattedSize(long bytes) {
        if (bytes < 1024) {
            return String.format(Locale.US, "%d B", bytes);
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024));
    }
}
