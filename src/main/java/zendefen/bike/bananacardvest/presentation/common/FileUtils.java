package zendefen.bike.bananacardvest.presentation.common;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * File listing helpers.
 */
public class FileUtils {

    /**
     * The absolute paths of the regular files in dir, sorted by name; empty when there are none.
     */
    public static ArrayList<String> listFilePaths(String dir) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    paths.add(f.getAbsolutePath());
                }
            }
        }
        Collections.sort(paths);
        return paths;
    }
}
