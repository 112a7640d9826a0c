// Stand-in for the DataBindingComponent interface the data-binding compiler generates (not served); this app's adapters are all static, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
