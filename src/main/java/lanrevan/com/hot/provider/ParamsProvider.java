/*
 * Builds ready-made LayoutParams objects for views that are created and added in code, so callers
 * do not repeat the width, height, margin, gravity, weight and rule setup. Top-level static
 * methods return plain platform or library LayoutParams. Nested classes named after a parent
 * layout each pair a Params subclass with static factories for common sizes; each Params setter
 * returns this, so calls can be chained. A few sizes come from SizeProvider and ScreenInfo instead
 * of from arguments. Every factory builds a new object, so a caller can change what it gets back
 * without affecting any other view.
 */
package lanrevan.com.hot.provider;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import lanrevan.com.hot.util.ScreenInfo;

/**
 * Pick the factory that matches the parent the view is added to: a parent converts params of a
 * foreign type into its own, and that conversion can drop fields such as gravity, weight or
 * behavior.
 */
public class ParamsProvider {

    /**
     * Sizes the view to its content, so only gravity decides where the CoordinatorLayout places
     * it; gravity takes Gravity flags ORed together, for example END | CENTER_VERTICAL.
     */
    public static CoordinatorLayout.LayoutParams getAlphabeticIndicatorLayoutParams(int gravity) {
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.WRAP_CONTENT,
                CoordinatorLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = gravity;
        return params;
    }

    /**
     * scrollFlags takes AppBarLayout SCROLL_FLAG_* bits ORed together; 0 keeps this child fixed
     * while the content below it scrolls.
     */
    public static AppBarLayout.LayoutParams getAppBarContentLayoutParams(int scrollFlags, int margin) {
        AppBarLayout.LayoutParams p = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.setScrollFlags(scrollFlags);
        p.bottomMargin = margin;
        // Start and end go through setters so that they follow the layout direction and swap sides
        // in right-to-left layouts; top and bottom are plain fields.
        p.setMarginStart(margin);
        p.setMarginEnd(margin);
        p.topMargin = margin;
        return p;
    }

    /**
     * Params for the AppBarLayout itself inside a CoordinatorLayout: full width, height taken from
     * its children.
     */
    public static CoordinatorLayout.LayoutParams getAppBarLayoutParams() {
        return new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

    /**
     * A strip across the full width with a fixed height in pixels, placed inside a FrameLayout by
     * gravity, for example BOTTOM.
     */
    public static FrameLayout.LayoutParams getCardViewBottomGradiantParams(int height, int gravity) {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                height
        );
        p.gravity = gravity;
        return p;
    }

    /**
     * For the scrolling view that sits under an AppBarLayout in the same CoordinatorLayout.
     */
    public static CoordinatorLayout.LayoutParams getCoordinatorLayoutScrollerParams() {
        CoordinatorLayout.LayoutParams scrollerLayoutParams = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // This behavior makes the coordinator lay the view out below the app bar and move it as
        // the bar collapses or expands; without it the view would start at the top, underneath the
        // bar.
        scrollerLayoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        return scrollerLayoutParams;
    }

    /**
     * Puts the same value on every side, so 16 gives start, top, end and bottom margins of 16
     * pixels each.
     */
    public static LinearLayout.LayoutParams getDefaultLayoutParams(int margin) {
        return getDefaultLayoutParams(margin, margin, margin, margin);
    }

    /**
     * Full width and content height, suited to rows stacked in a vertical LinearLayout; the four
     * margins are in pixels and are given in start, top, end, bottom order.
     */
    public static LinearLayout.LayoutParams getDefaultLayoutParams(
            int start,
            int top,
            int end,
            int bottom
    ) {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        p.bottomMargin = bottom;
        p.setMarginStart(start);
        p.setMarginEnd(end);
        p.topMargin = top;
        return p;
    }

