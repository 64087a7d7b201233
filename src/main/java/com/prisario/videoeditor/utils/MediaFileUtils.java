/*
 * Turns a content Uri chosen by the user into a MediaEntity for the editor. It reads MediaStore or
 * document-provider metadata when that is available; otherwise it copies the bytes into the
 * current draft project's storage and reads metadata from the copy. loadMediaEntity is the entry
 * point: it asks the provider for the MIME type, rewrites photo-picker Uris to MediaStore Uris,
 * and routes to the image, video or audio loader. Each loader first tries queryEntityByType, whose
 * integer type is 1 for image, 2 for video and 3 for audio, and falls back to importImage,
 * importVideo or loadEntityFromCopy when the query yields null or an entity without a path. The
 * copy targets are named from the project id held by DraftRepository.INSTANCE, and most failures
 * are printed and turned into null rather than thrown.
 */
package com.prisario.videoeditor.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import app.util2.AudioFileUtils;
import app.util2.FileUtils;
import app.util2.Logger;
import app.util2.StringUtils;
import app.util2.StringUtils2;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.entity.MediaEntity;

import appconfig.AppConstants;
import app.dimen.MediaProjections;
import pinyin.PinyinUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class MediaFileUtils {

    /**
     * 获得多媒体文件信息
     */
    public static MediaEntity loadMediaEntity(Context context, Uri uri) {
        // Any exception in the lookups below, including an unparsable photo-picker row id, ends in
        // null rather than reaching the caller.
        try {
            // The MIME type is read from the Uri as passed in, before any photo-picker rewrite,
            // and only its top-level part such as "image" is kept.
            String mediaType = getMediaType(context, uri);
            // Photo-picker Uris are mapped to the matching MediaStore row so the later queries can
            // read MediaStore columns; the last path segment is taken as the row id, so a path
            // ending in "/42" yields row 42.
            if ("media".equals(uri.getAuthority())
                    && uri.getPath().contains("com.android.providers.media.photopicker")) {
                String path = uri.getPath();
                String[] split = path.split("/");
                String rowId = split[split.length - 1];
                if ("image".equals(mediaType)) {
                    // On API 30 and above getContentUri builds the item Uri directly; below it the
                    // id is appended to the external content Uri of the same table.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        uri = MediaStore.Images.Media.getContentUri("external", Long.valueOf(rowId));
                    } else {
                        uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.valueOf(rowId));
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        uri = MediaStore.Video.Media.getContentUri("external", Long.valueOf(rowId));
                    } else {
                        uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.valueOf(rowId));
                    }
                }
            }
            // The image test comes first, so a Uri that would match both tests is loaded as an
            // image.
            if (uri.getPath().contains("content://media/external/images/media") || "image".equals(mediaType)) {
                return loadImageEntity(context, uri);
            } else if (uri.getPath().contains("content://media/external/video/media") || "video".equals(mediaType)) {
                return loadVideoEntity(context, uri);
            } else if ("audio".equals(mediaType)) {
                // queryAudioEntity returns null when no row matches, and only then is the audio
                // copied into project storage and read back from the file.
                MediaEntity mediaEntity = queryEntityByType(context, 3, uri);
                return mediaEntity == null ? loadEntityFromCopy(context, uri) : mediaEntity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for types other than image, video and audio, such as a null MIME type on a Uri
        // that matches neither path test.
        return null;
    }

    /**
     * Queries the full row and splits the MIME type at "/", so "video/mp4" gives "video"; returns
     * null when there is no row or no MIME type column.
     */
    public static String getMediaType(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToNext()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
                if (index != -1) {
                    String type = cursor.getString(index);
                    String[] splits = type.split("/");
                    return splits[0];
                }
            }
        }
        return null;
    }

    /**
     * Resolves a Uri to a single row along one of three routes: download documents, other document
     * Uris (media documents or providers reporting a document id), and plain content Uris queried
     * directly. Type 3 goes to queryAudioEntity and types 1 and 2 to queryMediaEntity, with the
     * image projection chosen only for 1; Uris of any other scheme give null.
     */
    private static MediaEntity queryEntityByType(Context context, int type, Uri uri) {
        boolean isDocument = DocumentsContract.isDocumentUri(context, uri);
        if (isDocument) {
            if (FileUtil.isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                String[] split = id.split(":");
                String path = split[0];
                // A download document id such as "1234" names a row in the public downloads table,
                // while an id such as "msf:57" names row 57 in the external Files table, looked up
                // by _id.
                if (!"msf".equals(path)) {
                    try {
                        // Long.valueOf throws on a non-numeric id, and the catch below turns that
                        // into null.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(path));
                        return type == 3 ? queryAudioEntity(context, contentUri, null, null) :
                                queryMediaEntity(type == 1, context, contentUri, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                } else {
                    Uri uri1;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        uri1 = MediaStore.Files.getContentUri("external");
                    } else {
                        uri1 = MediaStore.Files.getContentUri("external");
                    }
                    String[] args = new String[]{split[1]};
                    return type == 3 ? queryAudioEntity(context, uri1, "_id=?", args) : queryMediaEntity(type == 1, context, uri1, "_id=?", args);
                }
            } else {
                String documentId;
                if (FileUtil.isMediaDocument(uri)) {
                    // A media document id such as "image:57" keeps only the part after the last
                    // colon, here "57".
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    documentId = split[split.length - 1];
                } else {
                    documentId = queryDocumentId(context.getContentResolver(), uri);
                }
                // Only a numeric id can be bound as _id, so anything else, including null from
                // queryDocumentId, ends the lookup with null.
                if (!StringUtils2.isNumeric(documentId)) {
                    return null;
                }
                // baseUri stays null for a type outside 1 to 3.
                Uri baseUri = null;
                if (type == 1) {
                    baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (type == 2) {
                    baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (type == 3) {
                    baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                String[] args = new String[]{documentId};
                return type == 3 ? queryAudioEntity(context, baseUri, "_id=?", args) : queryMediaEntity(type == 1, context, baseUri, "_id=?", args);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A provider without the MediaStore columns throws here; null lets callers copy instead.
            try {
                return type == 3 ? queryAudioEntity(context, uri, null, null) :
                        queryMediaEntity(type == 1, context, uri, null, null);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Reads the first row with the image or video projection from MediaProjections; the column
     * indices below follow the order of those arrays, so changing either array means changing
     * these reads. An entity is returned even when there is no row, with nothing set from a
     * cursor, and loadImageEntity and loadVideoEntity test its path for null to decide on
     * importing a copy.
     */
    private static MediaEntity queryMediaEntity(boolean isImage, Context context, Uri contentUri, String selection, String[] selectionArgs) {
        ContentResolver resolver = context.getContentResolver();
        MediaEntity entity = new MediaEntity();
        try (Cursor cursor = resolver.query(contentUri, isImage ? MediaProjections.IMAGE_PROJECTION :
                MediaProjections.VIDEO_PROJECTION, selection, selectionArgs, null)) {
            if (cursor != null) {
                if (isImage) {
                    if (cursor.moveToNext()) {
                        entity.id = cursor.getInt(0);
                        entity.path = cursor.getString(1);
                        // A null size column is stored as "0".
                        entity.size = cursor.getString(2) == null ? "0" : cursor.getString(2);
                        entity.subscribeText = cursor.getString(3);
                        entity.mimeType = cursor.getString(4);
                        entity.type = 1;
                        // Images get the fixed AppConstants.IMAGE_DURATION instead of a length
                        // from the cursor.
                        entity.duration = AppConstants.IMAGE_DURATION;
                        entity.title = cursor.getString(5);
                        entity.bucketId = cursor.getInt(6);
                        entity.bucketName = cursor.getString(7);
                        entity.dateTaken = cursor.getLong(8);
                        entity.dateAdd = cursor.getLong(9);
                        entity.dateModify = cursor.getLong(10);
                        // A modified date of 0 falls back to the file's own timestamp when a path
                        // is known; File.lastModified gives 0 for a missing file, so the value can
                        // stay 0.
                        if (entity.dateModify == 0 && entity.path != null) {
                            entity.dateModify = new File(entity.path).lastModified();
                        }
                        // A null width or height column becomes 0, while a non-integer string
                        // makes Integer.valueOf throw NumberFormatException out of this method.
                        entity.width = Integer.valueOf(cursor.getString(11) == null ? "0" : cursor.getString(11));
                        entity.height = Integer.valueOf(cursor.getString(12) == null ? "0" : cursor.getString(12));
                        entity.rotation = cursor.getInt(13);
                    }
                } else {
                    // This branch does not read columns 6, 7 and 13, so bucket and rotation stay
                    // unset for videos.
                    if (cursor.moveToFirst()) {
                        entity.id = cursor.getInt(0);
                        entity.path = cursor.getString(1);
                        entity.originPath = entity.path;
                        entity.size = cursor.getString(2) == null ? "0" : cursor.getString(2);
                        entity.duration = cursor.getLong(3);
                        entity.originDuration = entity.duration;
                        entity.mimeType = cursor.getString(4);
                        entity.type = 2;
                        entity.title = cursor.getString(5);
                        entity.dateTaken = cursor.getLong(8);
                        entity.dateAdd = cursor.getLong(9);
                        entity.dateModify = cursor.getLong(10);
                        if (entity.dateModify == 0 && entity.path != null) {
                            entity.dateModify = new File(entity.path).lastModified();
                        }
                        entity.width = Integer.parseInt(cursor.getString(11) == null ? "0" : cursor.getString(11));
                        entity.height = Integer.parseInt(cursor.getString(12) == null ? "0" : cursor.getString(12));
                    }
                }
            }
        }
        return entity;
    }

    /**
     * 从本地 读取音频文件
     */
    public static MediaEntity queryAudioEntity(Context context, Uri uri, String selection, String[] selectionArgs) {
        ContentResolver contentResolver = context.getContentResolver();
        MediaEntity mediaItem = null;
        if (contentResolver == null || uri == null) {
            return null;
        }
        try (Cursor cursor = contentResolver.query(uri, MediaProjections.AUDIO_PROJECTION, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                mediaItem = new MediaEntity();
                mediaItem.path = cursor.getString(0);
                mediaItem.size = cursor.getString(1) == null ? "0" : cursor.getString(1);
                mediaItem.duration = cursor.getLong(2);
                // A duration of 0 from the provider is replaced by one read from the file path
                // through AndroidUtil2.getAudioDuration.
                if (mediaItem.duration == 0) {
                    mediaItem.duration = AndroidUtil2.getAudioDuration(mediaItem.path);
                    Logger.log("ContentDataLoadTask", "mediaItem.duration:" + mediaItem.duration);
                }
                mediaItem.id = cursor.getInt(3);
                mediaItem.bucketId = cursor.getInt(4);
                mediaItem.mimeType = cursor.getString(5);
                mediaItem.title = cursor.getString(6);
                mediaItem.isMusic = 1;
                mediaItem.dateModify = cursor.getLong(7);
                mediaItem.type = 3;
                // pinyinChar defaults to '#', which stays when the converted title is empty;
                // otherwise the first converted character is used, subject to the range check
                // below.
                char pinYin = '#';
                mediaItem.pinyinChar = pinYin;
                String titlePinyin = PinyinUtils.toPinyin(mediaItem.title);
                if (!StringUtils.isEmpty(titlePinyin)) {
                    pinYin = titlePinyin.charAt(0);
                    mediaItem.pinyinChar = pinYin;
                    // 首字母不是大写字母时保持‘#’
                    if (pinYin < 'A' || pinYin > 'Z') {
                        mediaItem.pinyinChar = '#';
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log(MediaFileUtils.class, "Error---Media Error");
        }
        return mediaItem;
    }

    /**
     * Returns the document id column of the first row, or null when there is no row;
     * queryEntityByType uses it for document Uris that are not media documents.
     */
    public static String queryDocumentId(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    /**
     * Type 1 selects the image route of queryEntityByType.
     */
    public static MediaEntity loadImageEntity(Context context, Uri uri) {
        MediaEntity entity = queryEntityByType(context, 1, uri);
        // The copy-based import runs when the query returns null or an entity without a path.
        return entity == null || entity.path == null ? importImage(context, uri) : entity;
    }

    /**
     * Returns null at once for a missing resolver or Uri; otherwise it mirrors loadImageEntity
     * with type 2 and importVideo as the fallback.
     */
    public static MediaEntity loadVideoEntity(Context context, Uri uri) {
        if (context.getContentResolver() == null || uri == null) {
            return null;
        }
        MediaEntity entity = queryEntityByType(context, 2, uri);
        return entity == null || entity.path == null ? importVideo(context, uri) : entity;
    }

    public static Uri toContentUri(Context context, String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(context.getPackageName());
                sb.append(".fileProvider");
                return FileProvider.getUriForFile(context, sb.toString(), file);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return Uri.fromFile(file);
    }

    /**
     * Copies the image behind the Uri into a new file at the project's media path, fills id, size,
     * title and date from whatever columns the provider reports, and reads the pixel size from the
     * copy. A null return means the file could not be created or the copy failed.
     */
    public static MediaEntity importImage(Context context, Uri uri) {
        MediaEntity mediaEntity = new MediaEntity();
        ContentResolver contentResolver = context.getContentResolver();

        // The target path depends on the project id held by DraftRepository.INSTANCE at call time.
        String projectId = DraftRepository.INSTANCE.getProjectId();

        String targetPath = StoragePaths.getMediaFilePath(projectId);
        File file = new File(targetPath);
        try {
            // createNewFile returning false for an existing file is not treated as an error, since
            // the FileOutputStream below truncates and overwrites it.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        try (OutputStream outputStream = new FileOutputStream(file);
             InputStream inputStream = contentResolver.openInputStream(uri)) {
            FileUtils.copyStream(inputStream, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        String path = file.getPath();
        mediaEntity.path = path;
        ContentResolver resolver = context.getContentResolver();
        // Metadata is read from the source Uri, not the copy; when the cursor has no row, id,
        // size, title and dateAdd are left unset.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                int displayNameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                int dateIndex = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_LAST_MODIFIED);
                // Without an _ID column the id falls back to the hash of the copy's path.
                if (idIndex == -1) {
                    mediaEntity.id = targetPath.hashCode();
                } else {
                    String id = cursor.getString(idIndex);
                    // A numeric id too large for an int, such as "3000000000", fails
                    // Integer.valueOf and falls back to the string's hash, as a non-numeric id
                    // does.
                    if (StringUtils2.isNumeric(id)) {
                        try {
                            mediaEntity.id = Integer.valueOf(id);
                        } catch (NumberFormatException e) {
                            mediaEntity.id = id.hashCode();
                        }
                    } else {
                        mediaEntity.id = id.hashCode();
                    }
                }
                // Without a size column the size is the byte length of the copy.
                if (sizeIndex == -1) {
                    mediaEntity.size = String.valueOf(file.length());
                } else {
                    mediaEntity.size = cursor.getString(sizeIndex);
                }
                if (displayNameIndex != -1) {
                    String displayName = cursor.getString(displayNameIndex);
                    mediaEntity.title = displayName;
                } else {
                    mediaEntity.title = file.getName();
                }
                // The provider's last-modified time is stored as dateAdd; without that column the
                // current time is used.
                if (dateIndex != -1) {
                    mediaEntity.dateAdd = cursor.getLong(dateIndex);
                } else {
                    mediaEntity.dateAdd = System.currentTimeMillis();
                }
            }
        }
        mediaEntity.type = 1;
        mediaEntity.duration = AppConstants.IMAGE_DURATION;
        mediaEntity.mimeType = "image/*";
        // inJustDecodeBounds reads only the header for width and height without allocating the
        // bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int iw = options.outWidth;
        int ih = options.outHeight;
        mediaEntity.setWidth(iw);
        mediaEntity.setHeight(ih);
        return mediaEntity;
    }

    /**
     * Follows the same copy-and-query steps as importImage for video, then reads duration, width,
     * height and container MIME type from the copy with MediaMetadataRetriever.
     */
    private static MediaEntity importVideo(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        MediaEntity mediaEntity = new MediaEntity();
        String projectId = DraftRepository.INSTANCE.getProjectId();
        String targetPath = StoragePaths.getMediaFilePath(projectId);
        File file = new File(targetPath);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        try (OutputStream outputStream = new FileOutputStream(file);
             InputStream inputStream = contentResolver.openInputStream(uri)) {
            FileUtils.copyStream(inputStream, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        mediaEntity.path = file.getPath();
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                int displayNameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                int dateIndex = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_LAST_MODIFIED);
                if (idIndex == -1) {
                    mediaEntity.id = targetPath.hashCode();
                } else {
                    String id = cursor.getString(idIndex);
                    if (StringUtils2.isNumeric(id)) {
                        try {
                            mediaEntity.id = Integer.valueOf(id);
                        } catch (NumberFormatException e) {
                            mediaEntity.id = id.hashCode();
                        }
                    } else {
                        mediaEntity.id = id.hashCode();
                    }
                }
                if (sizeIndex == -1) {
                    mediaEntity.size = String.valueOf(file.length());
                } else {
                    mediaEntity.size = cursor.getString(sizeIndex);
                }
                if (displayNameIndex != -1) {
                    String displayName = cursor.getString(displayNameIndex);
                    mediaEntity.title = displayName;
                } else {
                    mediaEntity.title = file.getName();
                }
                if (dateIndex != -1) {
                    mediaEntity.dateAdd = cursor.getLong(dateIndex);
                } else {
                    mediaEntity.dateAdd = System.currentTimeMillis();
                }
            }
        }
        mediaEntity.type = 2;
        mediaEntity.mimeType = "video/*";
        // Any metadata failure, such as a missing duration making Long.parseLong throw, is printed
        // and leaves the remaining fields unset; release runs either way.
        MediaMetadataRetriever mf = new MediaMetadataRetriever();
        String extension = null;
        try {
            mf.setDataSource(targetPath);
            mediaEntity.duration = Long.parseLong(mf.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            mediaEntity.setWidth(Integer.parseInt(mf.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            mediaEntity.setHeight(Integer.parseInt(mf.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            String mimetype = mf.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mf.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // When the MIME type maps to an extension, the copy is renamed to carry it, so a
        // "video/mp4" result turns the path into the target path plus ".mp4"; otherwise the path
        // is left as created.
        if (extension != null) {
            String newFilePath = file.getAbsolutePath() + "." + extension;
            File newFile = new File(newFilePath);
            file.renameTo(newFile);
            mediaEntity.path = newFile.getAbsolutePath();
        }
        return mediaEntity;
    }

    /**
     * Returns the duration in milliseconds reported by MediaMetadataRetriever, or 0 when the file
     * cannot be read or has no duration.
     */
    public static long getVideoDuration(String videoFilePath) {
        long durationInMills = 0L;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(videoFilePath);
            durationInMills = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return durationInMills;

    }

    /**
     * Copies audio from a Uri into the current project's audio path and reads it back with
     * loadEntityFromFile.
     */
    public static MediaEntity loadEntityFromCopy(Context context, Uri mediaUri) {
        String projectId = DraftRepository.INSTANCE.getProjectId();
        String targetPath = StoragePaths.getAudioFilePath(projectId);

        // When AudioFileUtils does not accept the target path as audio, its extension is swapped
        // for ".tmp", so a name like "clip.xyz" becomes "clip.tmp"; this needs a "." in the path.
        if (!AudioFileUtils.isAudioFile(targetPath)) {
            targetPath = targetPath.substring(0, targetPath.lastIndexOf(".")) + ".tmp";
        }

        FileUtil.copyUriToFile(context, mediaUri, targetPath);
        return loadEntityFromFile(new File(targetPath));
    }

    /**
     * Fills an entity from the file's metadata through a file descriptor: duration, title with the
     * file name as fallback, path and byte size, with dateModify set to the current time.
     */
    public static MediaEntity loadEntityFromFile(File file) {
        String path = file.getAbsolutePath();
        MediaEntity mediaEntity = new MediaEntity();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long duration = 0;
        try (FileInputStream in = new FileInputStream(new File(path).getAbsolutePath())) {
            retriever.setDataSource(in.getFD());
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            mediaEntity.setDuration(duration);
            mediaEntity.dateModify = System.currentTimeMillis();
            mediaEntity.setTitle(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
            if (mediaEntity.title == null || mediaEntity.title.isEmpty()) {
                mediaEntity.setTitle(FileUtil.getFileName(path));
            }
            mediaEntity.setPath(path);
            if (path != null) {
                mediaEntity.size = "" + new File(path).length();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure whose message contains this marker returns null; any other failure still
            // returns the entity with whatever was set before the exception, possibly without a
            // path.
            if (e.getMessage() != null && e.getMessage().contains("0x80000000")) {
                return null;
            }
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // originPath is copied from path after the try, so it is set on every non-null return and
        // stays null when reading failed early.
        mediaEntity.setOriginPath(mediaEntity.path);
        return mediaEntity;
    }

}
