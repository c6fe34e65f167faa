package com;

public abstract class PackedFloatsKt {
    // Packs the first value into the high 32 bits and the second into the low 32 bits.
    public static final long packFloats(float first, float second) {
        long high = Float.floatToIntBits(first);
        // Masking keeps the second value's sign bit from filling the high half.
        return Float.floatToIntBits(second) & 0xffffffffL | high << 32;
    }
}
