// Replacement for androidx's DefaultItemAnimator: the RecyclerView of stubs/ animates nothing.
package androidx.recyclerview.widget;

/**
 * The class is empty here; the androidx class animates item changes.
 */
public class DefaultItemAnimator {
}
