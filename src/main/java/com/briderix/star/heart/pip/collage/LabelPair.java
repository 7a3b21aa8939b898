package com.briderix.star.heart.pip.collage;

/**
 * Holds two strings as given, null included. Neither value can be changed after construction.
 */
public class LabelPair {
  private String first;
  private String second;

  /**
   * The Constructor.
   *
   * @param first the first
   * @param second the second
   */
  public LabelPair(String first, String second) {
    this.first = first;
    this.second = second;
  }

  /**
   * Gets the first.
   *
   * @return the first
   */
  public String getFirst() {
    return this.first;
  }

  /**
   * Gets the second.
   *
   * @return the second
   */
  public String getSecond() {
    return this.second;
  }
}
