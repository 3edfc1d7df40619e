// Stand-in for the data binding runtime (androidx.databinding) ViewDataBinding: the base of every
// binding class. It maps the layout's views, observes the LiveData a binding registers and runs the
// binding's executeBindings() when they change.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * A binding class for layout NAME (the layout's root view carries android:tag="layout/NAME_0") is
 * written by hand in this pattern and registered with one line in com.brivalio.v.show.DataBinderMapperImpl
 * ({@code put(R.layout.NAME, NameBinding::new);}):
 * <pre>
 * public class DialogExampleBinding extends ViewDataBinding {
 *     public final TextView tvTitle;                     // views found by id
 *     private ExampleViewModel mViewModel;               // a variable: setter (and getter for Kotlin)
 *
 *     public DialogExampleBinding(DataBindingComponent component, View root) {
 *         super(component, root, 1);                     // 1 = how many LiveData slots it registers
 *         tvTitle = root.findViewById(R.id.tvTitle);
 *         setRootTag(root);
 *     }
 *     public void setViewModel(ExampleViewModel viewModel) { mViewModel = viewModel; requestRebind(); }
 *     public ExampleViewModel getViewModel() { return mViewModel; }
 *
 *     protected void executeBindings() {               // runs on requestRebind() and on each change
 *         LiveData&lt;String&gt; title = mViewModel == null ? null : mViewModel.getTitle();
 *         updateLiveDataRegistration(0, title);          // slot 0 observes title
 *         TextViewBindingAdapter.setText(tvTitle, title == null ? null : title.getValue());
 *     }
 * }
 * </pre>
 * Set binding.setLifecycleOwner(owner) so that the registered LiveData are observed. Rebinds run at
 * once on the calling (main) thread; a rebind asked for during a rebind runs right after it.
 */
public abstract class ViewDataBinding implements Observable {
    private final View mRoot;
    private final LiveData<?>[] mLiveData;
    private final Observer<?>[] mObservers;
    private LifecycleOwner mLifecycleOwner;
    private boolean mExecuting, mRebindAgain, mInLiveDataRegisterObserver;
    private final CallbackRegistry<OnPropertyChangedCallback, Observable, Void> mCallbacks =
            new CallbackRegistry<>(new CallbackRegistry.NotifierCallback<OnPropertyChangedCallback, Observable, Void>() {
                @Override
                public void onNotifyCallback(OnPropertyChangedCallback callback, Observable sender, int fieldId, Void arg) {
                    callback.onPropertyChanged(sender, fieldId);
                }
            });

    /** Views that the first commit's Impl classes take from included layouts; the app includes none. */
    public static class IncludedLayouts {
    }

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mLiveData = new LiveData<?>[localFieldCount];
        mObservers = new Observer<?>[localFieldCount];
    }

    @NonNull
    public View getRoot() {
        return mRoot;
    }

    protected abstract void executeBindings();

    /** True while a change is not yet shown; bindings that keep dirty flags answer from them. */
    public boolean hasPendingBindings() {
        return true;
    }

    public void invalidateAll() {
        requestRebind();
    }

    /** Sets the variable with the BR id variableId; false if this binding has no such variable. */
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    /** A registered LiveData (slot localFieldId) changed; true if the binding must rebind. */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }

    protected void requestRebind() {
        executePendingBindings();
    }

    public void executePendingBindings() {
        if (mExecuting) {
            mRebindAgain = true;
            return;
        }
        mExecuting = true;
        try {
            do {
                mRebindAgain = false;
                if (hasPendingBindings()) executeBindings();
            } while (mRebindAgain);
        } finally {
            mExecuting = false;
        }
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /** The owner whose lifecycle the registered LiveData are observed with (none observed without one). */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) return;
        mLifecycleOwner = lifecycleOwner;
        for (int i = 0; i < mLiveData.length; i++) {
            LiveData<?> liveData = mLiveData[i];
            if (liveData == null) continue;
            unregister(i);
            register(i, liveData, false);
        }
    }

    /** Slot localFieldId now observes liveData (null: nothing); true if that changed the slot. */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        if (mLiveData[localFieldId] == liveData) return false;
        unregister(localFieldId);
        if (liveData != null) register(localFieldId, liveData, true);
        return true;
    }

    @SuppressWarnings("unchecked")
    private void register(int localFieldId, LiveData<?> liveData, boolean quiet) {
        mLiveData[localFieldId] = liveData;
        if (mLifecycleOwner == null) return;
        Observer<Object> observer = value -> {
            // a pass that registers a LiveData reads its value itself: no rebind for that delivery
            if (!mInLiveDataRegisterObserver && onFieldChange(localFieldId, liveData, 0 /* BR._all */)) {
                requestRebind();
            }
        };
        mObservers[localFieldId] = observer;
        mInLiveDataRegisterObserver = quiet;
        try {
            ((LiveData<Object>) liveData).observe(mLifecycleOwner, observer);
        } finally {
            mInLiveDataRegisterObserver = false;
        }
    }

    @SuppressWarnings("unchecked")
    private void unregister(int localFieldId) {
        LiveData<?> liveData = mLiveData[localFieldId];
        Observer<?> observer = mObservers[localFieldId];
        if (liveData != null && observer != null) ((LiveData<Object>) liveData).removeObserver((Observer<Object>) observer);
        mLiveData[localFieldId] = null;
        mObservers[localFieldId] = null;
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        mCallbacks.remove(callback);
    }

    public void notifyPropertyChanged(int fieldId) {
        mCallbacks.notifyCallbacks(this, fieldId, null);
    }

    /** Marks root as this binding's root, so that DataBindingUtil.bind(root) finds this binding again. */
    protected void setRootTag(View root) {
        root.setTag(R.id.dataBinding, this);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T getBinding(View root) {
        return (T) root.getTag(R.id.dataBinding);
    }

    public static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    protected static <T extends ViewDataBinding> T inflateInternal(@NonNull LayoutInflater inflater, int layoutId,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /**
     * The views of a layout into numBindings slots: the root by its tag layout/NAME_0 (slot 0), views
     * tagged binding_N (slot N), other views by id through viewsWithIds.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            @Nullable IncludedLayouts includes, @Nullable SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, true, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapBindings(View view, boolean isRoot, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        String text = tag instanceof String ? (String) tag : "";
        int index = -1;
        if (isRoot && text.startsWith("layout/")) {
            index = Integer.parseInt(text.substring(text.lastIndexOf('_') + 1));
        } else if (text.startsWith("binding_")) {
            index = Integer.parseInt(text.substring("binding_".length()));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) bindings[index] = view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) mapBindings(group.getChildAt(i), false, bindings, viewsWithIds);
        }
    }
}
