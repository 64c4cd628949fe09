/*
 * Base class for screen listeners; both methods do nothing by default.
 */
package io.ralvotro.core.notify;

import android.content.Context;
import android.content.Intent;

abstract public class ScreenNotifier {
    public void screenOn( Context context, Intent intent ){};
    public void screenOff( Context context, Intent intent ){};
}
