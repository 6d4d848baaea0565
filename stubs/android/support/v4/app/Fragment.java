/*
 * Stand-in for the support library's Fragment, which AndPermission's and ARouter's signatures name
 * (no Jetifier under Maven); it is the androidx Fragment under the old name.
 */
package android.support.v4.app;

public class Fragment extends androidx.fragment.app.Fragment {
}