    /**
     * The same size as the margin form, with every margin left at 0.
     */
    public static LinearLayout.LayoutParams getDefaultLayoutParams() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
    }

    /**
     * A child of a NestedScrollView (a FrameLayout subclass) keeps WRAP_CONTENT height so that it
     * can grow taller than the scroll view, which is what leaves room to scroll.
     */
    public static FrameLayout.LayoutParams getDefaultNestedScrollViewContentParams() {
        return new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

    /**
     * The child wraps its content in both directions and gravity places it inside the frame; the
     * one margin value applies to all four sides.
     */
    public static FrameLayout.LayoutParams getFrameLayoutContentParams(int margin, int gravity) {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        p.gravity = gravity;
        p.bottomMargin = margin;
        p.setMarginStart(margin);
        p.setMarginEnd(margin);
        p.topMargin = margin;
        return p;
    }

    /**
     * Zero margin, so the child covers the whole frame.
     */
    public static FrameLayout.LayoutParams getFullSizeFrameLayoutParams() {
        return getFullSizeFrameLayoutParams(0);
    }

    /**
     * MATCH_PARENT fills the frame less the margins: with margin 8 in a frame 400 pixels wide, the
     * child measures 384 pixels wide.
     */
    public static FrameLayout.LayoutParams getFullSizeFrameLayoutParams(int margin) {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        p.bottomMargin = margin;
        p.setMarginStart(margin);
        p.setMarginEnd(margin);
        p.topMargin = margin;
        return p;
    }

    /**
     * Builds card params for a RecyclerView with the same margin on all four sides; fixedWidth
     * chooses between a width computed from the screen and the full width of the list.
     */
    public static RecyclerView.LayoutParams getGeneralCardParams(int margin, boolean fixedWidth) {
        // ScreenInfo.isTablet() chooses which SizeProvider ratio applies, so one call gives
        // different widths on phones and tablets.
        float sizeRatio = ScreenInfo.isTablet() ?
                SizeProvider.getLargeDeviceCardsWithSize() :
                SizeProvider.getNormalDeviceCardsWithSize();
        // The cast truncates toward zero: a ratio of 0.5 on a screen 1081 pixels wide gives 540.5,
        // which becomes 540.
        int cardWidth = (int) (sizeRatio * ScreenInfo.getScreenWidth());

        // The computed width is used only when fixedWidth is true; otherwise the card fills the
        // RecyclerView's width and cardWidth is not used.
        RecyclerView.LayoutParams p = new RecyclerView.LayoutParams(
                fixedWidth ?
                        cardWidth :
                        ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        p.bottomMargin = margin;
        p.setMarginStart(margin);
        p.setMarginEnd(margin);
        p.topMargin = margin;
        return p;
    }

    /**
     * Width and height pass through unchanged, so each can be a pixel size, MATCH_PARENT or
     * WRAP_CONTENT.
     */
    public static LinearLayout.LayoutParams getLinearLayoutParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    /**
     * A width of 0 together with a weight makes a horizontal LinearLayout share out its leftover
     * width by weight: weights 1 and 2 over 300 free pixels give 100 and 200.
     */
    public static LinearLayout.LayoutParams getWidthWeightParams(float widthWeight) {
        // WRAP_CONTENT based
        return new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                widthWeight
        );
    }

    /**
     * Base ViewGroup params carry no margins; whichever parent receives them converts them to its
     * own type.
     */
    public static ViewGroup.LayoutParams getWrapContentParams() {
        return new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

    /**
     * Params for children of an AppBarLayout, which decide how each child reacts when the content
     * below scrolls.
     */
    public static class AppBar {

        /**
         * Extends the AppBarLayout params, so the scroll flag setters and the inherited gravity
         * field are both available when calls are chained.
         */
        public static class Params extends AppBarLayout.LayoutParams {

            public Params(int w, int h) {
                super(w, h);
            }

            /**
             * Sets the gravity field inherited from LinearLayout's params; the two-argument
             * constructor leaves it at its default.
             */
            public Params(int w, int h, int gravity) {
                super(w, h);
                this.gravity = gravity;
            }

            /**
             * Same value on all four sides, through the same path as margins().
             */
            public Params margin(int margin) {
                return margins(margin, margin, margin, margin);
            }

            /**
             * Arguments come in start, top, end, bottom order, which is not the left, top, right,
             * bottom order of setMargins; start and end follow the layout direction.
             */
            public Params margins(int start, int top, int end, int bottom) {
                this.bottomMargin = bottom;
                super.setMarginStart(start);
                super.setMarginEnd(end);
                this.topMargin = top;
                return this;
            }

            // The view scrolls together with the scrolling content
            public Params scroll() {
                // Goes through scrollFlags(), which replaces the flags and does not add to them.
                return scrollFlags(SCROLL_FLAG_SCROLL);
            }

            // The view re-enters as soon as the user scrolls back
            public Params stay() {
                // Calling scroll() and then stay() leaves only ENTER_ALWAYS set; to keep both
                // flags, pass them ORed together to scrollFlags().
                return scrollFlags(SCROLL_FLAG_ENTER_ALWAYS);
            }

            /**
             * Overwrites every flag set earlier and returns this, so it can end a chain.
             */
            public Params scrollFlags(int flags) {
                super.setScrollFlags(flags);
                return this;
            }

        }

        /**
         * Full width with height taken from the content, the usual shape for an app bar row.
         */
        public static Params getDefaultParams() {
            return new Params(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        /**
         * Width and height pass straight through; gravity, margins and flags can then be chained.
         */
        public static Params getParams(int w, int h) {
            return new Params(w, h);
        }
    }

    /**
     * FrameLayout params for views placed inside a card, where gravity positions each layer.
     */
    public static class Card {

        public static class Params extends FrameLayout.LayoutParams {

            public Params(int w, int h) {
                super(w, h);
            }

            /**
             * Sets the FrameLayout gravity and returns this, so it can be chained before or after
             * the margins.
             */
            public Params gravity(int gravity) {
                this.gravity = gravity;
                return this;
            }

            public Params margin(int margin) {
                return margins(margin, margin, margin, margin);
            }

            /**
             * The same start, top, end, bottom order as the other Params classes.
             */
            public Params margins(int start, int top, int end, int bottom) {
                this.bottomMargin = bottom;
                super.setMarginStart(start);
                super.setMarginEnd(end);
                this.topMargin = top;
                return this;
            }

        }

        /**
         * Full width with content height.
         */
        public static Params getDefaultParams() {
            return new Params(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        /**
         * Width and height pass straight through, for cases the named factories do not cover.
         */
        public static Params getParams(int w, int h) {
            return new Params(w, h);
        }

        /**
         * Wraps the content in both directions; gravity() then decides where the view sits.
         */
        public static Params getWrapContentParams() {
            return new Params(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        /**
         * Fills the card in both directions; margin() can be chained to inset the view.
         */
        public static Params getFullSizeParams() {
            return new Params(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

        }

    }

    /**
     * ConstraintLayout params; these fix only the size, and the caller still has to add the
     * constraints that position the view.
     */
    public static class Constraint {

        public static class Params extends ConstraintLayout.LayoutParams {

            public Params(int w, int h) {
                super(w, h);
            }

            public Params margin(int margin) {
                return margins(margin, margin, margin, margin);
            }

            public Params margins(int start, int top, int end, int bottom) {
                this.bottomMargin = bottom;
                super.setMarginStart(start);
                super.setMarginEnd(end);
                this.topMargin = top;
                return this;
            }

        }

        /**
         * A width of 0 is MATCH_CONSTRAINT, so the width comes from the view's start and end
         * constraints, which the caller must set for the width to be defined.
         */
        public static Params getDefaultParams() {
            return new Params(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        /**
         * Wraps the content in both directions.
         */
        public static Params getWrapContentParams() {
            return new Params(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        /**
         * Fills the parent in both directions.
         */
        public static Params getMatchParentParams() {
            return new Params(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        }

        /**
         * Full width with a height of SizeProvider.getHalfUnit() pixels.
         */
        public static Params getHorizontalHalfLineParams() {
            return new Params(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    SizeProvider.getHalfUnit()
            );
        }

        /**
         * Both sides 0 means MATCH_CONSTRAINT in both directions, so the size is set only by
         * constraints on all four sides, for example every side constrained to the parent.
         */
        public static Params getFullScreenParams() {
            return new Params(
                    0,
                    0
            );
        }

    }

    /**
     * DrawerLayout params: a child's gravity tells the drawer layout which edge it slides in from.
     */
    public static class Drawer {

        public static class Params extends androidx.drawerlayout.widget.DrawerLayout.LayoutParams {

            public Params(int w, int h) {
                super(w, h);
            }

            public Params(int w, int h, int gravity) {
                // Passes gravity to the DrawerLayout params constructor; START or END marks the
                // child as a drawer on that edge.
                super(w, h, gravity);
            }

            /**
             * Sets gravity after construction and returns this, for chained calls.
             */
            public Params gravity(int gravity) {
                this.gravity = gravity;
                return this;
            }

            public Params margin(int margin) {
                return margins(margin, margin, margin, margin);
            }

            /**
             * Margins go in start, top, end, bottom order; start and end follow the layout
             * direction.
             */
            public Params margins(int start, int top, int end, int bottom) {
                this.bottomMargin = bottom;
                super.setMarginStart(start);
                super.setMarginEnd(end);
                this.topMargin = top;
                return this;
            }

        }

        /**
         * Width and height pass straight through; no gravity is set.
         */
        public static Params getParams(int w, int h) {
            return new Params(w, h);
        }

        /**
         * Fills the drawer layout in both directions with no gravity set.
         */
        public static Params getFullSizeParams() {
            return new Params(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        }

    }

    /**
     * FrameLayout params with chainable gravity and margin setters.
     */
    public static class Frame {

        public static class Params extends FrameLayout.LayoutParams {

            public Params(int w, int h) {
                super(w, h);
            }

            public Params gravity(int gravity) {
                this.gravity = gravity;
                return this;
            }

            public Params margin(int margin) {
                return margins(margin, margin, margin, margin);
            }

            public Params margins(int start, int top, int end, int bottom) {
                this.bottomMargin = bottom;
                super.setMarginStart(start);
                super.setMarginEnd(end);
                this.topMargin = top;
                return this;
            }
        }

        /**
         * Full width with content height.
         */
        public static Params getDefaultParams() {
            return new Params(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
        }

        /**
         * Width and height pass straight through, for cases the named factories do not cover.
         */
        public static Params getParams(int w, int h) {
            return new Params(w, h);
        }

        /**
         * Wraps the content in both directions.
         */
        public static Params getWrapContentParams() {
            return new Params(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
        }

        /**
         * Fills the parent in both directions.
         */
        public static Params getFullSizeParams() {
            return new Params(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
        }

        /**
         * A square: one size from SizeProvider.getBookmarkSize() is read once and used as both
         * width and height.
         */
        public static Params getBookmarkParams() {
            int bookmarkSize = SizeProvider.getBookmarkSize();
            return new Params(
                    bookmarkSize,
                    bookmarkSize
            );
        }

    }

    /**
     * A HorizontalScrollView is a FrameLayout, so its child takes FrameLayout params.
     */
    public static class HorizontalScroll {

        public static class Params extends FrameLayout.LayoutParams {

            public Params(int w, int h) {
                super(w, h);
            }

            /**
             * Passes gravity straight to the FrameLayout params constructor.
             */
            public Params(int w, int h, int gravity) {
                super(w, h, gravity);
            }

            public Params margin(int margin) {
                return margins(margin, margin, margin, margin);
            }

            /**
             * Margins go in start, top, end, bottom order; start and end follow the layout
             * direction.
             */
            public Params margins(int start, int top, int end, int bottom) {
                this.bottomMargin = bottom;
                super.setMarginStart(start);
                super.setMarginEnd(end);
                this.topMargin = top;
                return this;
            }

        }

        /**
         * Wrapping the width lets the child grow wider than the scroll view, which is what gives
         * it something to scroll.
         */
        public static Params getDefaultParams() {
            return new Params(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
        }

    }

    /**
     * LinearLayout params with weight-based factories for sharing out free space.
     */
    public static class Linear {

        public static class Params extends LinearLayout.LayoutParams {

            public Params(int w, int h) {
                super(w, h);
            }

            /**
             * A weight applies along the parent's orientation, and the matching dimension is
             * normally 0 so that only the weight decides it.
             */
            public Params(int w, int h, float weight) {
                super(w, h, weight);
            }

            /**
             * The same sizes as the top-level getWidthWeightParams, but returns the chainable
             * Params type.
             */
            public static Params getWidthWeightParams(float widthWeight) {
                // WRAP_CONTENT based
                return new Params(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        widthWeight
                );
            }

            public Params gravity(int gravity) {
                this.gravity = gravity;
                return this;
            }

            public Params margin(int margin) {
                return margins(margin, margin, margin, margin);
            }

            /**
             * Margins go in start, top, end, bottom order; start and end follow the layout
             * direction.
             */
            public Params margins(int start, int top, int end, int bottom) {
                this.bottomMargin = bottom;
                super.setMarginStart(start);
                super.setMarginEnd(end);
                this.topMargin = top;
                return this;
            }

        }

        /**
         * Full width with content height.
         */
        public static Params getDefaultParams() {
            return new Params(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
        }

        /**
         * Width and height pass straight through.
         */
        public static Params getParams(int w, int h) {
            return new Params(w, h);
        }

        public static Params getParams(int w, int h, int gravity) {
            return new Params(w, h, gravity);
        }

        /**
         * Sets width, height and weight directly; only the dimension along the parent's
         * orientation is shared by weight.
         */
        public static Params getParams(int w, int h, float weight) {
            return new Params(w, h, weight);
        }

        /**
         * Wraps the content in both directions.
         */
        public static Params getWrapContentParams() {
            return new Params(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
        }

        /**
         * Fills the parent in both directions.
         */
        public static Params getFullScreenParams() {
            return new Params(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
        }

        /**
         * Returns plain LinearLayout.LayoutParams, not the chainable Params, so no further setters
         * can be chained on the result.
         */
        public static LinearLayout.LayoutParams getDefaultParams(int margin) {
            return getDefaultParams(margin, margin, margin, margin);
        }

        /**
         * Same sizes as getDefaultParams() with margins added in start, top, end, bottom order.
         */
        public static LinearLayout.LayoutParams getDefaultParams(
                int start,
                int top,
                int end,
                int bottom
        ) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            p.bottomMargin = bottom;
            p.setMarginStart(start);
            p.setMarginEnd(end);
            p.topMargin = top;
            return p;
        }

        /**
         * A vertical divider SizeProvider.getOneUnit() pixels wide that runs the full height of
         * the parent.
         */
        public static Params getVerticalLine() {
            return new Params(
                    SizeProvider.getOneUnit(),
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
        }

        /**
         * A horizontal divider SizeProvider.getOneUnit() pixels tall that runs the full width.
         */
        public static Params getHorizontalLineParams() {
            return new Params(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    SizeProvider.getOneUnit()
            );
        }

        /**
         * Like getHorizontalLineParams() but SizeProvider.getHalfUnit() pixels tall.
         */
        public static Params getHorizontalHalfLineParams() {
            return new Params(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    SizeProvider.getHalfUnit()
            );
        }

        /**
         * Weight 1, so a single weighted child takes all the height the others leave.
         */
        public static Params getAvailableHeightParams() {
            return getAvailableHeightParams(1f);
        }

        /**
         * Height 0 with a weight in a vertical LinearLayout: two children with weights 1 and 3
         * sharing 400 free pixels get 100 and 300.
         */
        public static Params getAvailableHeightParams(float weight) {
            return new Params(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    weight
            );
        }

        /**
         * Weight 1 for the width, with height following the content.
         */
        public static Params getAvailableWidthParams() {
            return new Params(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
            );
        }

        /**
         * Width 0 with the given weight shares out the free width in a horizontal LinearLayout.
         */
        public static Params getAvailableWidthParams(float weight) {
            return new Params(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    weight
            );
        }

        /**
         * Both dimensions 0 with weight 1; the weight fills only the dimension along the parent's
         * orientation.
         */
        public static Params getAvailableWidthHeightParams() {
            return new Params(
                    0,
                    0,
                    1f
            );
        }

        /**
         * Shares the width by weight and fills the parent's full height.
         */
        public static Params getAvailableWidthFullHeightParams(float weight) {
            return new Params(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    weight
            );
        }

        /**
         * Plain LinearLayout params: full width, with the height fixed to
         * SizeProvider.getTitleBarHeight() pixels.
         */
        public static LinearLayout.LayoutParams getTitleBarParams() {
            return new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    SizeProvider.getTitleBarHeight()
            );
        }

        /**
         * Width 0 with weight 1 takes up the leftover width while the view stays 1 pixel tall, for
         * example as a spacer that pushes the views after it to the end.
         */
        public static Params justOccupyWidth() {
            return new Params(0, 1, 1f);
        }
    }

    /**
     * RelativeLayout params whose positioning rules are added through chained calls.
     */
    public static class Relative {

        public static class Params extends RelativeLayout.LayoutParams {

            public Params(int w, int h) {
                super(w, h);
            }

            /**
             * Places the view above the sibling with this id; the id must belong to a view in the
             * same RelativeLayout.
             */
            public Params above(int id) {
                super.addRule(RelativeLayout.ABOVE, id);
                return this;
            }

            public Params alignParentBottom() {
                // The one-argument addRule sets the verb to TRUE; rules build up, so chained calls
                // can combine them.
                super.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                return this;
            }

            public Params alignParentRight() {
                // Right is an absolute side and does not flip in right-to-left layouts, unlike
                // alignParentStart().
                super.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                return this;
            }

            public Params alignParentStart() {
                // Start follows the layout direction, so the view sits on the left in
                // left-to-right layouts and on the right in right-to-left ones.
                super.addRule(RelativeLayout.ALIGN_PARENT_START);
                return this;
            }

            public Params alignParentTop() {
                super.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                return this;
            }

            public Params below(int id) {
                // Places the view below the sibling with this id; the id must belong to a view in
                // the same RelativeLayout.
                super.addRule(RelativeLayout.BELOW, id);
                return this;
            }

            public Params center() {
                // Centers the view both horizontally and vertically in the parent.
                super.addRule(RelativeLayout.CENTER_IN_PARENT);
                return this;
            }

            public Params centerVertical() {
                // Centers the view vertically only; the horizontal position comes from other rules
                // or from the start edge.
                super.addRule(RelativeLayout.CENTER_VERTICAL);
                return this;
            }

            public Params margin(int margin) {
                return margins(margin, margin, margin, margin);
            }

            /**
             * Margins go in start, top, end, bottom order; start and end follow the layout
             * direction.
             */
            public Params margins(int start, int top, int end, int bottom) {
                this.bottomMargin = bottom;
                super.setMarginStart(start);
                super.setMarginEnd(end);
                this.topMargin = top;
                return this;
            }

        }

        /**
         * Full width with content height.
         */
        public static Params getDefaultParams() {
            return new Params(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
        }

        /**
         * Fills the parent in both directions.
         */
        public static Params getFullScreenParams() {
            return new Params(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
        }

        /**
         * Wraps the content in both directions.
         */
        public static Params getWrapContentParams() {
            return new Params(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
        }

    }

    /**
     * RecyclerView item params; the RecyclerView adds the margins around each item.
     */
    public static class Recycler {

        public static class Params extends RecyclerView.LayoutParams {

            public Params(int w, int h) {
                super(w, h);
            }

            public Params margin(int margin) {
                return margins(margin, margin, margin, margin);
            }

            /**
             * Margins go in start, top, end, bottom order; start and end follow the layout
             * direction.
             */
            public Params margins(int start, int top, int end, int bottom) {
                this.bottomMargin = bottom;
                super.setMarginStart(start);
                super.setMarginEnd(end);
                this.topMargin = top;
                return this;
            }

        }

        /**
         * Width and height pass straight through.
         */
        public static Params getParams(int width, int height) {
            return new Params(width, height);
        }

        public static Params getFullWidthParams() {
            // Delegates with margin 0, so the item spans the list's full width.
            return getFullWidthParams(0);
        }

        /**
         * Full width less the margin on each side: margin 12 in a list 360 pixels wide leaves the
         * item 336 pixels wide.
         */
        public static Params getFullWidthParams(int margin) {
            Params p = new Params(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            p.bottomMargin = margin;
            p.setMarginStart(margin);
            p.setMarginEnd(margin);
            p.topMargin = margin;
            return p;
        }

    }

    /**
     * FrameLayout params for the single child of a NestedScrollView.
     */
    public static class NestedScroll {

        public static class Params extends FrameLayout.LayoutParams {

            public Params(int w, int h) {
                super(w, h);
            }

            /**
             * Passes gravity straight to the FrameLayout params constructor.
             */
            public Params(int w, int h, int gravity) {
                super(w, h, gravity);
            }

            public Params margin(int margin) {
                return margins(margin, margin, margin, margin);
            }

            /**
             * Margins go in start, top, end, bottom order; start and end follow the layout
             * direction.
             */
            public Params margins(int start, int top, int end, int bottom) {
                this.bottomMargin = bottom;
                super.setMarginStart(start);
                super.setMarginEnd(end);
                this.topMargin = top;
                return this;
            }

        }

        /**
         * Content height lets the child grow taller than the scroll view, which gives it room to
         * scroll.
         */
        public static Params getDefaultParams() {
            return new Params(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
        }

    }

}
