package com.zalsatia.cameratypes;

public final class R {
  private R() {
  }
}
