/*
 * Checked exception with no message of its own, since only the default constructor exists.
 */
package com.galsalor.kaboore.sdk;

    public class NotImplementedException extends Exception {

        private static final long serialVersionUID = 1L;

    }
