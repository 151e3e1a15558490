/*
 * Static helpers that move data between files and in-memory forms: raw bytes, UTF-8 text,
 * Java-serialized objects, Parcelables, bitmaps and drawables, along with directory deletion and
 * sizing, path extension parsing and MD5 hashing. The typed readers go through readBytes, which
 * loads a whole file into one array and returns null on failure, and then convert that array. The
 * writers first convert their input to a byte array and hand it to writeBytes, or to
 * writeBytesToUri for Uri targets. Most failures are printed and reported as false or null. Every
 * method except the two deprecated ones first asks PatchProxy whether the shared
 * changeQuickRedirect has a replacement for its numeric id, and if so returns the dispatched
 * result without running its own body.
 */
package com.dianping.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.List;

public class FileUtils
{

    /**
     * Writes the whole array to the file in one call, replacing any earlier contents because
     * FileOutputStream opens without append. Returns true once flush succeeds, and false if
     * opening or writing throws, for example when the parent directory does not exist.
     */
    public static boolean writeBytes(File file, byte data[])
    {
        // The parameters are boxed in declaration order so the dispatcher can pass them on. Every
        // method below repeats this pattern with its own numeric id.
        Object args[] = {
            file, data
        };
        // The target argument is null because the method is static. When isSupport reports a
        // redirect for this id, the boxed result is returned and the body below never runs.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13441823))
            return ((Boolean)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13441823)).booleanValue();
        FileOutputStream stream = null;
        try
        {
            stream = new FileOutputStream(file);
            stream.write(data);
            stream.flush();
            // A close failure in finally is only printed, so true still stands once the bytes were
            // flushed.
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            // stream stays null when the constructor throws, so in that case there is nothing to
            // close.
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void printLines(String path)
    {
        Object args[] = {
            path
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3211981))
        {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3211981);
            return;
        }
        File file = new File(path);
        BufferedReader reader = null;
        int lineNumber = 1;
        try
        {
            reader = new BufferedReader(new FileReader(file));
            String line;
            do
            {
                // readLine returns null only at end of file, which is the normal exit from the
                // otherwise endless loop.
                line = reader.readLine();
                if (line == null)
                    break;
                System.out.println("line " + lineNumber + ": " + line);
                lineNumber++;
            } while (true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    // A close failure is dropped silently, unlike the read failure above, which is
                    // printed.
                    reader.close();
                }
                catch (IOException ignored) { }
            }
        }
    }

    /**
     * Deletes a tree depth first: plain files directly, subdirectories recursively, and the given
     * directory last, because a directory can only be deleted once it is empty. Passing a plain
     * file also works, since listFiles returns null for it and only the final delete runs.
     * Individual delete results are ignored, so a child that cannot be removed leaves its parent
     * in place without any report.
     */
    public static void deleteDir(File file)
    {
        Object args[] = new Object[1];
        args[0] = file;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15424771))
        {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15424771);
        } else
        {
            // A null argument does nothing.
            if (file != null)
            {
                File children[] = file.listFiles();
                if (children != null)
                {
                    int count = children.length;
                    for (int j = 0; j < count; j++)
                    {
                        File child = children[j];
                        // Entries that report neither isFile nor isDirectory are skipped.
                        if (child.isFile())
                            child.delete();
                        else
                        if (child.isDirectory())
                            deleteDir(child);
                    }
                }
                file.delete();
            }
        }
    }

    /**
     * Builds uppercase hex, two characters per byte, high nibble first. Masking with 0xf0 before
     * the unsigned shift keeps the index in 0..15 even though Java bytes are signed. For the byte
     * -91 (0xA5), the high index is 0xA0 >>> 4 = 10, giving 'A', and the low index is 5, giving
     * '5', so the result is "A5". An empty array gives an empty string, and a null array throws
     * NullPointerException at data.length.
     */
    public static String toHexString(byte data[])
    {
        Object args[] = new Object[1];
        args[0] = data;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12460366))
            return (String)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12460366);
        // The capacity is preset to the exact output length of two characters per byte.
        StringBuilder stringbuilder = new StringBuilder(2 * data.length);
        for (int i = 0; i < data.length; i++)
        {
            stringbuilder.append(HEX_DIGITS[(0xf0 & data[i]) >>> 4]);
            stringbuilder.append(HEX_DIGITS[data[i] & 0xf]);
        }

        return stringbuilder.toString();
    }

    /**
     * Writes the text as UTF-8 and replaces the file, but reports nothing to the caller.
     * PrintWriter swallows write errors itself, so the catch below only sees failures to open the
     * file or resolve the charset. A null text is written as the four characters null. writeString
     * is the variant that returns a success flag.
     */
    public static void writeTextFile(File file, String text)
    {
        Object args[] = {
            file, text
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3383325))
        {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3383325);
            return;
        }
        PrintWriter printwriter = null;
        try
        {
            printwriter = new PrintWriter(file, "utf-8");
            printwriter.print(text);
            printwriter.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (printwriter != null)
            {
                try
                {
                    printwriter.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Streams the source into the target in 1024-byte chunks, creating or truncating the target.
     * If a read or write fails midway, the target keeps the bytes written so far and false is
     * returned.
     */
    public static boolean copyFile(String sourcePath, String targetPath)
    {
        Object args[] = {
            sourcePath, targetPath
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10714635))
            return ((Boolean)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10714635)).booleanValue();
        InputStream input = null;
        OutputStream output = null;
        try
        {
            input = new FileInputStream(sourcePath);
            output = new FileOutputStream(targetPath);
            byte buffer[] = new byte[1024];
            int read;
            // read returns -1 at end of stream and never 0 for this non-empty buffer, so the > 0
            // test stops exactly at the end.
            while ((read = input.read(buffer)) > 0)
                output.write(buffer, 0, read);
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            // The two streams are closed independently, so a failure closing the input still lets
            // the output close.
            if (input != null)
            {
                try
                {
                    input.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (output != null)
            {
                try
                {
                    output.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the whole file into one array, sized from the file's current length, with a single
     * read call. Catching Throwable turns any failure, including a missing file or running out of
     * memory on a large file, into null. readText, readSerializable and readParcelableList check
     * for that null. An empty file gives a zero-length array, not null.
     */
    public static byte[] readBytes(File file)
    {
        Object args[] = {
            file
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4586809))
            return (byte[])PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4586809);
        RandomAccessFile randomaccessfile = null;
        try
        {
            randomaccessfile = new RandomAccessFile(file, "r");
            byte data[] = new byte[(int)randomaccessfile.length()];
            randomaccessfile.read(data);
            return data;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            if (randomaccessfile != null)
            {
                try
                {
                    randomaccessfile.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the text after the dot found by indexOfExtension. "dir/photo.tar.gz" gives "gz".
     * "dir.v2/readme" gives "" because its only dot sits before the separator. "name." gives "",
     * and null gives null.
     */
    public static String getFileExtension(String path)
    {
        Object args[] = {
            path
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12865765))
            return (String)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12865765);
        if (path == null)
        {
            return null;
        } else
        {
            int i = indexOfExtension(path);
            return i != -1 ? path.substring(i + 1) : "";
        }
    }

    /**
     * Sums file lengths recursively over the tree below file; directory entries themselves add
     * nothing. If file is not a listable directory, listFiles returns null and the resulting
     * NullPointerException is caught, so 0 is returned. An exception partway through returns the
     * sum gathered so far at that level. Although Exception is declared, the body catches its own
     * failures.
     */
    public static long getDirSize(File file)
        throws Exception
    {
        Object args[] = new Object[1];
        args[0] = file;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7020098))
            return ((Long)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7020098)).longValue();
        long size = 0L;
        try
        {
            File children[] = file.listFiles();
            int count = children.length;
            for (int j = 0; j < count; j++)
            {
                File child = children[j];
                if (child.isDirectory())
                {
                    size += getDirSize(child);
                } else
                {
                    size += child.length();
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return size;
    }

    /**
     * Returns null when the file cannot be read; otherwise returns what
     * ParcelUtils.bytesToParcelableList builds from the bytes with the given creator.
     */
    public static <T> List<T> readParcelableList(File file, Parcelable.Creator<T> creator)
    {
        Object args[] = {
            file, creator
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 879854))
            return (List)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 879854);
        byte data[] = readBytes(file);
        if (data == null)
            return null;
        else
            return ParcelUtils.bytesToParcelableList(data, creator);
    }

    /**
     * Deserializes a single object in the format writeSerializable produces, and the caller must
     * cast the result. Returns null when the file is unreadable, when the bytes are not a valid
     * object stream, or when the class cannot be loaded.
     */
    public static Object readSerializable(File file)
    {
        Object args[] = {
            file
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11728742))
            return PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11728742);
        byte data[] = readBytes(file);
        if (data == null)
            return null;
        ByteArrayInputStream bytearrayinputstream = null;
        ObjectInputStream objectinputstream = null;
        try
        {
            bytearrayinputstream = new ByteArrayInputStream(data);
            objectinputstream = new ObjectInputStream(bytearrayinputstream);
            return objectinputstream.readObject();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            // Closing a ByteArrayInputStream has no effect, so the order of the two closes does
            // not matter.
            if (bytearrayinputstream != null)
            {
                try
                {
                    bytearrayinputstream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (objectinputstream != null)
            {
                try
                {
                    objectinputstream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the whole file as UTF-8. With a Charset argument, the String constructor replaces
     * malformed bytes instead of failing, so only an unreadable file yields null.
     */
    public static String readText(File file)
    {
        Object args[] = {
            file
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9593746))
            return (String)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9593746);
        byte data[] = readBytes(file);
        if (data != null)
            return new String(data, Charset.forName("UTF-8"));
        else
            return null;
    }

    // A dot before the last path separator belongs to a directory, not to the file name.
    public static int indexOfExtension(String path)
    {
        Object args[] = {
            path
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15561381))
            return ((Integer)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15561381)).intValue();
        if (path == null)
            return -1;
        int i = path.lastIndexOf('.');
        int j = lastIndexOfSeparator(path);
        // Comparing the two positions shows whether the last dot lies in the final name segment.
        // For "dir/file.txt", the dot at 8 follows the separator at 3, so 8 is returned. For
        // "a.b/c", the dot at 1 precedes the separator at 3, giving -1. The two can only be equal
        // when both are -1, so a path with neither character returns -1.
        return j <= i ? i : -1;
    }

    /**
     * Accepts both the UNIX_SEPARATOR and WINDOWS_SEPARATOR values and returns whichever occurs
     * later. In a path written as a, backslash, b, slash, c, the slash at 3 wins over the
     * backslash at 1. Returns -1 for null or when neither occurs.
     */
    public static int lastIndexOfSeparator(String path)
    {
        Object args[] = {
            path
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7910787))
            return ((Integer)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7910787)).intValue();
        if (path == null)
            return -1;
        else
            return Math.max(path.lastIndexOf(47), path.lastIndexOf(92));
    }

    /**
     * Streams the file through an MD5 digest in 1024-byte chunks and returns the 16-byte digest as
     * 32 uppercase hex characters via toHexString. Any failure, including a missing file, is
     * printed to standard output and yields null.
     */
    public static String getFileMd5(String path)
    {
        Object args[] = {
            path
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12706524))
            return (String)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12706524);
        byte buffer[] = new byte[1024];
        InputStream inputstream = null;
        try
        {
            inputstream = new FileInputStream(path);
            // getInstance can throw NoSuchAlgorithmException, which the general catch turns into
            // null.
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            int read;
            // The stream is also closed in finally; an exception during reading is only printed.
            while ((read = inputstream.read(buffer)) > 0)
                messagedigest.update(buffer, 0, read);
            inputstream.close();
            return toHexString(messagedigest.digest());
        }
        catch (Exception exception)
        {
            System.out.println(exception);
            return null;
        }
        finally
        {
            if (inputstream != null)
            {
                try
                {
                    inputstream.close();
                }
                catch (IOException ignored) { }
            }
        }
    }

    /**
     * Serializes into memory first, so a serialization failure such as a non-serializable field
     * returns false before anything reaches the Uri. Otherwise the result is whatever
     * writeBytesToUri reports for the finished bytes.
     */
    public static boolean writeSerializableToUri(Context context, Uri uri, Serializable serializable)
    {
        Object args[] = {
            context, uri, serializable
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10959621))
            return ((Boolean)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10959621)).booleanValue();
        ObjectOutputStream objectoutputstream = null;
        try
        {
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            objectoutputstream = new ObjectOutputStream(bytearrayoutputstream);
            objectoutputstream.writeObject(serializable);
            return writeBytesToUri(context, uri, bytearrayoutputstream.toByteArray());
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return false;
        }
        finally
        {
            if (objectoutputstream != null)
            {
                try
                {
                    objectoutputstream.close();
                }
                catch (IOException ioexception)
                {
                    ioexception.printStackTrace();
                }
            }
        }
    }

    /**
     * Encodes the text as UTF-8 and delegates to writeBytesToUri. The UnsupportedEncodingException
     * branch cannot be taken in practice, because every Java platform must support UTF-8. A null
     * text throws NullPointerException, which is not caught.
     */
    public static boolean writeStringToUri(Context context, Uri uri, String text)
    {
        Object args[] = {
            context, uri, text
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11834702))
            return ((Boolean)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11834702)).booleanValue();
        try
        {
            return writeBytesToUri(context, uri, text.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the same in-memory serialization as writeSerializableToUri, so writeBytes opens the
     * file only after the whole object graph has been serialized. A serialization failure
     * therefore leaves any existing file untouched.
     */
    public static boolean writeSerializable(File file, Serializable serializable)
    {
        Object args[] = {
            file, serializable
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1091638))
            return ((Boolean)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1091638)).booleanValue();
        ObjectOutputStream objectoutputstream = null;
        try
        {
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            objectoutputstream = new ObjectOutputStream(bytearrayoutputstream);
            objectoutputstream.writeObject(serializable);
            return writeBytes(file, bytearrayoutputstream.toByteArray());
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return false;
        }
        finally
        {
            if (objectoutputstream != null)
            {
                try
                {
                    objectoutputstream.close();
                }
                catch (IOException ioexception)
                {
                    ioexception.printStackTrace();
                }
            }
        }
    }

    /**
     * The UTF-8 counterpart of writeTextFile that reports success; readText decodes the same
     * encoding back. A null text throws NullPointerException out of this method.
     */
    public static boolean writeString(File file, String text)
    {
        Object args[] = {
            file, text
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5286818))
            return ((Boolean)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5286818)).booleanValue();
        try
        {
            return writeBytes(file, text.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Converts the array with ParcelUtils.parcelablesToBytes and writes the result in one call;
     * readParcelableList is the matching reader.
     */
    public static boolean writeParcelables(File file, Parcelable parcelables[])
    {
        Object args[] = {
            file, parcelables
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5176123))
            return ((Boolean)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5176123)).booleanValue();
        else
            return writeBytes(file, ParcelUtils.parcelablesToBytes(parcelables));
    }

    /**
     * Unlike readText, no null check comes before the conversion, so a failed read hands null to
     * BitmapUtils.bytesToBitmap.
     */
    public static Bitmap readBitmap(File file)
    {
        Object args[] = {
            file
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8577245))
            return (Bitmap)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8577245);
        else
            return BitmapUtils.bytesToBitmap(readBytes(file));
    }

    /**
     * Follows the same path as readBitmap but decodes through BitmapUtils.bytesToDrawable.
     */
    public static Drawable readDrawable(File file)
    {
        Object args[] = {
            file
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7426437))
            return (Drawable)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7426437);
        else
            return BitmapUtils.bytesToDrawable(readBytes(file));
    }

    /**
     * Reads one Parcelable through the creator, pairing with writeParcelable. As in readBitmap, a
     * null from readBytes goes straight to ParcelUtils.
     */
    public static <T> T readParcelable(File file, Parcelable.Creator<T> creator)
    {
        Object args[] = {
            file, creator
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8822928))
            return (T)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8822928);
        else
            return ParcelUtils.bytesToParcelable(readBytes(file), creator);
    }

    @Deprecated
    public static String getPathFromUri(Context context, Uri uri)
    {
        return null;
    }

    /**
     * Converts the bitmap with BitmapUtils.bitmapToBytes and returns whatever writeBytesToUri
     * reports.
     */
    public static boolean writeBitmapToUri(Context context, Uri uri, Bitmap bitmap)
    {
        Object args[] = {
            context, uri, bitmap
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15447242))
            return ((Boolean)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15447242)).booleanValue();
        else
            return writeBytesToUri(context, uri, BitmapUtils.bitmapToBytes(bitmap));
    }

    /**
     * The Drawable counterpart of writeBitmapToUri, converting through
     * BitmapUtils.drawableToBytes.
     */
    public static boolean writeDrawableToUri(Context context, Uri uri, Drawable drawable)
    {
        Object args[] = {
            context, uri, drawable
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12931827))
            return ((Boolean)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12931827)).booleanValue();
        else
            return writeBytesToUri(context, uri, BitmapUtils.drawableToBytes(drawable));
    }

    /**
     * Writes a single Parcelable; writeParcelablesToUri below handles an array through
     * parcelablesToBytes.
     */
    public static boolean writeParcelableToUri(Context context, Uri uri, Parcelable parcelable)
    {
        Object args[] = {
            context, uri, parcelable
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3027885))
            return ((Boolean)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3027885)).booleanValue();
        else
            return writeBytesToUri(context, uri, ParcelUtils.parcelableToBytes(parcelable));
    }

    @Deprecated
    public static boolean writeBytesToUri(Context context, Uri uri, byte data[])
    {
        return false;
    }

    public static boolean writeParcelablesToUri(Context context, Uri uri, Parcelable parcelables[])
    {
        Object args[] = {
            context, uri, parcelables
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6324413))
            return ((Boolean)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6324413)).booleanValue();
        else
            return writeBytesToUri(context, uri, ParcelUtils.parcelablesToBytes(parcelables));
    }

    /**
     * The file counterpart of writeBitmapToUri; readBitmap reads the bytes back.
     */
    public static boolean writeBitmap(File file, Bitmap bitmap)
    {
        Object args[] = {
            file, bitmap
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10683260))
            return ((Boolean)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10683260)).booleanValue();
        else
            return writeBytes(file, BitmapUtils.bitmapToBytes(bitmap));
    }

    /**
     * The Drawable counterpart of writeBitmap, paired with readDrawable.
     */
    public static boolean writeDrawable(File file, Drawable drawable)
    {
        Object args[] = {
            file, drawable
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12940250))
            return ((Boolean)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12940250)).booleanValue();
        else
            return writeBytes(file, BitmapUtils.drawableToBytes(drawable));
    }

    /**
     * The single-object counterpart of writeParcelables, paired with readParcelable.
     */
    public static boolean writeParcelable(File file, Parcelable parcelable)
    {
        Object args[] = {
            file, parcelable
        };
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14654386))
        {
            return ((Boolean)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14654386)).booleanValue();
        } else
        {
            return writeBytes(file, ParcelUtils.parcelableToBytes(parcelable));
        }
    }

    /**
     * These constants hold the code points of slash, backslash and dot. lastIndexOfSeparator and
     * indexOfExtension use the same values as literals.
     */
    public static final char UNIX_SEPARATOR = 47;
    public static final char WINDOWS_SEPARATOR = 92;
    public static final char EXTENSION_DOT = 46;
    /**
     * Uppercase digits, indexed by nibble value 0..15 in toHexString, so hashes from getFileMd5
     * come out in uppercase.
     */
    public static final char HEX_DIGITS[] = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
        'A', 'B', 'C', 'D', 'E', 'F'
    };
    /**
     * Static and shared by every method's PatchProxy check, which passes it together with that
     * method's own numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

}
