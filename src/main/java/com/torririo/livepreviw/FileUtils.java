package com.torririo.livepreviw;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copy helpers.
 */
public class FileUtils {

    /**
     * Copies a file, or a directory with everything under it, to the target path. Missing parent
     * directories of the target are created, and an existing target file is overwritten.
     */
    public static void copyDirOneToAnotherLocation(File source, File target) throws IOException {
        if (source.isDirectory()) {
            if (!target.exists() && !target.mkdirs()) {
                throw new IOException("Cannot create directory " + target.getAbsolutePath());
            }
            String[] children = source.list();
            if (children != null) {
                for (String child : children) {
                    copyDirOneToAnotherLocation(new File(source, child), new File(target, child));
                }
            }
        } else {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = new FileInputStream(source);
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    Utils.CopyStream(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        }
    }
}
