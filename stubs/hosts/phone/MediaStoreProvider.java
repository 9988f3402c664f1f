/*
 * Stand-in for the phone's media store (Android's MediaProvider, authority "media"), which
 * Robolectric lacks: the pictures in the phone's shared Pictures folder, one row each, with the
 * columns a gallery asks for; a picture inserted is a new file there, written through the output
 * stream the content resolver hands out for it.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Shadows;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaStoreProvider extends ContentProvider {

    private static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_ADDED};

    /** The folder of the phone's pictures. */
    public static File picturesDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The pictures, oldest first; a row's id is its place in this list plus one. */
    private static List<File> pictures() {
        File[] files = picturesDir().listFiles(f -> f.isFile() && mimeType(f) != null);
        List<File> list = new ArrayList<>(files == null ? List.of() : Arrays.asList(files));
        // Ids come from this order, so adding a file older than others or deleting one shifts the
        // ids of every later row; the real media store keeps a row's id for as long as the row
        // lives.
        list.sort(Comparator.comparingLong(File::lastModified).thenComparing(File::getName));
        return list;
    }

    private static String mimeType(File f) {
        String name = f.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".png")) return "image/png";
        return null;
    }

    private static File picture(Uri uri) throws FileNotFoundException {
        List<File> pictures = pictures();
        long id = ContentUris.parseId(uri);
        if (id < 1 || id > pictures.size()) throw new FileNotFoundException(uri.toString());
        return pictures.get((int) id - 1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
        if (queryArgs == null) return rows(uri, projection, null);
        // Selection and sort arguments in the bundle are ignored here, unlike the real media
        // store, which filters and sorts by them.
        String limit = queryArgs.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
        if (limit == null && queryArgs.containsKey(ContentResolver.QUERY_ARG_LIMIT)) {
            limit = queryArgs.getInt(ContentResolver.QUERY_ARG_LIMIT) + " offset " + queryArgs.getInt(ContentResolver.QUERY_ARG_OFFSET, 0);
        }
        return rows(uri, projection, limit);
    }

    /** Only a "limit N offset M" at the end of the sort order is heeded. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection, its arguments and any sort order before the limit are ignored, so each query
        // here gets every picture oldest first; the real media store applies them.
        int at = sortOrder == null ? -1 : sortOrder.toLowerCase(Locale.ROOT).indexOf("limit ");
        return rows(uri, projection, at < 0 ? null : sortOrder.substring(at + 6));
    }

    /** The rows of the pictures, or of the one the uri names, within "N offset M" when given. */
    private Cursor rows(Uri uri, String[] projection, String limit) {
        List<File> pictures = pictures();
        long offset = 0, count = Integer.MAX_VALUE;
        if (limit != null) {
            Matcher m = Pattern.compile("(\\d+)(?:\\s*,\\s*(\\d+)|\\s+offset\\s+(\\d+))?").matcher(limit.trim().toLowerCase(Locale.ROOT));
            if (m.lookingAt()) {
                count = Long.parseLong(m.group(2) != null ? m.group(2) : m.group(1));
                offset = m.group(2) != null ? Long.parseLong(m.group(1)) : m.group(3) != null ? Long.parseLong(m.group(3)) : 0;
            }
        }
        if (projection == null) projection = COLUMNS;
        String[] columns = new String[projection.length];
        for (int i = 0; i < projection.length; i++) {
            int as = projection[i].toUpperCase(Locale.ROOT).lastIndexOf(" AS ");
            columns[i] = as >= 0 ? projection[i].substring(as + 4).trim() : projection[i];
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        long single = uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+") ? ContentUris.parseId(uri) : -1;
        for (int i = 0; i < pictures.size(); i++) {
            if (single > 0 && single != i + 1) continue;
            if (i < offset || i >= offset + count) continue;
            File f = pictures.get(i);
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getPath(), size);
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                switch (columns[c]) {
                    case MediaStore.MediaColumns._ID: row[c] = (long) i + 1; break;
                    case MediaStore.MediaColumns.DATA: row[c] = f.getAbsolutePath(); break;
                    case MediaStore.MediaColumns.MIME_TYPE: row[c] = mimeType(f); break;
                    case MediaStore.MediaColumns.WIDTH: row[c] = size.outWidth; break;
                    case MediaStore.MediaColumns.HEIGHT: row[c] = size.outHeight; break;
                    case MediaStore.MediaColumns.SIZE: row[c] = f.length(); break;
                    case MediaStore.MediaColumns.DISPLAY_NAME: row[c] = f.getName(); break;
                    case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: row[c] = f.getParentFile().getName(); break;
                    case MediaStore.MediaColumns.BUCKET_ID: row[c] = (long) f.getParentFile().getAbsolutePath().hashCode(); break;
                    case MediaStore.MediaColumns.DATE_ADDED: row[c] = f.lastModified() / 1000; break;
                    case MediaStore.Files.FileColumns.MEDIA_TYPE: row[c] = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE; break;
                    case MediaStore.MediaColumns.DURATION:
                    case MediaStore.MediaColumns.ORIENTATION: row[c] = 0; break;
                    case "count": row[c] = pictures.size(); break;
                    default: row[c] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        try {
            return mimeType(picture(uri));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** A new picture file named by DISPLAY_NAME; its content comes through openFile. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        // A name that is already taken gives null here, where the real media store picks a free
        // name; RELATIVE_PATH and any other value are ignored, so the file always goes in the
        // Pictures folder.
        if (name == null || name.contains("/")) return null;
        File file = new File(picturesDir(), name);
        try {
            if (!file.createNewFile()) return null;
        } catch (java.io.IOException e) {
            return null;
        }
        Uri picture = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures().indexOf(file) + 1);
        // Robolectric opens no file descriptors for a provider: the new file's stream is handed out directly.
        Shadows.shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(picture, () -> {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                return null;
            }
        });
        return picture;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(picture(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            return picture(uri).delete() ? 1 : 0;
        } catch (FileNotFoundException e) {
            return 0;
        }
    }

    /** Only the pending flag is kept by the media store, and the file needs no change for it. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Any values given are dropped, and 1 comes back for any picture that exists, where the
        // real media store writes the columns it is given.
        try {
            picture(uri);
            return 1;
        } catch (FileNotFoundException e) {
            return 0;
        }
    }
}
