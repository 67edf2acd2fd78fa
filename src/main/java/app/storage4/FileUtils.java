package app.storage4;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;

import logging.MagnesLog;
import util.StreamUtils;

/**
 * Shared routines for interacting with common file formats (text files etc)
 */
public abstract class FileUtils {

    /**
     * Writes the given text to the given file.
     * @param file File to write to.
     * @param str Text to write.
     * @return Returns <code>true</code> if everything is fine.
     */
    public static boolean writeText(File file, String str)
    {
        FileOutputStream fos = null;

        try
        {
            // Overwrites the file. Any exception, including a null string, is logged and turned
            // into false.
            fos = new FileOutputStream(file);
            fos.write( str.getBytes("UTF-8") );
        }
        catch( Exception e )
        {
            MagnesLog.logThrowable( FileUtils.class, 3, e );
            return false;
        }
        finally
        {
            StreamUtils.closeQuietly( FileUtils.class, fos );
        }

        return true;
    }

    /**
     *  Checks if any of the given files exists
     * @param paths paths to check
     * @param nameIfDirExpected file name to look for inside each path, or empty to check the paths themselves
     * @return true if file exists
     */
    public static boolean anyFileExists(String paths[], String nameIfDirExpected)
    {
        // A null path array or null name gives false. An empty array also gives false.
        if(paths == null || nameIfDirExpected == null)
        {
            return false;
        }

        // An empty name checks each path itself. Otherwise the name is resolved inside each path.
        final boolean isDir = !nameIfDirExpected.isEmpty();

        boolean result = false;
        for(String p : paths)
        {
            File file = isDir? new File(p, nameIfDirExpected):new File(p);
            if(file.exists())
            {
                result = true;
                // Stops at the first existing file.
                break;
            }
        }

        return result;
    }

    /**
     * Reads all text lines of the given file
     * @param file File to read from.
     * @return All lines of the file as <code>String</code> or null.
     */
    public static String readTextLines(File file) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader br = null;

        try{
            br = new BufferedReader(new FileReader(file));
            String line;
            // readLine strips line terminators, so lines are joined with no separator. For
            // example, "a\nb" becomes "ab".
            while((line = br.readLine())!= null) {
                stringBuilder.append(line);
            }

        } catch (IOException e) {
            // On an IOException, "-403" is appended to whatever was already read. A missing file
            // gives "-403", and a failure after "ab" gives "ab-403".
            stringBuilder.append(-403);
            MagnesLog.logThrowable( FileUtils.class, 3, e );
        } finally{
            StreamUtils.closeQuietly( FileUtils.class, br );
        }
        // An empty or terminator-only file gives null.
        return stringBuilder.toString().isEmpty() ? null : stringBuilder.toString();
    }

    /**
     * Deletes the given file if it exists.
     * 
     * @param file File to delete
     * @return <code>True</code> if deleted, otherwise <code>false</code>.
     */
    public static boolean deleteFile(File file)
    {
        try
        {
            if(file.exists())
            {
                MagnesLog.logMessage(FileUtils.class, 0, "deleting CachedConfigDataFromDisk");
                // Returns the delete result. A missing file or an exception gives false.
                return file.delete();
            }
        }
        catch(java.lang.Exception e)
        {
            MagnesLog.logThrowable( FileUtils.class, 3, e );
        }

        return false;
    }

    /**
     * Reads the whole file as UTF-8 text.
     * @param file File to read from.
     * @return The file content, or an empty string on error.
     */
    public static String readUtf8File(File file) {
        RandomAccessFile in = null;

        try {
            in = new RandomAccessFile(file, "r");
            // Read whole file.
            byte[] temp = new byte[(int) in.length()];
            in.readFully(temp);
            return new String(temp, "UTF-8");
        }
        catch( Exception e )
        {
            MagnesLog.logThrowable( FileUtils.class, 3, e );
        }
        finally
        {
            StreamUtils.closeQuietly( FileUtils.class, in );
        }

        // Errors give an empty string here, unlike readTextLines.
        return "";
    }
}
