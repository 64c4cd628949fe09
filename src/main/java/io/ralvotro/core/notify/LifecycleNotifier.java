/*
 * Base class for lifecycle listeners; every method is an empty default, so a subclass overrides
 * only the events it needs before it is added to LifecycleReceiver.
 */
package io.ralvotro.core.notify;

import android.app.Activity;
import android.os.Bundle;

abstract public class LifecycleNotifier {
    public void created( Activity activity, Bundle savedInstanceState ){};
    public void started( Activity activity ){};
    public void resumed( Activity activity ){};
    public void paused( Activity activity ){};
    public void stopped( Activity activity ){};
    public void destroyed( Activity activity ){};

    public void saveInstanceState( Activity activity, Bundle outState ){};
}
