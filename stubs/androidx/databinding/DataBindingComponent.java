// Stand-in for the interface that the data-binding compiler generates into each app that uses data
// binding (the runtime library does not ship it). It lists a getter per class of instance binding
// adapters; this app's adapters are static, so it has none.
package androidx.databinding;

public interface DataBindingComponent {
}
