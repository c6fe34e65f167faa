/*
 * Holds a name and a list of byte-array fingerprints in serialized form, and either builds those
 * bytes with serialize or wraps existing bytes and decodes them only when asked. create sorts the
 * fingerprints, serializes them and keeps copies of them. wrap keeps only the bytes, and getName
 * and getFingerprint call parse first, which fills name and fingerprints on its first successful
 * run. Equality and hash depend only on the serialized bytes, so sets made by create from the same
 * name and the same fingerprints in any order compare equal.
 */
package com;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A container for a named list of fingerprints.
 */
public final class FingerprintSet {
  public final byte[] data;
  public List<byte[]> fingerprints;
  public String name;

  /**
   * Compares bytes as signed values and treats null as smaller than any array. Example: 0x7F
   * against 0x80 gives 127 - (-128) = 255, so arrays whose first differing byte is 0x80 or above
   * sort first. When one array is a prefix of the other, the shorter one sorts first.
   */
  public static int compareBytes(byte[] bytes1, byte[] bytes2) {
    if (bytes1 == bytes2) {
      return 0;
    }
    if (bytes1 == null) {
      return -1;
    }
    if (bytes2 == null) {
      return 1;
    }
    for (int i = 0; i < Math.min(bytes1.length, bytes2.length); i++) {
      byte x = bytes1[i];
      byte y = bytes2[i];
      if (x != y) {
        return ((int) x) - ((int) y);
      }
    }
    if (bytes1.length != bytes2.length) {
      return bytes1.length - bytes2.length;
    }
    return 0;
  }

  public static FingerprintSet create(String name, List<byte[]> fingerprints) throws IOException {
    return new FingerprintSet(serialize(name, fingerprints), name, fingerprints);
  }

  public static byte[] serialize(String name, List<byte[]> fingerprints) throws IOException {
    // Sorts the caller's list in place before writing, so the byte form does not depend on input
    // order. The format is the name as modified UTF-8, then a count, then a length and the raw
    // bytes for each fingerprint.
    Collections.sort(fingerprints, (o1, o2) -> compareBytes(o1, o2));
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(bos);
    dos.writeUTF(name);
    dos.writeInt(fingerprints.size());
    for (byte[] bytes : fingerprints) {
      dos.writeInt(bytes.length);
      dos.write(bytes);
    }
    dos.flush();
    return bos.toByteArray();
  }

  /**
   * The name and fingerprints stay null until parse runs.
   */
  public static FingerprintSet wrap(byte[] arr) {
    return new FingerprintSet(arr);
  }

  public FingerprintSet(byte[] data) {
    this.data = data;
  }

  public FingerprintSet(byte[] data, String name, List<byte[]> fingerprints) {
    this.data = data;
    this.name = name;
    // Copies each fingerprint, so later changes to the caller's arrays do not reach this object.
    this.fingerprints = new ArrayList<>(fingerprints.size());
    for (byte[] fp : fingerprints) {
      this.fingerprints.add(Arrays.copyOf(fp, fp.length));
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FingerprintSet that = (FingerprintSet) o;
    return Arrays.equals(data, that.data);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(data);
  }

  /**
   * Returns a copy, so callers cannot change the parsed fingerprint in place.
   */
  public byte[] getFingerprint(int index) throws IOException {
    parse();
    if (fingerprints == null) {
      throw new IllegalStateException();
    } else {
      return Arrays.copyOf(fingerprints.get(index), fingerprints.get(index).length);
    }
  }

  public String getName() throws IOException {
    parse();
    if (name == null) {
      throw new IllegalStateException();
    }
    return name;
  }

  /**
   * Runs only while name is null. name is set after the loop, so a failure partway leaves name
   * null and the next call parses again. Truncated data throws EOFException, a negative length
   * throws NegativeArraySizeException, and a short byte read throws IllegalStateException.
   */
  public final void parse() throws IOException {
    if (name == null) {
      DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
      String parsedName = dis.readUTF();
      int len = dis.readInt();
      fingerprints = new ArrayList<>(len);
      for (int i = 0; i < len; i++) {
        int len2 = dis.readInt();
        byte[] arr = new byte[len2];
        if (len2 > 0 && dis.read(arr) != len2) {
          throw new IllegalStateException("Could not read fingerprint");
        }
        fingerprints.add(arr);
      }
      name = parsedName;
    }
  }

  /**
   * Returns a copy of the bytes that equals and hashCode depend on.
   */
  public byte[] getRawData() {
    return Arrays.copyOf(data, data.length);
  }
}
