/*
 * Extends the androidx FileProvider to create image files in the app's external Pictures directory
 * and return them as content URIs under one fixed authority. getUriForImageFile makes an empty
 * timestamped .jpg file and returns its URI. moveFileToPictures renames an existing file into that
 * directory and keeps its extension. getImageFileForUri maps a URI back to the file by its last
 * path segment.
 */
package com.zenmebex.android.data.providers;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileProvider extends androidx.core.content.FileProvider {

  public static Uri getUriForImageFile(Context context) throws IOException {
    return getUriForFile(context, getTempFileForImage(context));
  }

  public static Uri moveFileToPictures(Context context, Uri sourceUri) throws IOException {
    // The URI's path is used directly as a filesystem path.
    final String filePath = sourceUri.getPath();
    File file = new File(filePath);

    if (!file.exists()) {
      throw new FileNotFoundException(filePath);
    } else {
      // The extension keeps its dot: "/x/photo.png" gives ".png"; a path with no dot makes
      // lastIndexOf return -1, and substring then throws.
      final String extension = filePath.substring(filePath.lastIndexOf('.'));
      final File destinationFile = createPicturesTempFile(context, extension);
      final Uri destinationUri = getUriForFile(context, destinationFile);

      // renameTo reports failure by returning false, so that result is turned into an IOException
      // here.
      if (file.renameTo(destinationFile)) {
        return destinationUri;
      } else {
        throw new IOException("Could not move file into provider: " + filePath);
      }
    }
  }

  private static File getTempFileForImage(Context context) throws IOException {
    return createPicturesTempFile(context, ".jpg");
  }

  private static Uri getUriForFile(Context context, File file) {
    // The androidx FileProvider resolves this authority against its configured roots, and the file
    // must lie under one of them.
    return getUriForFile(context, "com.globalcare.tp.taylorgroup.ppcconference.fileprovider", file);
  }

  public static File getImageFileForUri(Context context, Uri uri) throws FileNotFoundException {
    File media = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    // Only the last segment is used, so the lookup is always directly in the Pictures directory.
    File file = new File(media, uri.getLastPathSegment());

    if (file.exists()) {
      return file;
    } else {
      throw new FileNotFoundException(file.getAbsolutePath());
    }
  }

  private static File createPicturesTempFile(Context context, String extension) throws IOException {
    // The prefix is "GD_", then the yyyyMMdd_HHmmss stamp, then "_"; createTempFile adds a unique
    // part before the extension, so two calls in the same second still get different names.
    final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    return createPicturesTempFile(context, "GD_" + timeStamp + "_", extension);
  }

  private static File createPicturesTempFile(Context context, String prefix, String extension) throws IOException {
    final File picturesPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    // If getExternalFilesDir returns null, File.createTempFile falls back to the default temp
    // directory.
    return File.createTempFile(prefix, extension, picturesPath);
  }
}
