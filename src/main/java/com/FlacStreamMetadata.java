/*
 * Holds the audio parameters from a FLAC stream header: block and frame size bounds, sample rate,
 * channels, bit depth and total samples, either parsed bit by bit from a byte array or given
 * directly, plus an optional seek table and metadata. Instances are immutable; withSeekTable,
 * withVorbisComments and withPictures return copies, the last two appending entries through
 * mergeWithMetadata. The getters derive a frame-size estimate, duration and sample index, and
 * getFormat builds a Media3 Format whose initialization data is the header bytes.
 */
package com;

import androidx.media3.common.Format;
import androidx.media3.common.Metadata;

import java.util.Collections;
import java.util.List;
import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.common.util.Util;

public final class FlacStreamMetadata {
	/**
	 * Seek points as two parallel arrays; the constructor takes times before offsets.
	 */
	public static class SeekTable {
		public final long[] pointOffsets;
		public final long[] pointTimesUs;

		public SeekTable(long[] pointTimesUs, long[] pointOffsets) {
			this.pointTimesUs = pointTimesUs;
			this.pointOffsets = pointOffsets;
		}
	}

	public final int bitsPerSample;
	public final int bitsPerSampleCode;
	public final int channels;
	public final Metadata metadata;
	public final int minBlockSize;
	public final int minFrameSize;
	public final int maxBlockSize;
	public final int maxFrameSize;
	public final int sampleRate;
	public final int sampleRateCode;
	public final SeekTable seekTable;
	public final long totalSamples;

	/**
	 * Maps a rate in Hz to its code, -1 for any unlisted rate; 44100 gives 9, 88200 gives 1.
	 */
	public static int sampleRateToCode(int sampleRate) {
		switch (sampleRate) {
			case 176400:
				return 2;
			case 192000:
				return 3;
			case 8000:
				return 4;
			case 16000:
				return 5;
			case 22050:
				return 6;
			case 24000:
				return 7;
			case 32000:
				return 8;
			case 44100:
				return 9;
			case 48000:
				return 10;
			case 88200:
				return 1;
			case 96000:
				return 11;
			default:
				return -1;
		}
	}

	/**
	 * Same for bit depth: 16 gives 4, 24 gives 6, any other depth -1.
	 */
	public static int bitsPerSampleToCode(int bitsPerSample) {
		switch (bitsPerSample) {
			case 8:
				return 1;
			case 12:
				return 2;
			case 16:
				return 4;
			case 20:
				return 5;
			case 24:
				return 6;
			default:
				return -1;
		}
	}

	/**
	 * offset is in bytes, hence times eight. Fields are read in fixed order with widths 16, 16,
	 * 24, 24, 20, 3, 5 and 36 bits, 144 bits in all.
	 */
	public FlacStreamMetadata(byte[] streamMarkerAndInfoBlock, int offset) {
		ParsableBitArray scratch = new ParsableBitArray(streamMarkerAndInfoBlock);
		scratch.setPosition(offset * 8);
		this.minBlockSize = scratch.readBits(16);
		this.maxBlockSize = scratch.readBits(16);
		this.minFrameSize = scratch.readBits(24);
		this.maxFrameSize = scratch.readBits(24);
		this.sampleRate = scratch.readBits(20);
		this.sampleRateCode = sampleRateToCode(sampleRate);
		// Channels and bit depth are stored minus one, so 3 bits give 1 to 8 channels and 5 bits
		// give depths 1 to 32.
		this.channels = scratch.readBits(3) + 1;
		this.bitsPerSample = scratch.readBits(5) + 1;
		this.bitsPerSampleCode = bitsPerSampleToCode(bitsPerSample);
		this.totalSamples = scratch.readBitsToLong(36);
		// Parsed instances start with no seek table or metadata; the with methods add them.
		this.seekTable = null;
		this.metadata = null;
	}

