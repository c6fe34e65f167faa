/*
 * Sniffs the start of an input by peeking box headers, and returns null when the input looks like
 * a supported MP4 file or a SniffFailure naming the reason. The walk covers the input length
 * capped at 4096 bytes, and each moov box extends it by its own size so its children are walked
 * too. The file type counts as good when an ftyp major or compatible brand passes isKnownBoxType,
 * or when an mdat box is seen. A moof or mvex box marks the input fragmented, and that must match
 * what the caller expects.
 */
package com;

import java.io.IOException;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.SniffFailure;
import androidx.media3.extractor.mp4.AtomSizeTooSmallSniffFailure;
import androidx.media3.extractor.mp4.IncorrectFragmentationSniffFailure;
import androidx.media3.extractor.mp4.NoDeclaredBrandSniffFailure;
import androidx.media3.extractor.mp4.UnsupportedBrandsSniffFailure;

public abstract class Mp4BoxParser {
    /**
     * Brands accepted by exact match in isKnownBoxType; the lookup scans the whole array.
     */
    public static final int[] KNOWN_BOX_TYPES = {
            1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790, 1769172793,
            1635148593, 1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121, 862401122, 862417462,
            862417718, 862414134, 862414646, 1295275552, 1295270176, 1714714144, 1801741417, 1295275600, 1903435808,
            1297305174, 1684175153, 1769172332, 1885955686
    };

    /**
     * Expects a fragmented file, with long64Bytes off.
     */
    public static SniffFailure parseBoxes(ExtractorInput input) throws IOException {
        return parseBoxesWithOptions(input, true, false);
    }

    /**
     * Expects an unfragmented file; long64Bytes lets isKnownBoxType accept one more brand.
     */
    public static SniffFailure parseBoxesWithFlag(ExtractorInput input, boolean long64Bytes) throws IOException {
        return parseBoxesWithOptions(input, false, long64Bytes);
    }

    public static SniffFailure parseBoxesWithOptions(ExtractorInput input, boolean expectFragmented, boolean long64Bytes) throws IOException {
        long length = input.getLength();
        // For example, a 1000-byte input gives a window of 1000, while a 10000-byte input or one
        // of unknown length gives 4096.
        int bytesToSearch = (int) (length != -1L && length <= 4096L ? length : 4096L);
        ParsableByteArray buffer = new ParsableByteArray(64);
        int bytesSearched = 0;
        boolean foundGoodFileType = false;
        boolean isFragmented = false;
        while (bytesSearched < bytesToSearch) {
            buffer.reset(8);
            // End of input is allowed here, so running out before a full header stops the walk
            // without throwing.
            if (!input.peekFully(buffer.getData(), 0, 8, true)) {
                break;
            }
            long boxSize = buffer.readUnsignedInt();
            int boxType = buffer.readInt();
            int headerSize;
            if (boxSize == 1L) {
                // 64-bit box size follows the type.
                input.peekFully(buffer.getData(), 8, 8);
                headerSize = 16;
                buffer.setLimit(16);
                // After the size and type reads the position is 8, so this reads the 64-bit size
                // from bytes 8 to 15.
                boxSize = buffer.readUnsignedLongToLong();
            } else {
                if (boxSize == 0L) {
                    // The box extends to the end of the input.
                    long endPosition = input.getLength();
                    if (endPosition != -1L) {
                        // The peek position is already past the 8-byte header, so adding 8 counts
                        // it back in; with an unknown length boxSize stays 0 and fails the check
                        // below.
                        boxSize = endPosition - input.getPeekPosition() + 8;
                    }
                }
                headerSize = 8;
            }
            if (boxSize < headerSize) {
                return new AtomSizeTooSmallSniffFailure(boxType, boxSize, headerSize);
            }
            bytesSearched += headerSize;
            // moov: its children are searched too.
            if (boxType == 1836019574) {
                // continue skips no payload, so the next header read is moov's first child; the
                // window grows by moov's size, capped at a known length.
                bytesToSearch += (int) boxSize;
                if (length != -1L && bytesToSearch > length) {
                    bytesToSearch = (int) length;
                }
                continue;
            }
            // moof or mvex
            if (boxType == 1836019558 || boxType == 1836475768) {
                isFragmented = true;
                break;
            }
            // mdat
            if (boxType == 1835295092) {
                foundGoodFileType = true;
            }
            // Stops when the payload would reach the window's end, so a box ending exactly there
            // is neither read nor skipped.
            if (bytesSearched + boxSize - headerSize >= bytesToSearch) {
                break;
            }
            int boxDataSize = (int) (boxSize - headerSize);
            bytesSearched += boxDataSize;
            // ftyp
            if (boxType == 1718909296) {
                // ftyp needs a 4-byte major brand plus the 4 bytes skipped after it.
                if (boxDataSize < 8) {
                    return new AtomSizeTooSmallSniffFailure(boxType, boxDataSize, 8);
                }
                buffer.reset(boxDataSize);
                input.peekFully(buffer.getData(), 0, boxDataSize);
                int majorBrand = buffer.readInt();
                if (isKnownBoxType(majorBrand, long64Bytes)) {
                    foundGoodFileType = true;
                }
                buffer.skipBytes(4);
                // For example, a 24-byte payload leaves 16 bytes after those 8, which gives 4
                // compatible brands.
                int compatibleBrandsCount = buffer.bytesLeft() / 4;
                int[] compatibleBrands;
                // A returned failure carries every compatible brand, or null when there were none;
                // nothing is collected once the major brand passed.
                if (!foundGoodFileType && compatibleBrandsCount > 0) {
                    compatibleBrands = new int[compatibleBrandsCount];
                    for (int index = 0; index < compatibleBrandsCount; index++) {
                        compatibleBrands[index] = buffer.readInt();
                        if (isKnownBoxType(compatibleBrands[index], long64Bytes)) {
                            foundGoodFileType = true;
                            break;
                        }
                    }
                } else {
                    compatibleBrands = null;
                }
                if (!foundGoodFileType) {
                    return new UnsupportedBrandsSniffFailure(majorBrand, compatibleBrands);
                }
            } else if (boxDataSize != 0) {
                input.advancePeekPosition(boxDataSize);
            }
        }
        if (!foundGoodFileType) {
            return NoDeclaredBrandSniffFailure.INSTANCE;
        }
        if (expectFragmented != isFragmented) {
            return isFragmented ? IncorrectFragmentationSniffFailure.FILE_FRAGMENTED : IncorrectFragmentationSniffFailure.FILE_NOT_FRAGMENTED;
        }
        return null;
    }

    public static boolean isKnownBoxType(int boxType, boolean long64Bytes) {
        // Accepts any value whose upper 24 bits equal this constant, whatever its low byte.
        if (boxType >>> 8 == 3368816) {
            return true;
        }
        if (boxType == 1751476579 && long64Bytes) {
            return true;
        }
        for (int knownType : KNOWN_BOX_TYPES) {
            if (knownType == boxType) {
                return true;
            }
        }
        return false;
    }
}
