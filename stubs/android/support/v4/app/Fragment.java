// Stand-in for the support library's Fragment (android.support.v4.app), with the obfuscated member
// names its callers use, over the framework's android.app.Fragment.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

public class Fragment extends android.app.Fragment {

    /** Hides the framework's Fragment.InstantiationException, so that subclasses mean java.lang's. */
    private static final class InstantiationException {
    }

    /** Its context. */
    public final Context k() {
        return getActivity();
    }

    /** Its activity. */
    public final FragmentActivity l() {
        return (FragmentActivity) getActivity();
    }

    public final void a(Intent intent) {
        startActivity(intent);
    }

    /** Starts for a result that arrives with request code 1. */
    public final void b(Intent intent) {
        startActivityForResult(intent, 1);
    }

    public final void t() {
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    public boolean a(MenuItem item) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        z();
    }

    public void z() {
    }

    @Override
    public void onResume() {
        super.onResume();
        A();
    }

    public void A() {
    }

    @Override
    public void onPause() {
        super.onPause();
        B();
    }

    public void B() {
    }
}
