package com.galnezo.dub.ui.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galnezo.dub.util.ConfigHelper;

public abstract class ViewPagerAdapter {
    public static final int POSITION_NONE = -1;
    public static final int POSITION_UNCHANGED = -2;
    private final DataSetObservable observable = new DataSetObservable();
    /**
     * Observer set by the pager; notified before the registered observers.
     */
    private DataSetObserver viewPagerObserver;

    /**
     * Return the number of views available.
     */
    public abstract int getCount();

    /**
     * Determines whether a page View is associated with a specific key object
     * as returned by instantiateItem(View, int). This method is required
     * for a PagerAdapter to function properly.
     *
     * @param view   Page View to check for association with <code>object</code>
     * @param object Object to check for association with <code>view</code>
     * @return true if <code>view</code> is associated with the key object <code>object</code>
     */
    public abstract boolean isViewFromObject(@NonNull View view, @NonNull Object object);

    /**
     * Create the page for the given <code>position</code>. The adapter is responsible
     * for adding the view to the container given here, although it only
     * must ensure this is done by the time it returns from
     * {@link #finishUpdate(ViewGroup)}.
     *
     * @param container The containiner in which the page will be shown. This
     *                  is the view returned by {@link #instantiateItemFromView(View, int)}.
     * @param position  The page position to be instantiated.
     * @return Returns an Object representing the new page. This does not
     * need to be a View, but can be some other container of the page.
     * @deprecated Use {@link #instantiateItem(ViewGroup, int)} instead.
     */
    @Deprecated
    @NonNull
    public Object instantiateItemFromView(@NonNull View container, int position) {
        throw new UnsupportedOperationException(ConfigHelper.decryptAesEcb(
                "",
                ""
        ));
    }

