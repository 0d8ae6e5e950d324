package zendefen.bike.bananacardvest.presentation.common;

import android.content.Context;

import java.io.File;

public class Constant {

    public enum DateState {
        PAST, TODAY, FUTURE
    }

    public static class Dir {
        /** Root folder of run files, ending with "/". A run's photo folder is RUNNING + cacheKey + "/". */
        public static String RUNNING = new File(System.getProperty("java.io.tmpdir"), "running").getPath() + "/";

        static void init(Context context) {
            File root = context.getExternalFilesDir(null);
            if (root == null) {
                root = context.getFilesDir();
            }
            RUNNING = new File(root, "running").getPath() + "/";
        }
    }

    /**
     * Puts the file folders under the app's storage.
     */
    public static void init(Context context) {
        Dir.init(context);
    }

    /** The fixed photo file of a run, inside its photo folder. */
    public static String getPhotoPath(String cacheKey) {
        return Dir.RUNNING + cacheKey + "/photo.jpg";
    }

    /** The map shot of a run, outside its photo folder. */
    public static String getMapCachePath(String cacheKey) {
        return Dir.RUNNING + cacheKey + "_map.png";
    }

    /** The image written before a share. */
    public static String getSharePath(String key) {
        return Dir.RUNNING + key + "_share.png";
    }
}
