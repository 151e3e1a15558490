// Stands in for the MRN support library's android.support.v4.content.MRNModernAsyncTask (an AsyncTask run on the caller's executor); not served by any registry.
package android.support.v4.content;

import android.os.AsyncTask;

public abstract class MRNModernAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
