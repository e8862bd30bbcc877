/*
 * Loads images from URLs into ImageViews through a disk cache and two cache tiers. display first
 * looks for a decoded drawable, checking an access-ordered LRU map and then a static map of soft
 * references. On a miss, loadIntoView either loads synchronously or starts an ImageLoadTask,
 * depending on mode. loadDrawable finds or downloads the image file, keeping files in their own
 * LRU and soft-reference maps, then decodes it at reduced size. Each display call postpones a
 * cleanup task on the main looper, and a placeholder drawable on the view ties the view to its
 * running task so that stale loads can be cancelled.
 */
package com.alnedor.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alnedor.tappcard.ApplicationContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageLoader {
    private static ImageLoader instance;

    /**
     * Second tier for decoded drawables, mapping each URL to a SoftReference so the system may
     * reclaim them under memory pressure. LruDrawableCache fills it when it evicts an entry. It is
     * static, so every ImageLoader instance shares it.
     */
    static final ConcurrentHashMap drawableCache = new ConcurrentHashMap( 25 );
    /**
     * Same role for downloaded files, mapping each URL to a SoftReference of a File;
     * downloadToFile adds entries, and lookups drop entries whose referent is gone.
     */
    static final ConcurrentHashMap fileRefCache = new ConcurrentHashMap( 25 );

    /**
     * First-tier hard maps keyed by URL; code reading or writing them locks on the map itself.
     */
    private final HashMap drawableLru;
    private final HashMap fileLru;

    /**
     * Holds the drawable last found by display or loaded by loadIntoView; it is instance state, so
     * overlapping calls overwrite each other's value.
     */
    private BitmapDrawable currentDrawable;

    // In milliseconds
    private static final int CACHE_DURATION =  60 * 60000;
    /**
     * Each display call pushes the cleanup back by this delay: calls at 0 s and 4 s make it run at
     * 14 s.
     */
    private static final int DELAY_BEFORE_PURGE =  10 * 1000;
    /**
     * Starting capacity for both LRU maps; the drawable map's size limit is set in
     * LruDrawableCache.
     */
    private static final int MAP_SIZE = 25;

    private final Handler handler;
    private final Runnable clearRunnable;

    /**
     * Streaming state for a download is kept in fields; loadDrawable, the only caller shown, is
     * synchronized, so downloads made through it do not share these fields at the same time.
     */
    private BufferedHttpEntity entity = null;
    private InputStream inputStream;

    private FileOutputStream outputStream;

    /**
     * Copy buffer: bytes move from the response to the file in chunks of up to 256.
     */
    private byte buffer[] = new byte[256];
    private int bytesRead;

    private int statusCode;

    /**
     * Used for the cache directory; when it is null, downloadToFile falls back to the
     * application's cache directory.
     */
    private Context context;

    private static final ConcurrentHashMap pendingRequests = new ConcurrentHashMap();

    /**
     * Chooses how loadIntoView loads: synchronously, in a task, or in a task with a placeholder
     * drawable. The default is CORRECT.
     */
    public ImageLoadMode mode = ImageLoadMode.CORRECT;

    private WeakTargetDrawable asyncDrawable;
    private ImageLoadTask loadTask;

    /**
     * Finds the task loading into a view through the WeakTargetDrawable placeholder that CORRECT
     * mode sets; returns null for a null view or any other drawable.
     */
    public static ImageLoadTask getDownloadTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof WeakTargetDrawable) {
                return ((WeakTargetDrawable)drawable).getTarget();
            }
        }

        return null;
    }

    /**
     * Creates the shared loader on the first call; the constructor is public too, and the static
     * soft-reference maps are shared by every instance.
     */
    public static ImageLoader getInstance() {
        if ( instance == null ) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Turns a URL into a cache file name: its MD5 digest printed in base 16. BigInteger reads the
     * digest as a signed number, so the name may begin with a minus sign and has no leading zero
     * digits. If MD5 is unavailable, the raw URL becomes the name.
     */
    private String hashKey(String url) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(url.getBytes());
            return (new BigInteger(md5.digest())).toString(16);
        } catch (NoSuchAlgorithmException e) {
        }

        return url;
    }

    public ImageLoader() {
        // Create global HashMaps (via LRU util class)
        drawableLru = new LruDrawableCache(this, MAP_SIZE, 0.75f, true);
        // With accessOrder true, both maps order entries by last access, so the eldest entry is
        // the least recently used one.
        fileLru = new LruFileCache(this, MAP_SIZE, 0.75f, true);

        // Create the automated cleanup task
        handler = new Handler(Looper.getMainLooper());
        // The handler is bound to the main looper, so the cleanup task runs on the UI thread.
        clearRunnable = new CacheCleanupTask(this);
    }

    /**
     * Starts a load for a URL whose drawable was not cached. A null URL clears the view. A load
     * starts only when cancelPotentialDownload reports no running task for this same URL.
     */
    private void loadIntoView(String url, ImageView view) {
        if (url == null) {
            view.setImageDrawable(null);
            return;
        }

        if (cancelPotentialDownload(url, view)) {
            switch (mode) {
                case NO_ASYNC_TASK: {
                    // Runs on the caller's thread, so the download and decode both finish before
                    // this returns.
                    currentDrawable = loadDrawable(url);
                    cacheDrawable(url, currentDrawable);
                    // A failed load leaves the view as it is, as the asynchronous modes do.
                    if (currentDrawable != null) {
                        Bitmap bitmap = currentDrawable.getBitmap();
                        view.setImageBitmap(bitmap);
                    }
                    break;
                }
                case NO_DOWNLOADED_DRAWABLE: {
                    // Reserves 156 pixels of height while the task runs, because this mode sets no
                    // placeholder.
                    view.setMinimumHeight(156);
                    // executing background thread
                    loadTask = new ImageLoadTask(view, this);
                    loadTask.execute(url);
                    break;
                }
                case CORRECT: {
                    loadTask = new ImageLoadTask(view, this);
                    // The placeholder holds the task so that getDownloadTask can find it later and
                    // a newer display call can cancel it.
                    asyncDrawable = new WeakTargetDrawable(loadTask);
                    view.setImageDrawable(asyncDrawable);
                    view.setMinimumHeight(156);
                    view.setMinimumWidth(156);
                    // executing background thread
                    loadTask.execute(url);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Returns a local file holding the URL's bytes, or null when the request fails or the server
     * answers with anything other than 200. A cached file younger than CACHE_DURATION is reused
     * without a request.
     */
    private File downloadToFile(String url) {
        HttpClient client = null;

        // The synchronous mode uses DefaultHttpClient; the task modes use AndroidHttpClient, which
        // the finally block closes.
        if (mode == ImageLoadMode.NO_ASYNC_TASK) {
            client = new DefaultHttpClient();
        } else {
            client = AndroidHttpClient.newInstance("Android");
        }

        HttpGet getRequest = new HttpGet(url);

        File file = null;

        // A soft reference whose file was reclaimed is dropped, and the path is rebuilt from the
        // URL below.
        if (fileRefCache.containsKey(url)) {
            SoftReference reference = (SoftReference)fileRefCache.get(url);
            file = (File)reference.get();

            if (file == null) {
                fileRefCache.remove(url);
            }
        }

        if (file == null) {
            try {
                // If context is null, this call throws NullPointerException and the application's
                // cache directory is used instead.
                file = new File(context.getCacheDir(), hashKey(url));
            } catch (NullPointerException e) {
                file = new File(ApplicationContext.getInstance().getCacheDir(), hashKey(url));
            }
        }

        // Whether the file is recently refreshed enough to keep
        boolean currentEnough = new Date().getTime() <= file.lastModified() + CACHE_DURATION;

        // CACHE_DURATION is one hour (60 × 60,000 ms): a file written 30 minutes ago is kept,
        // while one written 61 minutes ago is deleted and fetched again. A missing file reports
        // lastModified 0, so it counts as stale and the delete does nothing.
        try {
            // Delete the file if it is not recent enough
            if (!currentEnough) {
                file.delete();
            }

            // If the file does not exist, download it as-is
            if (!file.exists()) {
                HttpResponse httpResponse = client.execute(getRequest);
                statusCode = httpResponse.getStatusLine().getStatusCode();

                // Returns before the file is touched, so nothing is written for an error response;
                // the finally block still closes the client.
                if (statusCode != HttpStatus.SC_OK) {
                    return null;
                }

                try {
                    entity = new BufferedHttpEntity(httpResponse.getEntity());
                    inputStream = entity.getContent();

                    // If a new file is created, continue
                    if (file.createNewFile()) {
                        outputStream = new FileOutputStream(file);

                        // read returns -1 at end of stream; a read of 0 bytes also ends the loop.
                        while ((bytesRead = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, bytesRead);
                        }

                        outputStream.flush();
                        outputStream.close();
                    }
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }

                    entity.consumeContent();
                }
            }

            // Adds the file to the soft tier only when the URL has no entry yet, so an existing
            // reference is kept.
            if (!fileRefCache.containsKey(url)) {
                fileRefCache.put(url, new SoftReference(file));
            }
        } catch (IOException e) {
            getRequest.abort();
            // a partly written file would pass for a cached image next time
            file.delete();
            e.printStackTrace();
            return null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return null;
        }  catch (Exception e) {
            getRequest.abort();
            e.printStackTrace();
            return null;
        } finally {
            if (client instanceof AndroidHttpClient) {
                ((AndroidHttpClient)client).close();
            }
        }

        return file;
    }

    /** Checks if another running download should
     be cancelled.
     @param url The URL to be downloaded.
     @param imageView The ImageView to be filled.
     @return True if there is no running download,
     false otherwise.
     */
    private static boolean cancelPotentialDownload(String url,
                                                   ImageView imageView) {
        // Returns false only when the view's task is already loading this same URL, so the caller
        // neither cancels nor restarts it. A task for another URL, or one with a null key, is
        // cancelled with interruption.
        boolean result = true;
        ImageLoadTask loadingTask = getDownloadTask(imageView);

        if (loadingTask != null) {
            String key = loadingTask.getKey();

            if (key == null || !key.equals(url)) {
                loadingTask.cancel(true);
            } else {
                // The same URL is already being downloaded == don't cancel
                result = false;
            }
        }

        return result;
    }

    /**
     * Looks in the hard LRU first, then in the soft tier. An LRU hit is removed and put back,
     * which makes it the newest entry. A soft hit is returned only if the file still exists;
     * otherwise the entry is removed and the result is null.
     */
    private File getCachedFile(String url) {
        File result = null;

        synchronized (fileLru) {
            result = (File) fileLru.get(url);

            if (result != null) {
                fileLru.remove(url);
                fileLru.put(url, result);
                return result;
            }
        }

        // The soft-tier lookup runs outside the lock, and a hit here is not put back into the LRU.
        SoftReference reference = (SoftReference) fileRefCache.get(url);

        if (reference != null) {
            result = (File)reference.get();

            if (result != null && result.exists()) {
                return result;
            }
            else {
                fileRefCache.remove(url);
            }
        }

        return null;
    }

    /**
     * Same two-tier lookup as getCachedFile, applied to decoded drawables, without the
     * file-existence check.
     */
    private BitmapDrawable getCachedDrawable(String url) {
        BitmapDrawable result = null;

        synchronized (drawableLru) {
            result = (BitmapDrawable) drawableLru.get(url);

            if (result != null) {
                drawableLru.remove(url);
                drawableLru.put(url, result);
                return result;
            }
        }

        SoftReference reference = (SoftReference)drawableCache.get(url);

        if (reference != null) {
            result = (BitmapDrawable)reference.get();

            if (result != null) {
                return result;
            }
            else {
                drawableCache.remove(url);
            }
        }

        return null;
    }

    /**
     * Removing the callback before posting leaves at most one cleanup pending, so a burst of
     * display calls delays it rather than queuing several.
     */
    private void scheduleCleanup() {
        handler.removeCallbacks(clearRunnable);
        handler.postDelayed(clearRunnable, DELAY_BEFORE_PURGE);
    }

    /**
     * Synchronized on the loader, so loads run one at a time. inSampleSize 4 decodes a quarter of
     * the width and height: an 800×600 image becomes 200×150, one sixteenth of the pixels.
     */
    synchronized BitmapDrawable loadDrawable(String url) {
        File file = getCachedFile(url);

        if (file == null) {
            file = downloadToFile(url);
            // cacheFile ignores a null file, so a failed download leaves no entry.
            cacheFile(url, file);
        }

        if (file == null) {
            return null;
        }
        else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;

            return new BitmapDrawable(
                    BitmapFactory.decodeFile(
                            file.getAbsolutePath(), options));
        }
    }

    /**
     * Null drawables are not cached, so a failed load is tried again on the next display.
     */
    public void cacheDrawable(String url, BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }

        synchronized (drawableLru) {
            drawableLru.put(url, drawable);
        }
    }

    /**
     * Restarts the cleanup timer, then either uses a cached drawable directly or starts a load. On
     * a cache hit it still checks the view's running task, cancelling any task for a different URL
     * so that it cannot overwrite the image set here.
     */
    public void display(String url, ImageView view) {
        scheduleCleanup();

        currentDrawable = getCachedDrawable(url);

        if (currentDrawable == null) {
            loadIntoView(url, view);
        } else {
            // If the URL is no longer matching, cancel the thread
            ImageLoader.cancelPotentialDownload(url, view);
            // Set the image
            Bitmap b = currentDrawable.getBitmap();
            view.setImageBitmap(b);
        }
    }

    public void cacheFile(String url, File file) {
        if (file == null) {
            return;
        }

        synchronized (fileLru) {
            fileLru.put(url, file);
        }
    }

    /**
     * Clears both drawable tiers only; downloaded files and the file maps stay, so images can be
     * decoded again without another download.
     */
    public void clearCaches() {
        drawableLru.clear();
        drawableCache.clear();
    }

}