	public FlacStreamMetadata(
			int minBlockSize,
			int maxBlockSize,
			int minFrameSize,
			int maxFrameSize,
			int sampleRate,
			int channels,
			int bitsPerSample,
			long totalSamples,
			SeekTable seekTable,
			Metadata metadata) {
		this.minBlockSize = minBlockSize;
		this.maxBlockSize = maxBlockSize;
		this.minFrameSize = minFrameSize;
		this.maxFrameSize = maxFrameSize;
		this.sampleRate = sampleRate;
		this.sampleRateCode = sampleRateToCode(sampleRate);
		this.channels = channels;
		this.bitsPerSample = bitsPerSample;
		this.bitsPerSampleCode = bitsPerSampleToCode(bitsPerSample);
		this.totalSamples = totalSamples;
		this.seekTable = seekTable;
		this.metadata = metadata;
	}

	public FlacStreamMetadata withVorbisComments(List vorbisComments) {
		Metadata metadata = mergeWithMetadata(new Metadata(vorbisComments));
		return new FlacStreamMetadata(
				minBlockSize,
				maxBlockSize,
				minFrameSize,
				maxFrameSize,
				sampleRate,
				channels,
				bitsPerSample,
				totalSamples,
				seekTable,
				metadata);
	}

	public FlacStreamMetadata withSeekTable(SeekTable seekTable) {
		return new FlacStreamMetadata(
				minBlockSize,
				maxBlockSize,
				minFrameSize,
				maxFrameSize,
				sampleRate,
				channels,
				bitsPerSample,
				totalSamples,
				seekTable,
				metadata);
	}

	public FlacStreamMetadata withPictures(List pictureFrames) {
		Metadata metadata = mergeWithMetadata(new Metadata(pictureFrames));
		return new FlacStreamMetadata(
				minBlockSize,
				maxBlockSize,
				minFrameSize,
				maxFrameSize,
				sampleRate,
				channels,
				bitsPerSample,
				totalSamples,
				seekTable,
				metadata);
	}

	/**
	 * Frame sizes 100 and 300 give 201 bytes. With no max frame size, equal block sizes of 4096 in
	 * stereo 16-bit give 4096 × 2 × 16 / 8 + 64 = 16448; unequal or zero block sizes fall back to
	 * 4096.
	 */
	public long getApproxBytesPerFrame() {
		long approxBytesPerFrame;
		if (maxFrameSize > 0) {
			approxBytesPerFrame = ((long) maxFrameSize + minFrameSize) / 2 + 1;
		} else {
			int minFrameSize =
					minBlockSize == maxBlockSize && minBlockSize > 0 ? minBlockSize : 4096;
			approxBytesPerFrame = (minFrameSize * (long) channels * bitsPerSample / 8) + 64;
		}
		return approxBytesPerFrame;
	}

	/**
	 * 441000 samples at 44100 Hz give 10,000,000 µs; multiplying first keeps precision, and a
	 * 36-bit count times 1,000,000 still fits in a long.
	 */
	public long getDurationUs() {
		// An empty sample count means the duration is unknown.
		return totalSamples == 0
				? -9223372036854775807L
				: (totalSamples * 1000000L) / sampleRate;
	}

	public Format getFormat(byte[] streamMarkerAndInfoBlock, Metadata metadata) {
		// The caller's array is changed in place and then stored as initialization data.
		streamMarkerAndInfoBlock[4] = (byte) 0x80; // Set the last metadata block flag

		Format.Builder formatBuilder =
				new Format.Builder()
						.setSampleMimeType("audio/flac")
						.setMaxInputSize(maxFrameSize <= 0 ? -1 : maxFrameSize)
						.setChannelCount(channels)
						.setSampleRate(sampleRate)
						.setPcmEncoding(Util.getPcmEncoding(bitsPerSample))
						.setInitializationData(Collections.singletonList(streamMarkerAndInfoBlock))
						.setMetadata(mergeWithMetadata(metadata));

		return formatBuilder.build();
	}

	public Metadata mergeWithMetadata(Metadata metadata) {
		// Returns the argument itself, possibly null, when this instance has no metadata;
		// otherwise the argument's entries follow this instance's.
		return this.metadata == null ? metadata : this.metadata.copyWithAppendedEntriesFrom(metadata);
	}

	public long getSampleIndex(long timeUs) {
		// 1,500,000 µs at 48000 Hz gives 72000, then clamped to 0 through totalSamples - 1.
		long sampleIndex = (timeUs * sampleRate) / 1000000L;
		return Util.constrainValue(sampleIndex, 0, totalSamples - 1);
	}
}
