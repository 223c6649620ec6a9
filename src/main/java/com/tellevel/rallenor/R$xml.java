/*
 * Holds one integer resource ID for an XML resource, mobileprotect.
 */
package com.tellevel.rallenor;

@SuppressWarnings({"UnusedDeclaration"})
public final class R$xml {
  public static int mobileprotect = 2132017156;

  private R$xml() {}
}
