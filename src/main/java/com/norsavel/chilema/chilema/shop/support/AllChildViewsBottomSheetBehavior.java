/*
 * On each ACTION_DOWN, finds the visible nested-scrolling view under the finger; on each
 * nested-scroll start, takes the scrolling target. Either way it stores that view in touchedChild
 * and writes it into the superclass's field by reflection, and onLayoutChild writes it again after
 * every layout. touchedChild is the only state the three hooks share.
 */
package com.norsavel.chilema.chilema.shop.support;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * A hideable BottomSheetBehavior for a sheet holding several scrolling lists (the shop's classify
 * list and goods list). The plain behaviour only follows the first nested-scrolling child it
 * finds; this one follows the list under the finger, or whichever list starts a nested scroll.
 */
public class AllChildViewsBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Weak, so a detached view is not kept alive; once it is cleared, the superclass's own choice
     * stays in place.
     */
    private WeakReference<View> touchedChild;

    public AllChildViewsBottomSheetBehavior() {
        setHideable(true);
    }

    public AllChildViewsBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so a hideable setting read from XML attributes is overridden.
        setHideable(true);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, child, layoutDirection);
        // The layout picks the first scrolling child again; keep the touched one.
        if (touchedChild != null && touchedChild.get() != null) {
            setScrollingChild(touchedChild.get());
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // When no scrolling view lies under the finger, the previous choice is kept unchanged.
            View touched = findScrollingChild(parent, child, (int) event.getX(), (int) event.getY());
            if (touched != null) {
                touchedChild = new WeakReference<>(touched);
                setScrollingChild(touched);
            }
        }
        // The swap comes first, so the superclass handles this same event with the new view
        // already set.
        return super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int axes, int type) {
        // Replaces any view picked on touch down, so the view that is actually scrolling is the
        // one followed.
        touchedChild = new WeakReference<>(target);
        setScrollingChild(target);
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    /**
     * The visible nested-scrolling view, among all descendants, under the point (in the
     * CoordinatorLayout's coordinates).
     */
    private View findScrollingChild(CoordinatorLayout parent, View view, int x, int y) {
        // The bounds check comes before the recursion, so only branches that hold the point are
        // searched; children are tried in index order and the first match wins.
        if (view.getVisibility() != View.VISIBLE || !parent.isPointInChildBounds(view, x, y)) {
            return null;
        }
        // A scrolling container is returned before its own children are searched, so it shadows
        // any lists inside it.
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollingChild(parent, group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * BottomSheetBehavior keeps the followed list in a package-private field.
     */
    private void setScrollingChild(View view) {
        try {
            // If no field of this name exists, getDeclaredField throws, the exception is only
            // printed, and the superclass keeps its own choice.
            Field field = BottomSheetBehavior.class.getDeclaredField("nestedScrollingChildRef");
            field.setAccessible(true);
            field.set(this, new WeakReference<>(view));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws IllegalArgumentException when the view's layout params are not CoordinatorLayout's or
     * its behavior is another type; the cast to V is not checked at run time.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> AllChildViewsBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof AllChildViewsBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with AllChildViewsBottomSheetBehavior");
        }
        return (AllChildViewsBottomSheetBehavior<V>) behavior;
    }
}
