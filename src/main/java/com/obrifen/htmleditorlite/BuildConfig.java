package com.obrifen.htmleditorlite;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
