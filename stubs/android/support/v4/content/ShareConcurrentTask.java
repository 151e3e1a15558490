// Stands in for the vendor support library's android.support.v4.content.ShareConcurrentTask (the share library's AsyncTask variant); not served by any registry.
package android.support.v4.content;

import android.os.AsyncTask;

public abstract class ShareConcurrentTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
