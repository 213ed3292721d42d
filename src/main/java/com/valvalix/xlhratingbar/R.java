package com.valvalix.xlhratingbar;

public final class R {
    private R() {}

    public static final class attr {
        public static final int numStars = 0x7f040270;
        public static final int rating = 0x7f0403d0;
        public static final int ratingViewClass = 0x7f0403d4;

        private attr() {}
    }

    public static final class drawable {
        public static final int icon_star_full = 0x7f0803e5;
        public static final int icon_star_half = 0x7f0803e6;
        public static final int icon_star_none = 0x7f0803e7;

        private drawable() {}
    }

    public static final class id {
        public static final int iv_star = 0x7f09039f;
        public static final int tv_state = 0x7f090dc4;

        private id() {}
    }

    public static final class layout {
        public static final int rating = 0x7f0c03c1;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 0x7f100060;

        private string() {}
    }

    public static final class styleable {
        public static final int[] XlHRatingBar = { 0x7f040270, 0x7f0403d0, 0x7f0403d4 };
        /**
         <p>This symbol is the offset where the {@link com.valvalix.xlhratingbar.R.attr#numStars}
         attribute's value can be found in the {@link #XlHRatingBar} array.
          */
        public static final int XlHRatingBar_numStars = 0;
        public static final int XlHRatingBar_rating = 1;
        public static final int XlHRatingBar_ratingViewClass = 2;

        private styleable() {}
    }
}
