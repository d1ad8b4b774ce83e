/*
 * Static helpers that read and write UTF-8 text as a FileEntryList of lines, fold or filter an
 * ArrayValue through a NamedValue callback in an EvalContext, and check a binary record header
 * against a StreamInfo. validateRecord decodes bit fields from a 32-bit header word. It then has
 * parseNumber and sizeFor advance the same ByteReader, reads any sample-rate bytes, and compares a
 * table-driven checksum byte over everything consumed. The constants at the bottom give its field
 * positions and widths.
 */
package app.format;

import app.eval.EvalContext;

import app.collections.EntryList;
import app.collections.FileEntryList;

import app.storage.VirtualFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import media.ByteReader;
import media.Checksums;
import media.NumberHolder;
import media.StreamInfo;

import util.ArgumentChecks;

import app.measurement.ArrayValue;
import app.measurement.ControlValue;
import app.measurement.NamedValue;
import app.measurement.NumberValue;
import app.measurement.Value;

public class Records {
    /**
     * Returns one entry per line with terminators removed, so an empty file gives an empty list.
     * Any IOException, including one from opening the file, is rethrown inside a RuntimeException,
     * and the reader is closed even if reading fails.
     */
    static public EntryList readLines(VirtualFile file) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(file.openInput(), "UTF8"));
            try {
                FileEntryList<String> data = new FileEntryList<>();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) break;

                    // append the line to the list
                    int size = data.size;
                    int newSize = size + 1;
                    data.ensureCapacity(newSize);
                    data.items[size] = line;
                    data.size = newSize;
                }
                return data;
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Puts BufferedWriter.newLine, the platform line separator, between entries but not after the
     * last, so an empty list writes an empty file. contents must really be a FileEntryList or the
     * cast throws ClassCastException; IOException is rethrown inside a RuntimeException.
     */
    public static void writeLines(VirtualFile file, EntryList contents) {
        try {
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(file.openOutput(), "UTF8"));
            try {
                FileEntryList<String> lines = (FileEntryList<String>) contents;
                for (int index = 0, count = lines.size; index < count; index++) {
                    writer.append(lines.get(index));
                    if (index != count - 1) {
                        writer.newLine();
                    }
                }
                writer.flush();
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // Reads a record header at the reader's position and checks it against the stream info.
    public static boolean validateRecord(ByteReader reader, StreamInfo streamInfo, int key, NumberHolder output) {
        // The checksum loop indexes reader.data directly with positions from getPosition, so start
        // marks the header's first byte in that array. A false return leaves the reader past
        // whatever was consumed; it is not rewound.
        final byte[] buffer = reader.data;
        int start = reader.getPosition();
        long header = reader.readUnsignedInt();

        // The upper 16 bits of the unsigned header must equal key. The variable-block-size flag is
        // the lowest bit of that tag.
        long tag = header >>> HEADER_TAG_POSITION;
        if (tag != key) {
            return false;
        }

        boolean variableBlockSize = (tag & 1) == 1;
        // Example: low 16 bits 0xC8A4 give block size code 12, sample rate mode 8, channel code 10
        // and bits-per-sample code 2 ((0xA4 >> 1) & 7), with reserved bit 0 clear.
        int channelCode = (int) ((header >> HEADER_CHANNELS_POSITION) & HEADER_CHANNELS_MASK);
        int sampleRateMode = (int) ((header >> HEADER_SAMPLE_RATE_POSITION) & HEADER_SAMPLE_RATE_MASK);
        int blockSizeCode = (int) ((header >> HEADER_BLOCK_SIZE_POSITION) & HEADER_BLOCK_SIZE_MASK);
        int bitsPerSampleCode = (int) ((header >> HEADER_BITS_PER_SAMPLE_POSITION) & HEADER_BITS_PER_SAMPLE_MASK);
        boolean channelsMatch = true;
        // Codes 0 to 7 mean channels minus one. Codes 8 to 10 require two channels. Higher
        // codes are rejected.
        if (channelCode <= 7) {
            channelsMatch = channelCode == streamInfo.channels - 1;
        } else if (channelCode <= 10) {
            channelsMatch = streamInfo.channels == 2;
        } else {
            channelsMatch = false;
        }
        // A bits-per-sample code of 0 accepts any bitsPerSampleKey.
        if (!(channelsMatch && (bitsPerSampleCode == 0 || bitsPerSampleCode == streamInfo.bitsPerSampleKey))) {
            return false;
        }
        // A set reserved bit rejects the header.
        if ((header & 1) == 1) {
            return false;
        }
        // The number, block size and sample rate fields are read in stream order. Each call
        // consumes bytes that the next one relies on.
        if (!parseNumber(reader, streamInfo, variableBlockSize, output)) {
            return false;
        }
        // output is already written at this point, so a later false return still leaves it
        // changed. sizeFor gives -1 for code 0, and a block larger than maxBlockSize is rejected.
        int size = sizeFor(reader, blockSizeCode);
        if (size == -1 || size > streamInfo.maxBlockSize) {
            return false;
        }

        // Mode 0 skips the check, and modes 1 to 11 must equal sampleRateKey. Mode 12 reads one
        // byte in thousands (44 gives 44000), 13 reads a 16-bit value as is, and 14 reads a 16-bit
        // value times 10 (4410 gives 44100); 15 is rejected. Only modes 12 to 14 consume bytes.
        if (sampleRateMode != 0) {
            if (sampleRateMode <= 11) {
                if (sampleRateMode != streamInfo.sampleRateKey) {
                    return false;
                }
            } else if (sampleRateMode == 12) {
                if (reader.readUnsignedByte() * 1000 != streamInfo.sampleRate) {
                    return false;
                }
            } else if (sampleRateMode <= 14) {
                int multiplier = sampleRateMode == 14 ? 10 : 1;
                if (reader.readUnsignedShort() * multiplier != streamInfo.sampleRate) {
                    return false;
                }
            } else {
                return false;
            }
        }
        // Reading this byte before taking end makes end − 1 its position; the running checksum
        // starts from 0.
        int storedChecksum = reader.readUnsignedByte();
        int end = reader.getPosition();
        // table-driven checksum over the header bytes, excluding the checksum byte itself
        int checksum = 0;
        for (int index = start; index < end - 1; index++) {
            checksum = Checksums.CRC8_TABLE[checksum ^ (buffer[index] & 0xFF)];
        }
        if (storedChecksum != checksum) {
            return false;
        }
        return true;
    }

    /**
     * Walks the indices from array.indices(), skipping any without has, and calls callback with
     * (element, index, array). The first boolean result equal to stopValue ends the walk before
     * anything is stored for that index; a null stopValue never matches. Results are kept at their
     * source index: all of them when resultValue is null, otherwise only those whose boolean
     * equals it. Example: stopValue true, resultValue null, results false, false, true leaves
     * entries at 0 and 1.
     */
    public static ArrayValue filterArray(ArrayValue array, EvalContext context, NamedValue callback, Boolean stopValue, Boolean resultValue) {
        ArrayValue result = new ArrayValue();
        Iterator<Integer> indices = array.indices();
        while (indices.hasNext()) {
            int i = indices.next();
            if (array.has(i)) {
                Value param = array.get(i);
                List<Value> tuple = Arrays.asList(new Value[]{param, new NumberValue(i), array});
                Value res = callback.call(context, tuple);
                Boolean booleanResult = res.asBoolean();
                if (booleanResult.equals(stopValue)) {
                    break;
                }
                if (resultValue == null || booleanResult.equals(resultValue)) {
                    result.set(i, res);
                }
            }
        }
        return result;
    }

    /**
     * Fixed codes double per step: 1 gives 192, 2 to 5 give 576 up to 4608, and 8 to 15 give 256
     * up to 32768. Codes 6 and 7 read an 8-bit or 16-bit value and add one (1 to 256, 1 to 65536)
     * and are the only codes that advance the reader. Any other code gives -1.
     */
    public static int sizeFor(ByteReader bitReader, int sizeType) {
        switch (sizeType) {
            case 1:
                return 192;
            case 2:
                return 576;
            case 3:
                return 1152;
            case 4:
                return 2304;
            case 5:
                return 4608;
            case 6:
                return bitReader.readUnsignedByte() + 1;
            case 7:
                return bitReader.readUnsignedShort() + 1;
            case 8:
                return 256;
            case 9:
                return 512;
            case 10:
                return 1024;
            case 11:
                return 2048;
            case 12:
                return 4096;
            case 13:
                return 8192;
            case 14:
                return 16384;
            case 15:
                return 32768;
            default:
                return -1;
        }
    }

    /**
     * Accepts one or two params: a callback that must evaluate to a NamedValue, and an optional
     * initial value. Each call gets (accumulator, element, index, array) and returns the next
     * accumulator, and indices without has are skipped. With no initial value an empty array
     * throws IllegalStateException; with one, an empty array returns it without calling the
     * callback.
     */
    public static Value reduceArray(
            ArrayValue arrayValue,
            EvalContext context,
            List<Value> params,
            boolean leftToRight
    ) {

        ArgumentChecks.checkMinArguments("reduce", 1, params);
        ArgumentChecks.checkMaxArguments("reduce", 2, params);
        Value param = context.evaluate(params.get(0));
        if (!(param instanceof NamedValue)) {
            throw new IllegalArgumentException("Callback should be a method");
        }

        Value accumulator = null;
        if (params.size() == 2) {
            accumulator = context.evaluate(params.get(1));
            if (accumulator instanceof ControlValue) {
                throw new IllegalArgumentException("Failed to parse initial value");
            }
        } else if (arrayValue.length() == 0) {
            throw new IllegalStateException("Empty array with no initial value error");
        }

        NamedValue callback = (NamedValue) param;
        int length = arrayValue.length();
        int start = 0, end = length - 1, step = 1;
        if (!leftToRight) {
            start = length - 1;
            end = 0;
            step = -1;
        }

        // With no initial value, the first present element in the walking direction seeds the
        // accumulator. start then moves past it, so the callback never receives that element.
        if (accumulator == null) {
            while (!arrayValue.has(start)) start += step;
            accumulator = arrayValue.get(start);
            start += step;
        }

        // The test means index ≤ end when step is 1 and index ≥ 0 when step is −1. Example: length
        // 3 right to left visits 2, 1, 0 and stops at −1, where (0 − (−1)) × (−1) = −1.
        for (int index = start; (end - index) * step >= 0; index += step) {
            if (!arrayValue.has(index)) {
                continue;
            }

            List<Value> actualParams = Arrays.asList(new Value[]{accumulator, arrayValue.get(index), new NumberValue(index), arrayValue});
            accumulator = callback.call(context, actualParams);
            // A ControlValue result from the callback is treated as failure.
            if (accumulator instanceof ControlValue) {
                throw new IllegalStateException("Reduce operation failed");
            }
        }
        return accumulator;
    }

    /**
     * Header layout: tag at bits 16 and up, block size at 12, sample rate at 8, channels at 4,
     * bits per sample at 1, and a reserved bit 0.
     */
    static final private int HEADER_TAG_POSITION = 16;

    static final private int HEADER_CHANNELS_POSITION = 4;
    static final private int HEADER_CHANNELS_MASK = 0xF;

    static final private int HEADER_SAMPLE_RATE_POSITION = 8;
    static final private int HEADER_SAMPLE_RATE_MASK = 0xF;

    static final private int HEADER_BLOCK_SIZE_POSITION = 12;
    static final private int HEADER_BLOCK_SIZE_MASK = 0xF;

    /**
     * Bits-per-sample is 3 bits wide (codes 0 to 7) at bits 1 to 3, while the other masks take
     * 4-bit fields with codes 0 to 15. Bit 0 is left for the reserved check.
     */
    static final private int HEADER_BITS_PER_SAMPLE_POSITION = 1;
    static final private int HEADER_BITS_PER_SAMPLE_MASK = 0x7;

    /**
     * A NumberFormatException from readCodedNumber gives false and leaves number unchanged;
     * otherwise the value, scaled as below, is stored and true is returned.
     */
    public static boolean parseNumber(ByteReader bitReader, StreamInfo streamInfo, boolean variableBlockSize, NumberHolder number) {
        long value;
        try {
            value = bitReader.readCodedNumber();
        } catch (NumberFormatException e) {
            return false;
        }

        // When variableBlockSize is clear, the value is scaled by maxBlockSize. Example: 3 × 4096
        // gives 12288.
        if (!variableBlockSize) {
            value *= streamInfo.maxBlockSize;
        }

        number.value = value;
        return true;
    }
}
