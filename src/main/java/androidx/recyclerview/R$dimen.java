/*
 * Holds resource identifiers for the fast-scroll thickness, margin and minimum range dimensions.
 */
package androidx.recyclerview;

public final class R$dimen {
   public static int fastscroll_default_thickness = 2131165356;
   public static int fastscroll_margin = 2131165357;
   public static int fastscroll_minimum_range = 2131165358;

   private R$dimen() {
   }
}
