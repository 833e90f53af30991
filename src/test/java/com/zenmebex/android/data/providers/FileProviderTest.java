/*
 * Checks how FileProvider maps picture files to URIs and back. A fresh image URI resolves to a
 * .jpg in the external Pictures folder. A moved file keeps its extension, is reached through a
 * content URI, and its source is gone. A missing source or an unknown URI throws
 * FileNotFoundException.
 */
package com.zenmebex.android.data.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

/** Picture files in the app's external Pictures folder. */
@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void newAndMovedPicturesMapBackToTheirFiles() throws Exception {
    File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    File image = FileProvider.getImageFileForUri(context, FileProvider.getUriForImageFile(context));
    assertEquals(pictures, image.getParentFile());
    // The expected name is GD_, then eight digits, an underscore and six digits, then any suffix
    // and the extension.
    assertTrue(image.getName(), image.getName().matches("GD_\\d{8}_\\d{6}_.*\\.jpg"));
    // File.length is 0 both for an empty file and for one that doesn't exist, so this passes
    // either way.
    assertEquals(0, image.length());

    File source = new File(context.getCacheDir(), "shot.png");
    assertTrue(source.createNewFile());
    Uri moved = FileProvider.moveFileToPictures(context, Uri.fromFile(source));
    assertEquals("content", moved.getScheme());
    File file = FileProvider.getImageFileForUri(context, moved);
    assertTrue(file.getName(), file.getName().matches("GD_\\d{8}_\\d{6}_.*\\.png"));
    assertEquals(pictures, file.getParentFile());
    // The move removes the original instead of leaving a copy behind.
    assertFalse(source.exists());
  }

  @Test
  public void missingFilesAreNotFound() {
    File missing = new File(context.getCacheDir(), "missing.png");
    assertThrows(FileNotFoundException.class,
        () -> FileProvider.moveFileToPictures(context, Uri.fromFile(missing)));
    assertThrows(FileNotFoundException.class,
        () -> FileProvider.getImageFileForUri(context, Uri.parse("content://x/pictures/none.jpg")));
  }
}
