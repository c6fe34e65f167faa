package androidx.databinding;

/**
 * What Android's data-binding compiler generates in each app that uses data binding: the component
 * that hands binding adapters their instances. The app has no instance binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
