/** Stand-in for the support library's TextDirectionHeuristicCompat: true means right to left. */
package android.support.v4.d;

public interface d {
    boolean a(CharSequence cs, int start, int count);
}
