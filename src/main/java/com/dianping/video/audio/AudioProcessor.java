/*
 * Mixes two files of 16-bit PCM samples into one, and encodes PCM with AacEncoder, either from a
 * file or as silence of a given byte length. composeAudio first copies the leading track alone for
 * the byte offset. It then sums both tracks block by block, restarting the second file whenever it
 * runs out, until the first file ends. The two encoding methods feed 4096-byte chunks to one
 * AacEncoder, write its output as returned, and release the encoder in a finally block. Each
 * method first asks PatchProxy about the call and, if supported, returns the dispatched result
 * instead of running its body.
 */
package com.dianping.video.audio;

import com.dianping.video.log.CodeLogDelegate;
import com.dianping.video.util.AacEncoder;
import com.dianping.video.util.ExceptionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class AudioProcessor {
    public static final String TAG = "AudioEngine";
    /**
     * Static and shared by all three methods, each of which passes it to PatchProxy.isSupport
     * together with its own numeric id before doing any work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 合成两路音频
     *
     * @param offset             单位Byte
     */
    public static boolean composeAudio(String audioPath1, String audioPath2, String audioResultPath, boolean needDeleteOriginal, float volume1, float volume2, int offset) {
        if (PatchProxy.isSupport(new Object[]{audioPath1, audioPath2, audioResultPath, new Byte(needDeleteOriginal ? (byte) 1 : (byte) 0), new Float(volume1), new Float(volume2), new Integer(offset)}, null, changeQuickRedirect, 11086822)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{audioPath1, audioPath2, audioResultPath, new Byte(needDeleteOriginal ? (byte) 1 : (byte) 0), new Float(volume1), new Float(volume2), new Integer(offset)}, null, changeQuickRedirect, 11086822);
        }
        //解码的byte
        byte[] decodeBytes1 = new byte[1024];
        // Each 1024-byte read yields at most 512 two-byte samples, which is exactly the capacity
        // of mixBytes; reBytes needs only 1024 of its 4096 bytes.
        byte[] decodeBytes2 = new byte[1024];
        //写入的byte
        byte[] reBytes = new byte[4096];
        //混音的byte short类型
        short[] mixBytes = new short[512];
        // isOneFinished is set only when the first file ends during the lead-in, and then the
        // first read of the mixing loop returns -1 and breaks, so mixing in practice stops only
        // when the first file runs out.
        boolean isOneFinished = false;
        boolean isTwoFinished = false;
        boolean result;

        FileInputStream is1 = null;
        FileInputStream is2 = null;

        is1 = com.dianping.video.util.FileUtils.openFileInputStream(audioPath1);
        is2 = com.dianping.video.util.FileUtils.openFileInputStream(audioPath2);
        FileOutputStream fos = com.dianping.video.util.FileUtils.openFileOutputStream(audioResultPath);
        File originalMp3File = new File(audioPath1);
        originalMp3File.length();
        try {
            // A positive offset plays the first file alone for offset bytes and a negative one
            // plays the second alone for -offset bytes, so the other track enters that much later;
            // zero skips straight to mixing. Example: offset 2500 reads 1024, 1024 and 452 bytes,
            // writing 512, 512 and 226 samples, then offset is 0 and the final else breaks.
            while (true) {
                if (offset > 0) {
                    //is1比较长
                    int len1 = is1.read(decodeBytes1, 0, Math.min(decodeBytes1.length, offset));
                    // Halving drops an odd trailing byte: a 1023-byte read gives 511 samples.
                    int minLength1 = len1 / 2;
                    for (int i = 0; i < minLength1; i++) {
                        byte temp1 = decodeBytes1[i * 2];
                        byte temp2 = decodeBytes1[i * 2 + 1];
                        short mixShort = ExceptionUtil.bytesToSample(temp1, temp2, NativeByteOrder.IS_BIG_ENDIAN);
                        // The compound assignment multiplies in float and narrows the product back
                        // to short.
                        mixShort *= volume1;//adjust volume
                        mixBytes[i] = mixShort;
                    }
                    offset -= len1;
                    if (len1 < 0) {
                        isOneFinished = true;
                        break;
                    }

                    // Reads never go past the offset, so offset stops at exactly zero; that last
                    // buffer is still written and the next pass ends the lead-in.
                    if (offset < 0) {
                        break;
                    } else {
                        //write
                        if (minLength1 > 0) {
                            ExceptionUtil.samplesToBytes(mixBytes, minLength1, reBytes, NativeByteOrder.IS_BIG_ENDIAN);
                            fos.write(reBytes, 0, minLength1 * 2);
                        }
                        continue;
                    }

                } else if (offset < 0) {
                    //is2比较长
                    int len2 = is2.read(decodeBytes2, 0, Math.min(decodeBytes2.length, -offset));
                    int minLength2 = len2 / 2;
                    for (int i = 0; i < minLength2; i++) {
                        byte temp1 = decodeBytes2[i * 2];
                        byte temp2 = decodeBytes2[i * 2 + 1];
                        short mixShort = ExceptionUtil.bytesToSample(temp1, temp2, NativeByteOrder.IS_BIG_ENDIAN);
                        mixShort *= volume2;//adjust volume
                        mixBytes[i] = mixShort;
                    }
                    offset += len2;
                    if (len2 < 0) {
                        isTwoFinished = true;
                        break;
                    }

                    if (offset > 0) {
                        break;
                    } else {
                        //write
                        if (minLength2 > 0) {
                            ExceptionUtil.samplesToBytes(mixBytes, minLength2, reBytes, NativeByteOrder.IS_BIG_ENDIAN);
                            fos.write(reBytes, 0, minLength2 * 2);
                        }
                        continue;
                    }

                } else {
                    break;
                }
            }

            while (!isOneFinished || !isTwoFinished) {
                int len1 = 0;
                int len2 = 0;
                // Both reads happen on every pass, so the two files advance in step, each by up to
                // 1024 bytes.
                len1 = is1.read(decodeBytes1);
                len2 = is2.read(decodeBytes2);

                //is1 读取完毕则结束混音
                if (len1 < 0) {
                    break;
                }
                //is2 读取完毕则重新打开，从头循环读取
                if (len2 < 0) {
                    // The reopened stream is read from its start on the next pass, so a shorter
                    // second track repeats under the first; this pass still writes the first
                    // file's block alone.
                    is2.close();
                    is2 = com.dianping.video.util.FileUtils.openFileInputStream(audioPath2);
                    isTwoFinished = true;
                }

                // When the second file has just ended, len2 is -1, so minLength becomes -1/2,
                // which Java truncates to 0, and maxLength is len1/2: with len1 at 1024, no
                // samples are mixed and all 512 come from the first file alone.
                int minLength = Math.min(len1, len2);
                int maxLength = Math.max(len1, len2);
                minLength = minLength / 2;
                maxLength = maxLength / 2;
                int i = 0;
                for (; i < minLength; i++) {
                    byte temp1 = decodeBytes1[i * 2];
                    byte temp2 = decodeBytes1[i * 2 + 1];
                    byte temp3 = decodeBytes2[i * 2];
                    byte temp4 = decodeBytes2[i * 2 + 1];
                    short mixShort = ExceptionUtil.mixSample(temp1, temp2, temp3, temp4, volume1, volume2, NativeByteOrder.IS_BIG_ENDIAN);
                    mixBytes[i] = mixShort;
                }

                // When one read is shorter, the samples past its end come from the longer buffer
                // alone, scaled by that buffer's volume, so maxLength samples are filled before
                // the write.
                if (len1 != len2) {
                    //剩下小尾巴 单独写入文件
                    if (len1 > len2) {
                        while (i < maxLength) {
                            short mixShort = ExceptionUtil.bytesToSample(decodeBytes1[i * 2], decodeBytes1[i * 2 + 1], NativeByteOrder.IS_BIG_ENDIAN);
                            mixShort *= volume1;
                            mixBytes[i] = mixShort;
                            i++;
                        }
                    } else {
                        while (i < maxLength) {
                            short mixShort = ExceptionUtil.bytesToSample(decodeBytes2[i * 2], decodeBytes2[i * 2 + 1], NativeByteOrder.IS_BIG_ENDIAN);
                            mixShort *= volume2;
                            mixBytes[i] = mixShort;
                            i++;
                        }
                    }
                }

                //write
                if (maxLength > 0) {
                    // len1 is non-negative here, so maxLength is zero only when neither read
                    // returned two whole bytes, and then nothing is written.
                    ExceptionUtil.samplesToBytes(mixBytes, maxLength, reBytes, NativeByteOrder.IS_BIG_ENDIAN);
                    fos.write(reBytes, 0, maxLength * 2);
                }
            }
            result = true;

        } catch (Exception e) {
            // Any exception during the lead-in or mixing makes the result false, but the cleanup
            // below still runs.
            e.printStackTrace();
            CodeLogDelegate.getInstance().logVerbose(AudioProcessor.class, "composeAudio", "errorMsg=" + ExceptionUtil.getStackTraceString(e));
            //混音失败
            result = false;
        }

        // The output is closed first, then the inputs are deleted if requested whatever the
        // result, and only after that are the input streams closed.
        try {
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (needDeleteOriginal) {
            //删除原文件
            com.dianping.video.util.FileUtils.deleteFile(audioPath1);
            com.dianping.video.util.FileUtils.deleteFile(audioPath2);
        }

        try {
            is1.close();
            is2.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * pcm转aac
     *
     * @return true：成功
     * false：失败
     */
    public static boolean encodeAacFromPcm(String pcmFile, String aacFile) {
        if (PatchProxy.isSupport(new Object[]{pcmFile, aacFile}, null, changeQuickRedirect, 6559706)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{pcmFile, aacFile}, null, changeQuickRedirect, 6559706);
        }
        File pcmFIle = new File(pcmFile);
        File aacFIle = new File(aacFile);
        // The output file is created up front if missing; a failure there is only printed, and
        // opening the FileOutputStream below decides whether the method goes on.
        if (!aacFIle.exists()) {
            try {
                aacFIle.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // One encoder instance serves every chunk and is released in the finally block on success
        // and failure alike.
        AacEncoder aacEncoder = new AacEncoder();
        // 4k
        byte[] buffer = new byte[4096];
        // pcm
        FileInputStream fis = null;
        // aac
        FileOutputStream fos = null;
        try {
            // A missing PCM file throws FileNotFoundException here and the method returns false.
            fis = new FileInputStream(pcmFIle);
            fos = new FileOutputStream(aacFIle);
            // read
            int readSize = 0;
            // Only the bytes actually read are passed to the encoder, so a short last read is
            // encoded at its own length.
            while (-1 != (readSize = fis.read(buffer))) {
                byte[] result = aacEncoder.encode(readSize == buffer.length ? buffer : Arrays.copyOf(buffer, readSize));
                // Whatever bytes encode returns for a chunk are appended directly, so the output
                // is the concatenation of the per-chunk results.
                fos.write(result);
            }
            fos.flush();
            return true;
        } catch (FileNotFoundException e) {
            // Java requires this clause to come before the one for its superclass IOException; all
            // three clauses log the same way and return false.
            e.printStackTrace();
            CodeLogDelegate.getInstance().logVerbose(AudioProcessor.class, "encodeAacFromPcm", "errorMsg=" + ExceptionUtil.getStackTraceString(e));
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            CodeLogDelegate.getInstance().logVerbose(AudioProcessor.class, "encodeAacFromPcm", "errorMsg=" + ExceptionUtil.getStackTraceString(e));
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            CodeLogDelegate.getInstance().logVerbose(AudioProcessor.class, "encodeAacFromPcm", "errorMsg=" + ExceptionUtil.getStackTraceString(e));
            return false;
        } finally {
            // Each stream is closed only if it was opened, since either constructor may have
            // thrown first.
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            aacEncoder.release();
        }

    }

    /**
     * 生成没声音的aac文件
     *
     * @return true：成功
     * false：失败
     */
    public static boolean encodeEmptyAacFile(String emptyMp3File, long size) {
        if (PatchProxy.isSupport(new Object[]{emptyMp3File, new Long(size)}, null, changeQuickRedirect, 6937312)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{emptyMp3File, new Long(size)}, null, changeQuickRedirect, 6937312);
        }
        File emptyAac = new File(emptyMp3File);
        if (!emptyAac.exists()) {
            try {
                emptyAac.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        AacEncoder aacEncoder = new AacEncoder();
        // 4k
        byte[] buffer = new byte[4096];
        // aac
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(emptyAac);
            // index counts the PCM bytes still to encode; the do-while encodes at least one
            // buffer, so size 0 encodes a single empty array.
            long index = size;
            do {

                // Each full pass encodes 4096 bytes, and the last pass shrinks the buffer to the
                // remainder. Example: size 10000 encodes 4096, 4096, then 1808 bytes, and index
                // ends at -2288. A negative size makes this array length negative, and the
                // exception is caught below, returning false.
                if (index < 4096) {
                    buffer = new byte[(int) index];
                }
                // This method never fills the buffer, so it holds the zero bytes Java gives a new
                // array.
                byte[] result = aacEncoder.encode(buffer);
                fos.write(result);
                index -= 4096;
            } while (index > 0);
            fos.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            CodeLogDelegate.getInstance().logVerbose(AudioProcessor.class, "encodeEmptyAacFile", "errorMsg=" + ExceptionUtil.getStackTraceString(e));
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            CodeLogDelegate.getInstance().logVerbose(AudioProcessor.class, "encodeEmptyAacFile", "errorMsg=" + ExceptionUtil.getStackTraceString(e));
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            CodeLogDelegate.getInstance().logVerbose(AudioProcessor.class, "encodeEmptyAacFile", "errorMsg=" + ExceptionUtil.getStackTraceString(e));
            return false;
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            aacEncoder.release();
        }
    }
}
