// Stand-in for the data binding runtime (androidx.databinding) DataBinderMapper: layout -> binding class.
package androidx.databinding;

import android.util.SparseArray;
import android.view.View;

/** Maps a layout resource to the constructor of its binding; the app's one mapper registers them. */
public abstract class DataBinderMapper {
    public interface Factory {
        ViewDataBinding create(DataBindingComponent bindingComponent, View root);
    }

    private final SparseArray<Factory> factories = new SparseArray<>();

    protected void put(int layoutId, Factory factory) {
        factories.put(layoutId, factory);
    }

    /** The binding of root, a view inflated from layoutId; null when no binding is registered for it. */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View root, int layoutId) {
        Factory factory = factories.get(layoutId);
        return factory == null ? null : factory.create(bindingComponent, root);
    }
}
