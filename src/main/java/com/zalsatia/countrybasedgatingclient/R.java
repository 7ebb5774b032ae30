package com.zalsatia.countrybasedgatingclient;

public final class R {
  private R() {
  }
}
