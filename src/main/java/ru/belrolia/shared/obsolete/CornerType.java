package ru.belrolia.shared.obsolete;

/**
 * Which corners of a loaded image are rounded.
 */
public enum CornerType {
    Rounded,
    TopRounded,
    NoneRounded
}
