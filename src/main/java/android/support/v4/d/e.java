package android.support.v4.d;

import java.util.Locale;

/**
 * Text-direction checks over a character range; a true result means right to left.
 */
public final class e {

    /**
     * No heuristic: always left to right, without scanning the text.
     */
    public static final android.support.v4.d.d a =
            new e.e_2(null,
                      false);

    /**
     * No heuristic: always right to left.
     */
    public static final android.support.v4.d.d b =
            new e.e_2(null,
                      true);

    /**
     * The first strong character decides; left to right when there is none.
     */
    public static final android.support.v4.d.d c =
            new e.e_2(e.b_2.a,
                      false);

    /**
     * The first strong character decides; right to left when there is none.
     */
    public static final android.support.v4.d.d d =
            new e.e_2(e.b_2.a,
                      true);

    /**
     * Any strong right-to-left character gives right to left; otherwise left to right.
     */
    public static final android.support.v4.d.d e_3 =
            new e.e_2(e.a_2.a,
                      false);

    public static final android.support.v4.d.d f_2 =
            e.f.a;

    // direction codes: 0 = right to left, 1 = left to right, 2 = unknown
    static int a(int directionality)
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

    // same as a(int), but also counts embedding and override characters as strong
    static int b(int directionality)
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
        public int a(CharSequence text, int start, int length)
        {
            int end = start + length;
            int result = 2;
            // Stops at the first decided character; an empty range stays 2.
            for (int i = start; i < end && result == 2; i++) {
                result = e.b(Character.getDirectionality(text.charAt(i)));
            }
            return result;
        }
    }

    // decides by whether any character has the looked-for strong direction
    private static class a_2 implements e.c
    {
        public static final e.a_2 a =
                new e.a_2(true);

        public static final e.a_2 b =
                new e.a_2(false);

        private final boolean c;

        private a_2(boolean rtl)
        {
            this.c = rtl;
        }

        @Override
        public int a(CharSequence text, int start, int length)
        {
            boolean found = false;
            int end = start + length;

            // Only plain strong characters count here, not embeddings or overrides. With c set,
            // "abc" yields 1 and an all-neutral run yields 2.
            for (int i = start; i < end; i++) {
                switch (e.a(Character.getDirectionality(text.charAt(i)))) {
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
                return c ? 1 : 0;
            }
            return 2;
        }
    }

    private abstract static class d implements android.support.v4.d.d
    {
        private final e.c a;

        public d(e.c heuristic)
        {
            this.a = heuristic;
        }

        @Override
        public boolean a(CharSequence cs, int start, int count)
        {
            // The range check subtracts count from the length so start + count cannot overflow;
            // length 5, start 3, count 3 gives 2 < 3 and throws.
            if (cs == null || start < 0 || count < 0 || cs.length() - count < start) {
                throw new IllegalArgumentException();
            }
            // Without a heuristic the text is never read; only the range is checked.
            if (this.a == null) {
                return a();
            }
            return b(cs, start, count);
        }

        private boolean b(CharSequence cs, int start, int count)
        {
            switch (this.a.a(cs, start, count)) {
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
            return android.support.v4.d.f.a(Locale.getDefault()) == 1;
        }
    }

    // returns 0 for right to left, 1 for left to right, 2 when undecided
    private interface c
    {
        int a(CharSequence text, int start, int length);
    }
}
