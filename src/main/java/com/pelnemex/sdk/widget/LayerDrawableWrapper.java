/*
 * Wraps a LayerDrawable and forwards drawing, alpha, color filter, opacity and intrinsic size to
 * it, while handling the layout of its layers itself. A static block uses reflection to look up
 * the layer state, its children array, the per-child size, inset, gravity and id fields, and the
 * protected onBoundsChange method. Any lookup that fails is left null. When the width, height and
 * gravity fields are all found, onBoundsChange hands the work to the wrapped drawable's own
 * onBoundsChange. Otherwise it places each layer with Gravity.apply, using the child insets and
 * any gravity overrides registered by layer id through setChildGravity.
 */
package com.pelnemex.sdk.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通过反射读取 {@link android.graphics.drawable.LayerDrawable} 中 ChildDrawable 的字段，
 * 以便手动设置子Drawable的Gravity。
 * <p>
 * 重新布局LayerDrawable中的子Drawable时，通过反射调用{@link Drawable#onBoundsChange(Rect)}。
 * <p>
 */

public class LayerDrawableWrapper extends Drawable {
    /**
     * May be null; every forwarding method then does nothing or returns a default.
     */
    private LayerDrawable layerDrawable;

    //Fields of LayerDrawable
    private static Field layerStateField;

    //Fields of LayerState
    private static Field childrenField;

    //Fields of ChildDrawable
    private static Field childWidthField,
            childHeightField,
            insetLeftField,
            insetTopField,
            insetRightField,
            insetBottomField,
            gravityField,
            idField;

    //Method of Drawable
    private static Method onBoundsChangeMethod;
    private Rect childBounds = new Rect();

    static {

        // Any caught exception skips the rest of this block. For example, if mChildren is missing,
        // the child fields and onBoundsChangeMethod are left null too.
        try {
            //LayerDrawable
            layerStateField = LayerDrawable.class.getDeclaredField("mLayerState");
            layerStateField.setAccessible(true);

            //LayerState
            Class<?> aClass = Class.forName("android.graphics.drawable.LayerDrawable$LayerState",
                    false,
                    LayerDrawable.class.getClassLoader());
            childrenField = aClass.getDeclaredField("mChildren");
            childrenField.setAccessible(true);

            //ChildDrawable
            aClass = Class.forName("android.graphics.drawable.LayerDrawable$ChildDrawable",
                    false,
                    LayerDrawable.class.getClassLoader());
            cacheFields(aClass);

            //Drawable
            onBoundsChangeMethod = Drawable.class.getDeclaredMethod("onBoundsChange", Rect.class);
            onBoundsChangeMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * getField finds only public fields. Each group sits in its own try, so one missing group
     * leaves the others set, but inside a group the first missing field stops the rest.
     */
    private static void cacheFields(Class<?> aClass) {
        try {
            childWidthField = aClass.getField("mWidth");
            childHeightField = aClass.getField("mHeight");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        try {
            insetLeftField = aClass.getField("mInsetL");
            insetTopField = aClass.getField("mInsetT");
            insetRightField = aClass.getField("mInsetR");
            insetBottomField = aClass.getField("mInsetB");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        try {
            gravityField = aClass.getField("mGravity");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        try {
            idField = aClass.getField("mId");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存重写的Gravity，如果想修改某个child的gravity，就设置到这个SparseArray中去
     */
    private SparseArray<Integer> overrideGravities = new SparseArray<>();

    public LayerDrawableWrapper(LayerDrawable ld) {
        this.layerDrawable = ld;
    }

    /**
     * 手动设置LayerDrawable中child的Gravity
     */
    public void setChildGravity(int id, int gravity) {
        // Layers are matched by layerDrawable.getId, so without the id field, or for a layer with
        // no id, the override is dropped.
        if (idField == null || id == View.NO_ID) {
            return;
        }
        // A later call for the same id replaces the earlier gravity.
        overrideGravities.put(id, gravity);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (layerDrawable == null) {
            return;
        }

        // Layout is done by hand only when the width, height or gravity field is missing.
        if (childWidthField == null || childHeightField == null || gravityField == null) {
            //未能获取到字段，手动布局
            Object layerState = getLayerState(layerDrawable);

            final int N = layerDrawable.getNumberOfLayers();
            if (N <= 0) {
                return;
            }

            // children is null when the state or children field could not be read; child is then
            // null for every layer.
            Object[] children = getChildren(layerState);
            //没有重写值的child沿用上一个child的gravity
            int gravity = Gravity.LEFT;
            for (int i = 0; i < N; i++) {
                Object child = children != null ? children[i] : null;
                Drawable dr = layerDrawable.getDrawable(i);

                // childBounds is reused for every child and first holds that child's four insets.
                readInsets(child, childBounds);

                // Intrinsic sizes are only used by computeGravity to decide on fill; -1 means the
                // drawable has no natural size.
                int id = layerDrawable.getId(i);
                int w = dr.getIntrinsicWidth();
                int h = dr.getIntrinsicHeight();

                // Without the size fields the size is unset (-1), as the framework's own default.
                int childW = (Integer) getFieldValue(child, childWidthField, -1);
                int childH = (Integer) getFieldValue(child, childHeightField, -1);
                // An override for this layer's id replaces the gravity carried over from the
                // previous layer, including any bits computeGravity added to it.
                gravity = resolveGravity(id, gravity);

                // An override of -1 skips computeGravity and goes straight to Gravity.apply.
                if (gravity != -1) {
                    gravity = computeGravity(gravity, childW, childH, w, h);
                }

                // An unset layer size falls back to the intrinsic size; for example, a 48x48
                // bitmap with no explicit size is placed as 48x48.
                if (childW < 0) {
                    childW = dr.getIntrinsicWidth();
                }
                if (childH < 0) {
                    childH = dr.getIntrinsicHeight();
                }

                final int left;
                // Only gravity that pulls toward the left on the x axis (LEFT, not CENTER or FILL)
                // uses the left inset as the x offset; the top inset is always the y offset. For
                // example, LEFT|TOP with insets 8 and 4 and a 20x20 child in 100x100 bounds gives
                // 8,4,28,24.
                if ((gravity & (Gravity.AXIS_PULL_BEFORE | Gravity.AXIS_PULL_AFTER)) == Gravity.AXIS_PULL_BEFORE) {
                    left = childBounds.left;
                } else {
                    left = 0;
                }

                // Gravity.apply writes into childBounds, and setBounds copies it before the rect is
                // reused for the next child.
                Gravity.apply(gravity, childW, childH, bounds, left, childBounds.top, childBounds);
                dr.setBounds(childBounds);
            }
        } else {
            // Without the reflected method nothing is laid out.
            invokeOnBoundsChange(layerDrawable, bounds);
        }
    }

    private int resolveGravity(int id, int defaultGravity) {
        int gravity = defaultGravity;
        if (id != View.NO_ID) {
            Integer overrideGravity = overrideGravities.get(id);
            if (overrideGravity != null) {
                gravity = overrideGravity;
            }
        }

        return gravity;
    }

    /**
     * Does nothing if the method lookup failed; exceptions from the call are printed and
     * swallowed.
     */
    void invokeOnBoundsChange(LayerDrawable layerDrawable, Rect bounds) {
        if (onBoundsChangeMethod != null) {
            try {
                onBoundsChangeMethod.invoke(layerDrawable, bounds);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    Object getLayerState(LayerDrawable layerDrawable) {
        return getFieldValue(layerDrawable, layerStateField, null);
    }

    Object[] getChildren(Object layerState) {
        return (Object[]) getFieldValue(layerState, childrenField, null);
    }

    /**
     * Any missing inset field reads as 0.
     */
    private void readInsets(Object child, Rect out) {
        out.set((Integer) getFieldValue(child, insetLeftField, 0),
                (Integer) getFieldValue(child, insetTopField, 0),
                (Integer) getFieldValue(child, insetRightField, 0),
                (Integer) getFieldValue(child, insetBottomField, 0));
    }

    /**
     * Adds a horizontal default when gravity has none: FILL_HORIZONTAL if the layer width is
     * unset, else START. Vertical works the same way with FILL_VERTICAL or TOP. For example,
     * CENTER_VERTICAL with childW -1 and childH 20 becomes CENTER_VERTICAL|FILL_HORIZONTAL.
     */
    private static int computeGravity(int gravity, int childW, int childH, int w, int h) {
        if (!Gravity.isHorizontal(gravity)) {
            if (childW < 0) {
                gravity |= Gravity.FILL_HORIZONTAL;
            } else {
                gravity |= Gravity.START;
            }
        }

        if (!Gravity.isVertical(gravity)) {
            if (childH < 0) {
                gravity |= Gravity.FILL_VERTICAL;
            } else {
                gravity |= Gravity.TOP;
            }
        }

        // Also fills when neither the layer nor its drawable has a width, even if gravity already
        // named a horizontal side.
        if (childW < 0 && w < 0) {
            gravity |= Gravity.FILL_HORIZONTAL;
        }

        if (childH < 0 && h < 0) {
            gravity |= Gravity.FILL_VERTICAL;
        }

        return gravity;
    }

    /**
     * Returns def when the field is null or access fails; the result is boxed, so callers cast it
     * to Integer or Object[].
     */
    private static Object getFieldValue(Object target, Field field, Object def) {
        Object value = def;
        if (field != null) {
            try {
                value = field.get(target);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (layerDrawable != null) {
            layerDrawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (layerDrawable != null) {
            layerDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (layerDrawable != null) {
            layerDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        if (layerDrawable != null) {
            return layerDrawable.getOpacity();
        }
        // With no wrapped drawable it reports itself as transparent with a size of 0.
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public int getIntrinsicWidth() {
        if (layerDrawable != null) {
            return layerDrawable.getIntrinsicWidth();
        }
        return 0;
    }

    @Override
    public int getIntrinsicHeight() {
        if (layerDrawable != null) {
            return layerDrawable.getIntrinsicHeight();
        }
        return 0;
    }

    /**
     * True when the ChildDrawable gravity field could not be found.
     */
    public static boolean isLegacy() {
        return gravityField == null;
    }
}
