/*
 * Adds nothing to OFActivity; it only gives it a name in this package.
 */
package com.galsalor.kaboore.sdk;

import cc.midevia.OFActivity;

public class PlayerBaseActivity extends OFActivity {
}
