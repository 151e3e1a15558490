// Stands in for the vendor support library's android.support.v4.content.ConcurrentTask (an AsyncTask with its executors); not served by any registry.
package android.support.v4.content;

import android.os.AsyncTask;

public abstract class ConcurrentTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
