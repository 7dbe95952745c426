/*
 * Stand-in for openFrameworks' Android activity base class, which is not in this project: a plain
 * Activity that the SDK's PlayerBaseActivity extends.
 */
package cc.midevia;

import android.app.Activity;

public class OFActivity extends Activity {
}
