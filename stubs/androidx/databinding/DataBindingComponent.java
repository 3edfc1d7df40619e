// Stand-in for the data binding runtime (androidx.databinding) DataBindingComponent: the component a
// binding is built with. The app declares no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
