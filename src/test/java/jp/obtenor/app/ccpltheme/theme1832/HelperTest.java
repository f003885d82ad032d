/*
 * Robolectric tests of the ZipHelper and StorageHelper statics, using a JUnit temporary folder as
 * both archive source and extraction target, and the shadowed storage state for availability.
 */
package jp.obtenor.app.ccpltheme.theme1832;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void zipExtractsEntriesWithoutFolderEntriesAndMissingOrEscapingZipGivesFalse() throws Exception {
		File base = temp.getRoot();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(base, "t.zip")))) {
			// Only the file entry is written, with no a/ or a/b/ folder entries, so extraction has
			// to create the parent folders itself.
			zip.putNextEntry(new ZipEntry("a/b/c.txt"));
			zip.write("theme".getBytes());
		}
		assertTrue(ZipHelper.extractZipFile(base.getPath(), "t.zip", base.getPath()));
		assertEquals("theme", new String(Files.readAllBytes(new File(base, "a/b/c.txt").toPath())));

		assertFalse(ZipHelper.extractZipFile(base.getPath(), "missing.zip", base.getPath()));

		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(base, "up.zip")))) {
			// No data is needed here, because the entry name alone would reach outside the target.
			zip.putNextEntry(new ZipEntry("../up.txt"));
		}
		File inner = temp.newFolder("inner");
		// Extracting into inner, ../up.txt would land at base/up.txt, so the call must return
		// false and leave nothing there.
		assertFalse(ZipHelper.extractZipFile(inner.getPath(), "up.zip", base.getPath()));
		assertFalse(new File(base, "up.txt").exists());
	}

	@Test
	public void deleteFileRefusesFoldersAndMissingPathsAndDeletePathRemovesTree() throws Exception {
		File tree = temp.newFolder("tree");
		new File(tree, "sub").mkdir();
		new File(tree, "sub/file").createNewFile();

		// deleteFile returns false for a folder, even one with content, rather than removing it.
		assertFalse(StorageHelper.deleteFile(tree.getPath()));
		assertFalse(StorageHelper.deleteFile(new File(tree, "missing").getPath()));
		assertTrue(StorageHelper.deletePath(tree.getPath()));
		// An empty root shows that deletePath removed the tree folder itself, not just sub and its
		// file.
		assertEquals(0, temp.getRoot().list().length);
	}

	@Test
	public void readOnlyStorageIsAvailableOnlyForReading() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertTrue(StorageHelper.isExternalStorageAvailable(false));
		// The flag asks for write access, which read-only media cannot give.
		assertFalse(StorageHelper.isExternalStorageAvailable(true));
	}
}
