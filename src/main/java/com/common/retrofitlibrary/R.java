package com.common.retrofitlibrary;

/** @noinspection ALL*/
public final class R {
  private R() {}

  public static final class string {
    public static final int app_name=0x7f0e001b;

    private string() {}
  }

  public static final class raw {
    public static final int server=0x7f0d0000;

    private raw() {}
  }
}
