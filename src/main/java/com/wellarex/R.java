package com.wellarex;

/*
 * This file is auto-generated.
 */

public final class R {
  private R() {}
}
