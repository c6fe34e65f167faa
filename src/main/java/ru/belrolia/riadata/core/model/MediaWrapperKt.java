/*
 * Treats a media item as on air when its duration is exactly zero.
 */
package ru.belrolia.riadata.core.model;

public final class MediaWrapperKt {

  public static final boolean isOnAir(Media media) {
    return media.getDuration() == 0;
  }
}
