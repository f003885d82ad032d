package jp.obtenor.app.ccpltheme.theme1832;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts zip archives into a directory.
 */
public class ZipHelper {

	private static final String TAG = ZipHelper.class.getSimpleName();
	
	/**
	 * zipファイルを解凍するメソッド
	 * @param zipFile 解凍するzipファイル
	 * @param location 展開先ディレクトリ
	 * @throws IOException 解凍エラー発生時
	 */
	public static void unzip(File zipFile, File location) throws IOException {
	    // Entry names are resolved relative to location; an entry that would land outside it stops
	    // the extraction with an IOException. Existing files are overwritten, and directories are
	    // created as needed.
	    ZipFile zipfile = new ZipFile(zipFile);
	    try {
	        for (Enumeration<? extends ZipEntry> e = zipfile.entries(); e.hasMoreElements();) {
	            ZipEntry zipEntry = e.nextElement();
	            File destinationPath = new File(location, zipEntry.getName());
	            if (!(destinationPath.getCanonicalPath() + File.separator)
	                    .startsWith(location.getCanonicalPath() + File.separator)) {
	                throw new IOException("Entry outside " + location + ": " + zipEntry.getName());
	            }

	            // ZipEntryがファイルならば解凍する
	            if (zipEntry.isDirectory()) {
	                if (!destinationPath.exists()) {
	                    destinationPath.mkdirs();
	                }
	            } else {
	                // A file entry may come without an earlier entry for its directory, so the parent
	                // is created here.
	                if (!destinationPath.getParentFile().exists()) {
	                    destinationPath.getParentFile().mkdirs();
	                }

	                InputStream in = zipfile.getInputStream(zipEntry);
	                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(destinationPath));

	                try {
	                    byte[] buffer = new byte[8192];
	                    int len;
	                    while (-1 != (len = in.read(buffer))) {
	                        out.write(buffer, 0, len);
	                    }
	                } finally {
	                    in.close();
	                    out.close();
	                }
	            }
	        }
	    } finally {
	        zipfile.close();
	    }
	}
	
	/**
	 * 	ベースパスのtarget.zipを展開する
	 * @param outputPath 展開後のディレクトリ
	 * @param targetZipName zip名
	 * @param basePath ベースパス
	 * @return zipの展開に成功、失敗
	 */
	public static boolean extractZipFile(
			String outputPath, String targetZipName, String basePath) {
		// Reads basePath + "/" + targetZipName. Only an IOException gives false; other exceptions
		// propagate. For example, ("/x/ThemeCache", "1832.zip", "/x/ThemeCache") extracts next to
		// the zip.
		File zip = new File(basePath + "/" + targetZipName);
		File output = new File(outputPath);
		try {
			unzip(zip, output);
		} catch (IOException e) {
			Log.e(TAG, "" + e.getMessage());
			return false;
		}
		return true;
	}
}
