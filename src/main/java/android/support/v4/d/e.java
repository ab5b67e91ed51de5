/*
 * Holds text-direction heuristics: each public constant answers whether a span of characters
 * should be read right to left. The abstract base class d checks the range, then either uses its
 * fallback directly when it has no scanning strategy, or asks its c strategy for a code of 0, 1 or
 * 2. It turns that code into true or false, and on 2 it uses the fallback a(). In e_2 the fallback
 * is a boolean fixed at construction, while f reads the default locale on every call. All fields
 * are final and set in constructors, and the constants are shared static instances.
 */
package android.support.v4.d;

import android.support.v4.text.TextDirectionHeuristicCompat;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;

import java.nio.CharBuffer;
import java.util.Locale;

public final class e {

    /**
     * No strategy, so isRtl returns false for every valid range without looking at the text.
     */
    public static final TextDirectionHeuristicCompat LTR =
            new e.e_2(null,
                      false);

    /**
     * No strategy, so isRtl returns true for every valid range without looking at the text.
     */
    public static final TextDirectionHeuristicCompat RTL =
            new e.e_2(null,
                      true);

    /**
     * The first strong character decides; for "123 abc" the digits and the space give 2, then 'a'
     * gives 1, so the result is false; text with no strong character falls back to false.
     */
    public static final TextDirectionHeuristicCompat FIRSTSTRONG_LTR =
            new e.e_2(e.b_2.a,
                      false);

    public static final TextDirectionHeuristicCompat FIRSTSTRONG_RTL =
            new e.e_2(e.b_2.a,
                      true);

    /**
     * Right to left as soon as any right-to-left character appears; otherwise false, both when
     * only left-to-right characters are found and when no strong character exists.
     */
    public static final TextDirectionHeuristicCompat ANYRTL_LTR =
            new e.e_2(e.a_2.a,
                      false);

    /**
     * No scanning strategy: the answer comes only from the default locale's layout direction.
     */
    public static final TextDirectionHeuristicCompat LOCALE =
            e.f.a;

    // direction codes: 0 = right to left, 1 = left to right, 2 = unknown
    static int isRtlText(int directionality)
    {
        switch (directionality)
        {
        case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
            return 1;

        case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
        case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
            return 0;

        default:
            return 2;
        }
    }

    // same as isRtlText(int), but also counts embedding and override characters as strong
    static int isRtlTextOrFormat(int directionality)
    {
        switch (directionality)
        {
        case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
        case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
        case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
            return 1;

        case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
        case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
        case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
        case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
            return 0;

        default:
            return 2;
        }
    }

    // decides by the first character with a strong direction
    private static class b_2 implements e.c
    {
        public static final e.b_2 a =
                new e.b_2();

        @Override
        public int checkRtl(CharSequence text, int start, int length)
        {
            int end = start + length;
            int result = 2;
            // The loop stops at the first character that is not 2; end is exclusive, so a length
            // of 0 scans nothing and returns 2.
            for (int i = start; i < end && result == 2; i++) {
                result = e.isRtlTextOrFormat(Character.getDirectionality(text.charAt(i)));
            }
            return result;
        }
    }

    // decides by whether any character has the looked-for strong direction
    private static class a_2 implements e.c
    {
        public static final e.a_2 a =
                new e.a_2(true);

        /**
         * This instance has c false, so it looks for left-to-right characters instead.
         */
        public static final e.a_2 b =
                new e.a_2(false);

        /**
         * True when the strategy looks for right-to-left characters, false when it looks for
         * left-to-right ones.
         */
        private final boolean c;

        private a_2(boolean rtl)
        {
            this.c = rtl;
        }

        @Override
        public int checkRtl(CharSequence text, int start, int length)
        {
            boolean found = false;
            int end = start + length;

            // A character in the looked-for direction returns at once; one in the opposite
            // direction only sets found, so "abc" with c true ends with found set and returns 1.
            for (int i = start; i < end; i++) {
                switch (e.isRtlText(Character.getDirectionality(text.charAt(i)))) {
                case 0:
                    if (c) {
                        return 0;
                    }
                    found = true;
                    break;
                case 1:
                    if (!c) {
                        return 1;
                    }
                    found = true;
                    break;
                default:
                    break;
                }
            }
            if (found) {
                // Only the opposite direction was seen, so that direction is returned.
                return c ? 1 : 0;
            }
            return 2;
        }
    }

    private abstract static class d implements TextDirectionHeuristicCompat
    {
        private final e.c a;

        public d(e.c heuristic)
        {
            this.a = heuristic;
        }

        @Override
        public boolean isRtl(char[] array, int start, int count)
        {
            // CharBuffer.wrap gives a view backed by the array without copying it, so the same
            // range checks and scan apply to arrays.
            return isRtl(CharBuffer.wrap(array), start, count);
        }

        @Override
        public boolean isRtl(CharSequence cs, int start, int count)
        {
            // Requires start + count to be at most the length, written as a subtraction so that a
            // large start plus count cannot overflow; with length 5, start 3 and count 3, 5 - 3 =
            // 2 is less than 3, so it throws, while count 0 with start 5 passes.
            if (cs == null || start < 0 || count < 0 || cs.length() - count < start) {
                throw new IllegalArgumentException();
            }
            if (this.a == null) {
                return a();
            }
            return b(cs, start, count);
        }

        private boolean b(CharSequence cs, int start, int count)
        {
            // Maps 0 to true and 1 to false; 2, meaning undecided, defers to the subclass
            // fallback.
            switch (this.a.checkRtl(cs, start, count)) {
            case 0:
                return true;
            case 1:
                return false;
            default:
                return a();
            }
        }

        protected abstract boolean a();
    }

    private static class e_2 extends e.d
    {
        /**
         * The direction returned whenever the text does not decide.
         */
        private final boolean a;

        e_2(e.c heuristic, boolean rtl)
        {
            super(heuristic);
            this.a = rtl;
        }

        @Override
        protected boolean a()
        {
            return this.a;
        }
    }

    private static class f extends e.d {
        public static final e.f a =
                new e.f();

        public f()
        {
            super(null);
        }

        // right to left when the default locale's layout direction is right to left
        @Override
        protected boolean a()
        {
            // The locale is read on each call, so a change of default locale shows in the next
            // result.
            return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
        }
    }

    // returns 0 for right to left, 1 for left to right, 2 when undecided
    private interface c
    {
        /**
         * Scans length characters starting at index start; callers have already checked that
         * range.
         */
        int checkRtl(CharSequence text, int start, int length);
    }
}
