// Replacement for androidx's DefaultItemAnimator, under the short name the app was built against:
// the RecyclerView of stubs/ animates nothing.
package androidx.recyclerview.widget;

public class c_2 {
}
