/*
 * Static helpers for paths under /United/CCPL on primary external storage, and for checking,
 * creating, copying into and deleting files there. CopyAssetsTask calls them in this order: check
 * availability, delete old output, create the directory tree, copy the asset, and on failure check
 * free space. Deletion first renames the target to its path plus the current millisecond count,
 * then removes the renamed entry.
 */
package jp.obtenor.app.ccpltheme.theme1832;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageHelper {
	
	/**
	 * Tag used by copyAsset when logging a failed copy.
	 */
	private static final String TAG = StorageHelper.class.getSimpleName();
	
	/**
	 * ベースのストレージパスを取得
	 * ベースフォルダ /United/CCPL配下には、テーマキャッシュなど
	 * アプリで必要な各種パスを配置する
	 */
	public static String getBaseDir(){
        // Every other directory here is built on this path.
        return Environment.getExternalStorageDirectory() + "/United/CCPL";
	}
	
	/**
	 * パスの作成
	 * @param path ディレクトリパス
	 */
	public static void createDir(String path){
		File file = new File(path);
		// mkdirs also creates any missing parent directories.
		if(!file.exists()){
			file.mkdirs();
		}
	}
	

	/**
	 * 対象パスをコピーする
	 * コピー先のパスをFileで指定する
	 * @param context
	 * @param assetPath アセットパス
	 * @param file コピー先のパス
	 */
	public static boolean copyAsset(Context context, String assetPath, File file){
		// Starts true; an exception while copying or closing either stream sets it false.
		boolean ret = true;
		InputStream is = null;
		OutputStream out = null;

		try {
			if (file.exists()) {
				// 既存ファイルは削除
				file.delete();
			}
			is = context.getAssets().open(assetPath);
			byte[] buf = new byte[is.available()];
			is.read(buf);
			out = new FileOutputStream(file);
			out.write(buf);
			out.flush();
		} catch (Exception e) {
			ret = false;
			DebugLog.logError(TAG, "copy failed", e);
		} finally {
			// Both streams are closed in finally, and a failure to close also counts as a failed
			// copy.
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
					ret = false;
				}
			}
			if(out != null){
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
					ret = false;
				}
			}
		}
		return ret;
	}
	
	/**
	 * 対象パスをリネームして再帰的に削除
	 * @param fileOrDirectory 削除対象パス
	 * @return 成功した場合true
	 */
	public static boolean deleteRecursively(File fileOrDirectory) {
		boolean ret = true;

		if (fileOrDirectory.exists()) {
			File tmp = new File(fileOrDirectory.getAbsolutePath()
					+ System.currentTimeMillis());
			// The timestamp suffix makes the temporary name differ from the original.
			fileOrDirectory.renameTo(tmp);
			ret = deleteDir(tmp);
		} else {
			// For a path that does not exist, delete() returns false, so the result is false.
			ret = fileOrDirectory.delete();
		}

		return ret;
	}
	
    /**
     * 対象パスを再帰的に削除
     * 
     * @param dir
     *            削除対象パス
     * @return 成功した場合true
     */
    public static boolean deleteDir(File dir) {
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // The results of child deletions are ignored; the return value comes only from
                    // the final delete of dir, which fails if anything is left inside.
                    deleteDir(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return (dir.delete());
    }
	
	/**
	 * ファイルをリネームして削除
	 * @param fileName ファイルパス
	 * @return 成功した場合true
	 */
	public static boolean deleteFile(String fileName) {
		boolean ret = false;
		File file = new File(fileName);
		// Returns false and does nothing for a missing path or a directory.
		if (file.exists() && file.isFile()) {
			File tmp = new File(file.getAbsolutePath()
					+ System.currentTimeMillis());
			file.renameTo(tmp);
			ret = tmp.delete();
		}
		return ret;
	}

	/**
	 * 外部ストレージ接続可否チェック。
	 * @param writable true の場合は外部ストレージが書き込み可能な場合のみtrueを返す。
	 * @return 接続可能な場合 true。
	 */
	public static boolean isExternalStorageAvailable(boolean writable) {
		String state = Environment.getExternalStorageState();
		// && binds before ||: MEDIA_MOUNTED always passes, and read-only passes only when writable
		// is false.
		return Environment.MEDIA_MOUNTED.equals(state) ||
				!writable && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	
	/**
	 * ベースのテーマキャッシュパスを取得
	 * @return テーマキャッシュパス
	 */
	public static String getThemeCacheDir() {
		return getBaseDir() + "/ThemeCache";
	}
	
	/**
	 * ベースの個別テーマパスを取得
	 * @return 個別テーマパス
	 */
	public static String getIndividualThemeDir() {
		return getBaseDir() + "/IndividualTheme";
	}
	
	/**
	 * ベースの新規ダウンロードテーマパスを取得
	 * @return 新規ダウンロードテーマパス 
	 */
	public static String getNewDownloadThemeDir() {
		return getBaseDir() + "/NewDownloadIndividualTheme";
	}
	
	/**
	 * 必要な各種パス情報を作成
	 */
	public static void createThemeDirs() {
		// Created parent first, though mkdirs would also create the base directory for each child.
		createDir(getBaseDir());
		createDir(getThemeCacheDir());
		createDir(getIndividualThemeDir());
		createDir(getNewDownloadThemeDir());
	}

	
	/**
	 * 対象パスを削除
	 * @param path 削除対象パス
	 * @return 成功した場合true
	 */
	public static boolean deletePath(String path) {
		// The string is wrapped in a File, then renamed and deleted recursively.
		return deleteRecursively(new File(path));
	}

	
	/**
	 * ストレージが不足すると判断した時を true
	 * で返す
	 * @return 不足する場合trueを返す
	 */
	 public static boolean isStorageLow() {
	        boolean ret = false;
	        try {

	            long free = Environment.getExternalStorageDirectory()
	                    .getUsableSpace();
	            DebugLog.logDebug(MainActivity.TAG,
	                    "Free:" + free / (1024 * 1024));
	            // Integer division rounds down to whole MiB: 5,242,879 bytes gives 4, which is
	            // low, while 5,242,880 gives 5, which is not. An exception leaves the result
	            // false.
	            if (free / (1024 * 1024) < 5) {
	                ret = true;
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return ret;
	    }
}