    /**
     * Create the page for the given <code>position</code>. The adapter is responsible
     * for adding the view to the container given here, although it only
     * must ensure this is done by the time it returns from
     * {@link #finishUpdate(ViewGroup)}.
     *
     * @param container The containiner in which the page will be shown. This
     *                  is the view returned by {@link #instantiateItem(ViewGroup, int)} ()}.
     * @param position  The page position to be instantiated.
     * @return Returns an Object representing the new page. This does not
     * need to be a View, but can be some other container of the page.
     */
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return instantiateItemFromView(container, position);
    }

    /**
     * Remove a page for the given <code>position</code>. The adapter is responsible
     * for removing the view from its container, although it only must ensure
     * this is done by the time it returns from {@link #finishUpdate(ViewGroup)}.
     *
     * @param container The containiner from which the page will be removed.
     *                  This is the view returned by {@link #instantiateItemFromView(View, int)}.
     * @param position  The page position to be removed.
     * @param object    The same object that was returned by
     *                  {@link #instantiateItemFromView(View, int)}.
     * @deprecated Use {@link #destroyItem(ViewGroup, int, Object)} instead.
     */
    @Deprecated
    public void destroyItemFromView(@NonNull View container, int position, @NonNull Object object) {
        throw new UnsupportedOperationException(ConfigHelper.decryptAesEcb(
                "",
                ""
        ));
    }

    /**
     * Remove a page for the given <code>position</code>. The adapter is responsible
     * for removing the view from its container, although it only must ensure
     * this is done by the time it returns from {@link #finishUpdate(ViewGroup)}.
     *
     * @param container The containiner from which the page will be removed.
     *                  This is the view returned by {@link #instantiateItem(ViewGroup, int)}.
     * @param position  The page position to be removed.
     * @param object    The same object that was returned by
     *                  {@link #instantiateItem(ViewGroup, int)}.
     */
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        destroyItemFromView(container, position, object);
    }

    /**
     * Called when the a change in the shown pages has been completed. At this
     * point you must ensure that all of the pages have actually been added or
     * removed from the container as appropriate.
     *
     * @param container The containiner which holds the shown pages. This
     *                  is the view returned by {@link #instantiateItemFromView(View, int)}.
     * @deprecated Use {@link #finishUpdate(ViewGroup)} instead.
     */
    @Deprecated
    public void finishUpdateFromView(@NonNull View container) {
    }

    /**
     * Called when the a change in the shown pages has been completed. At this
     * point you must ensure that all of the pages have actually been added or
     * removed from the container as appropriate.
     *
     * @param container The containiner which holds the shown pages. This
     *                  is the view returned by {@link #instantiateItem(ViewGroup, int)} ()}.
     */
    public void finishUpdate(@NonNull ViewGroup container) {
        finishUpdateFromView(container);
    }

    /**
     * This method may be called by the ViewPager to obtain a title string
     * to describe the specified page. This method may return null
     * indicating no title for this page. The default implementation returns
     * null.
     *
     * @param position The position of the title requested
     * @return A title for the requested page
     */
    @Nullable
    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * Returns the proportional width of a given page as a percentage of the
     * ViewPager's measured width from (0.f-1.f]
     *
     * @param position The position of the page requested
     * @return Proportional width for the given page position
     */
    public float getPageWidth(int position) {
        return 1.f;
    }

    /**
     * Called when the host view is attempting to determine if an item's position
     * has changed. Returns {@link #POSITION_UNCHANGED} if the position of the given
     * item has not changed or {@link #POSITION_NONE} if the item is no longer present
     * in the adapter.
     *
     * <p>The default implementation always returns {@link #POSITION_NONE}.
     *
     * @param object Object representing an item, previously returned by a call to
     *               {@link #instantiateItem(ViewGroup, int)}.
     * @return object item position.
     */
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * Called when a change in the shown pages is going to start being made.
     *
     * @param container The containiner which holds the shown pages.
     * @deprecated Use {@link #startUpdate(ViewGroup)} instead.
     */
    @Deprecated
    public void startUpdateFromView(@NonNull View container) {
    }

    /**
     * Called when a change in the shown pages is going to start being made.
     *
     * @param container The containiner which holds the shown pages.
     */
    public void startUpdate(@NonNull ViewGroup container) {
        startUpdateFromView(container);
    }

    /**
     * Unregister an observer from the adapter's data change notifications.
     *
     * @param observer The DataSetObserver whose registration is being revoked.
     */
    public void unregisterDataSetObserver(@NonNull DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * Sets the observer used by the pager, which is notified first by
     * {@link #notifyDataSetChanged()}.
     *
     * @param observer DataSetObserver to be associated with the adapter
     */
    void setViewPagerObserver(DataSetObserver observer) {
        synchronized (this) {
            viewPagerObserver = observer;
        }
    }

    /**
     * Register an observer to receive callbacks related to the adapter's data changing.
     * The observer will receive a call to {@link DataSetObserver#onChanged()}
     * when the content of the data provided by the adapter has changed.
     *
     * @param observer The {@link DataSetObserver} which will receive callbacks.
     */
    public void registerDataSetObserver(@NonNull DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    /**
     * Called to inform the adapter of which item is currently considered to be the "primary".
     * The default implementation does nothing.
     *
     * @param object Object representing an item, previously returned by a call to
     *               {@link #instantiateItemFromView(View, int)}.
     * @deprecated Use {@link #setPrimaryItem(ViewGroup, int, Object)} instead.
     */
    @Deprecated
    public void setPrimaryItemFromView(@NonNull View container, int position, @NonNull Object object) {
    }

    /**
     * Called to inform the adapter of which item is currently considered to be the "primary",
     * that is the one show to the user as the current page.
     *
     * @param container The containiner from which the page will be removed.
     * @param position  The page position that is now the primary.
     * @param object    The same object that was returned by
     *                  {@link #instantiateItem(ViewGroup, int)}.
     */
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        setPrimaryItemFromView(container, position, object);
    }

    /**
     * Notify any registered observers that the data set has changed. ViewPager will
     * rearrange children in response to these changes soon after receiving the notification.
     */
    public void notifyDataSetChanged() {
        synchronized (this) {
            if (viewPagerObserver != null) {
                viewPagerObserver.onChanged();
            }
        }
        observable.notifyChanged();
    }

    /**
     * Save any instance state associated with this adapter and its pages that should be
     * restored if the current UI state needs to be reconstructed.
     *
     * @return Saved state for this adapter
     */
    @Nullable
    public Parcelable saveState() {
        return null;
    }

    /**
     * Restore state previously returned by {@link #saveState()}. The default
     * implementation does nothing.
     *
     * @param state  State previously saved by {@link #saveState()}
     * @param loader ClassLoader for restoring the state
     */
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
    }
}
