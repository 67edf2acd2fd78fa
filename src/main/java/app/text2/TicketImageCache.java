/*
 * Produces thumbnail bitmaps for image URLs through a three-step lookup: an in-memory LRU cache,
 * then a file in the application's cache directory, then an HTTP download. A downloaded image is
 * decoded, scaled to fit the thumbnail bounds, and written to both caches before it is returned,
 * so later calls for that URL skip the network. Cache files are named by the URL-encoded URL,
 * which getCacheFile computes for both the write side and the read side.
 */
package app.text2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import app.io.IoUtils;
import app.resources2.TicketsApplication;

/**
 * Loads images from the network, resizes them to the desired thumbnail
 * and caches them in memory and on disk.
 */
public class TicketImageCache {
    /**
     * Keyed by URL string. With the default entry size of one, the max size of 2 holds at most two
     * bitmaps.
     */
    public androidx.collection.LruCache memoryCache;
    public File cacheDir;
    
    public TicketImageCache() {
        this.memoryCache = new androidx.collection.LruCache(2);
        this.cacheDir = TicketsApplication.instance().getCacheDir();
    }
    
	/**
	 * URL-encoding turns the whole URL into a single file name, e.g. "/" becomes "%2F", so no
	 * subdirectories are created under cacheDir.
	 */
	public final File getCacheFile(String url) throws UnsupportedEncodingException {
    	return new File(cacheDir, URLEncoder.encode(url, "UTF-8"));
    }
    
    public Bitmap loadBitmap(String url) throws IOException {
        Bitmap bitmap = (Bitmap) memoryCache.get(url);
        
        if (bitmap == null) {
        	bitmap = loadFromDiskCache(url);
        	
        	if (bitmap == null) {
        		bitmap = downloadBitmap(url);
        		// decodeStream yields null for data it cannot decode. Turning that null into an
        		// IOException keeps undecodable images out of both caches.
        		if (bitmap == null) {
        			throw new IOException("Could not decode image: " + url);
        		}
        		bitmap = scaleToThumbnail(bitmap);
        		
        		memoryCache.put(url, bitmap);
        		saveToDiskCache(url, bitmap);
        	}
        }
        
        return bitmap;
    }
    
	/**
	 * Any IOException while opening or writing is ignored, so a failed write only costs a later
	 * network fetch. The stream is closed in every case.
	 */
	public final void saveToDiskCache(String url, Bitmap bitmap) {
    	FileOutputStream outputStream = null;
    	
    	try {
    		File cacheFile = getCacheFile(url);
    		outputStream = new FileOutputStream(cacheFile);
    		
    		// PNG is lossless, so the quality argument has no effect.
    		bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
    	} catch (IOException e) {
    	} finally {
    		IoUtils.closeQuietly(outputStream);
    	}
	}

	public final Bitmap scaleToThumbnail(Bitmap bitmap) {		
		// The bounds that trigger scaling and the target bounds are both 500 by 200.
		int inWidth = 500, inHeight = 200, outWidth = 500, outHeight = 200;
		bitmap = scaleBitmap(bitmap, inWidth, inHeight, outWidth, outHeight);
		return bitmap;
	}

	public final Bitmap scaleBitmap(Bitmap bitmap, int inWidth, int inHeight, int outWidth, int outHeight) {
		// Get the source image's dimensions
		int srcWidth = bitmap.getWidth();
		int srcHeight = bitmap.getHeight();
		
		// Only scale if the source exceeds the given bounds
		if (srcWidth > inWidth || srcHeight > inHeight) {
			// Scale by the longer side
			float scale = (srcWidth > srcHeight) 
							? outWidth / (float)srcWidth
							: outHeight / (float)srcHeight;
			
			// Create a matrix for the scaling and add the scaling data
			Matrix matrix = new Matrix();
			// Example: a 1000x400 source is wider, so scale = 500/1000 = 0.5 and the result is
			// 500x200. A 300x600 source uses its height, 200/600, and becomes 100x200. A square
			// source takes the height branch.
			matrix.postScale(scale, scale);
			
			// Create the scaled bitmap
			Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, false);
			bitmap = scaledBitmap;
		}
		// A source within both bounds is returned unchanged, as the same instance.
		return bitmap;
	}
	public final Bitmap downloadBitmap(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        
        connection.setDoInput(true);
        // Connection failures surface here as IOException and reach the caller of loadBitmap.
        connection.connect();
        
        InputStream is = null;
        try {
        	is = connection.getInputStream();
        
        	Bitmap bitmap = BitmapFactory.decodeStream(is);
        	
        	return bitmap;
        } finally {
        	IoUtils.closeQuietly(is);
        }

	}
	
    /**
     * Returns null when the file is absent or cannot be decoded. The default Options decode the
     * file at full size.
     */
    public final Bitmap loadFromDiskCache(String url) {
    	Bitmap cachedBitmap = null;
    	try {
        	File cacheFile = getCacheFile(url);
        	
        	if (cacheFile.exists()) {
        		BitmapFactory.Options options = new BitmapFactory.Options();
        		
        		cachedBitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), options);        	
        	}
    	} catch (IOException e) {
    		// swallow
    	}
    	
    	return cachedBitmap;
	}

}
