/*
 * Attribute-ID arrays for reading styled attributes: each int[] lists attribute IDs, and an index
 * constant gives a position in its matching array.
 */
package androidx.swiperefreshlayout;

public final class R$styleable {
  public static int[] ColorStateListItem = new int[] {
      16843173, 16843551, 16844359, 2130968627, 2130969210
  };

  public static int[] FontFamily = new int[] {
      2130969103, 2130969104, 2130969105, 2130969106, 2130969107,
      2130969108, 2130969109
  };

  public static int[] FontFamilyFont = new int[] {
      16844082, 16844083, 16844095, 16844143, 16844144,
      2130969101, 2130969110, 2130969111, 2130969112, 2130969820
  };

  public static int[] GradientColor = new int[] {
      16843165, 16843166, 16843169, 16843170, 16843171,
      16843172, 16843265, 16843275, 16844048, 16844049,
      16844050, 16844051
  };

  public static int[] GradientColorItem = new int[] {
      16843173, 16844052
  };

  public static int[] SwipeRefreshLayout = new int[] { 2130969645 };

  /**
   * Position 0 selects the sole entry of the one-element SwipeRefreshLayout array, so it is only
   * valid against attributes obtained with that array.
   */
  public static int SwipeRefreshLayout_swipeRefreshLayoutProgressSpinnerBackgroundColor = 0x0;

  private R$styleable() {}
}
