/*
 * Holds attribute-id arrays for several styleables plus index constants into the RecyclerView
 * array. The arrays are filled once when the class initializes, and code that reads typed
 * attributes pairs an array with an index to find one value.
 */
package androidx.recyclerview;

public final class R$styleable {
   public static int[] ColorStateListItem;
   public static int[] FontFamily;
   public static int[] FontFamilyFont;
   public static int[] GradientColor;
   public static int[] GradientColorItem;
   public static int[] RecyclerView;
   /**
    * Each RecyclerView_ constant is a position in the RecyclerView array; the twelve constants
    * cover positions 0 through 11 once each, matching its twelve entries.
    */
   public static int RecyclerView_android_clipToPadding = 1;
   public static int RecyclerView_android_descendantFocusability = 2;
   public static int RecyclerView_android_orientation = 0;
   public static int RecyclerView_fastScrollEnabled = 3;
   public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
   public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
   public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
   public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
   public static int RecyclerView_layoutManager = 8;
   public static int RecyclerView_reverseLayout = 9;
   public static int RecyclerView_spanCount = 10;
   public static int RecyclerView_stackFromEnd = 11;

   static {
      ColorStateListItem = new int[]{16843173, 16843551, 16844359, 2130968627, 2130969210};
      FontFamily = new int[]{2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109};
      FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969101, 2130969110, 2130969111, 2130969112, 2130969820};
      GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
      GradientColorItem = new int[]{16843173, 16844052};
      // Order matters here: RecyclerView_spanCount is 10, so it names the eleventh id in this
      // list, and reordering the list would misalign every index constant.
      RecyclerView = new int[]{16842948, 16842987, 16842993, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969223, 2130969531, 2130969596, 2130969606};
   }

   private R$styleable() {
   }
}
