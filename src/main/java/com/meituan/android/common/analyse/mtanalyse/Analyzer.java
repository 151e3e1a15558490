/*
 * Stores analytics events through EventDao and uploads them as HTTP POST form bodies, which are
 * gzip-compressed when longer than 10240 bytes. ReportTask builds the common parameters by letting
 * each registered collector fill one map and serializes them with AnalyseConfig. It counts a post
 * as sent only when the reply's JSON status is 200. EventReportTask adds stored events to those
 * parameters and InfoReportTask adds extra key/value pairs. EventReportTask drains the store 100
 * events at a time, keeps the ids of uploaded events it could not remove in sentEventIds for the
 * next pass, and clears the shared reporting flag when it finishes.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.Context;
import android.support.v4.content.AnalyseModernAsyncTask;

import com.meituan.android.common.analyse.mtanalyse.base.AnalyseConfig;
import com.meituan.android.common.analyse.mtanalyse.base.Collector;
import com.meituan.android.common.analyse.mtanalyse.bean.EventWrapper;
import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Analyzer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private EventDao database;
    /**
     * Each collector adds its entries to the parameter map of every report, in list order.
     */
    private List<Collector> collectors;
    private List<Object> processors;
    private AnalyseConfig config;
    private HttpClient httpClient;
    /**
     * Shared with EventReportTask, which sets it back to false after each run.
     */
    private AtomicBoolean reporting;
    /**
     * Selects which of the two collect endpoints postReport posts to.
     */
    private boolean testMode;
    private Set<Object> reportedKeys;
    private Set<Object> uploadedKeys;
    /**
     * Ids of events that were uploaded but could not be removed from the store, kept without
     * duplicates in the order added; if deleting them fails again, the last one marks where the
     * next query resumes.
     */
    private List<Long> sentEventIds;

    public interface AnalyzerFactory {
        Analyzer create(Context context);
    }

    /**
     * Reads the store and the id list through analyzer2, while postReport uses the analyzer field
     * inherited from ReportTask.
     */
    private class EventReportTask extends ReportTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<Event> events;
        public Analyzer analyzer2;

        @Override
        public void onPostExecute(Object o) {
            Boolean bool = (Boolean) o;
            if (PatchProxy.isSupport(new Object[]{bool}, this, changeQuickRedirect, false, "812cc1a4001278a9332c8a78fdec52f4", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bool}, this, changeQuickRedirect, false, "812cc1a4001278a9332c8a78fdec52f4", new Class[]{Boolean.class}, Void.TYPE);
                return;
            }
            super.onPostExecute(bool);
            // Cleared whatever the upload result, after the parent's post-execute handling.
            getReporting(this.analyzer2).set(false);
        }

        @Override
        public final Boolean runInBackground(Void... voidArr) {
            if (PatchProxy.isSupport(new Object[]{voidArr}, this, changeQuickRedirect, false, "483212fa11c3def19923fe4e1e03a17b", 4611686018427387904L, new Class[]{Void[].class}, Boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{voidArr}, this, changeQuickRedirect, false, "483212fa11c3def19923fe4e1e03a17b", new Class[]{Void[].class}, Boolean.class);
            }
            while (true) {
                String selection;
                String[] selectionArgs;
                // Before querying, this retries removing the events that an earlier pass uploaded
                // but could not remove.
                if (getSentEventIds(this.analyzer2) != null && getSentEventIds(this.analyzer2).size() > 0) {
                    if (!getDatabase(this.analyzer2).deleteEvents(getSentEventIds(this.analyzer2))) {
                        // sent events could not be deleted, so continue after the last of them
                        selection = "_id > ?";
                        // Without this filter, the same events would be uploaded again.
                        selectionArgs = new String[]{String.valueOf(getSentEventIds(this.analyzer2).get(getSentEventIds(this.analyzer2).size() - 1))};
                    } else {
                        // Once they are deleted, their ids are dropped, so the query starts from
                        // the beginning of the store.
                        getSentEventIds(this.analyzer2).clear();
                        selectionArgs = null;
                        selection = null;
                    }
                } else {
                    selectionArgs = null;
                    selection = null;
                }
                // Each batch holds at most 100 events. For example, 250 stored events with every
                // upload and removal succeeding go out as 100, 100 and 50, and the loop ends when
                // count() reaches 0.
                List<Event> queryEvents = getDatabase(this.analyzer2).queryEvents(selection, selectionArgs, 100);
                if (queryEvents != null && queryEvents.size() != 0) {
                    this.events = queryEvents;
                    // A failed post ends the run with the batch still stored, so a later run picks
                    // it up.
                    if (postReport()) {
                        if (!getDatabase(this.analyzer2).removeEvents(queryEvents)) {
                            // Removal failed, so the ids are remembered and are deleted, or
                            // skipped by the _id filter, on the next pass instead of being sent
                            // twice.
                            for (int i = 0; i < queryEvents.size(); i++) {
                                Long id = queryEvents.get(i).getId();
                                if (!getSentEventIds(this.analyzer2).contains(id)) {
                                    getSentEventIds(this.analyzer2).add(id);
                                }
                            }
                        } else if (getDatabase(this.analyzer2).count() > 0) {
                            // The loop repeats only when removal worked and events remain.
                            continue;
                        }
                    }
                }
                // The run returns true in every case; failures show only in what stays in the
                // store.
                return Boolean.valueOf(true);
            }
        }

        @Override
        public final Map<String, Object> buildParams() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c94f6facdde7100fa35de5110e8f455a", 4611686018427387904L, new Class[0], Map.class)) {
                return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c94f6facdde7100fa35de5110e8f455a", new Class[0], Map.class);
            }
            // Starts from the collector map and adds the batch under evs; with no batch, evs is an
            // empty list.
            Map buildParams = super.buildParams();
            List arrayList = new ArrayList();
            if (this.events != null) {
                for (Event event : this.events) {
                    arrayList.add(new EventWrapper(event));
                }
            }
            buildParams.put("evs", arrayList);
            return buildParams;
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            return runInBackground((Void[]) objArr);
        }
    }

    static final class GzipEntity extends HttpEntityWrapper {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Stays null when the body is 10240 bytes or less, or of unknown (negative) length; every
         * override then falls back to the wrapped entity.
         */
        private byte[] compressed;

        public GzipEntity(HttpEntity httpEntity) throws IOException {
            super(httpEntity);
            if (PatchProxy.isSupport(new Object[]{httpEntity}, this, changeQuickRedirect, false, "d455ae24bfcfc6bf297948a06424c82f", 4611686018427387904L, new Class[]{HttpEntity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{httpEntity}, this, changeQuickRedirect, false, "d455ae24bfcfc6bf297948a06424c82f", new Class[]{HttpEntity.class}, Void.TYPE);
            } else if (this.wrappedEntity.getContentLength() > 10240) {
                // only bodies larger than 10 KB are compressed
                InputStream content = this.wrappedEntity.getContent();
                // The whole body is compressed into memory once, so each getContent call can
                // return a fresh stream over the same bytes. For example, a 20,000-byte form is
                // sent gzip-encoded with its compressed size as the length.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                byte[] bArr = new byte[4096];
                while (true) {
                    int read = content.read(bArr);
                    if (-1 == read) {
                        break;
                    }
                    gZIPOutputStream.write(bArr, 0, read);
                }
                // Closing writes the gzip trailer; reading the bytes before this would give an
                // incomplete stream.
                gZIPOutputStream.close();
                this.compressed = byteArrayOutputStream.toByteArray();
            }
        }

        @Override
        public final Header getContentEncoding() {
            // Advertises gzip only when compression actually happened.
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bfbddaa092ac4e25d74088288746ea7a", 4611686018427387904L, new Class[0], Header.class) ? (Header) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bfbddaa092ac4e25d74088288746ea7a", new Class[0], Header.class) : this.compressed == null ? super.getContentEncoding() : new BasicHeader("Content-Encoding", "gzip");
        }

        @Override
        public final InputStream getContent() throws IOException, IllegalStateException {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a642d0586cd197a54dd6e311f35da1c3", 4611686018427387904L, new Class[0], InputStream.class) ? (InputStream) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a642d0586cd197a54dd6e311f35da1c3", new Class[0], InputStream.class) : this.compressed == null ? super.getContent() : new ByteArrayInputStream(this.compressed);
        }

        @Override
        public final long getContentLength() {
            // Has to match the bytes that writeTo sends, hence the compressed length.
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b5412ab94ddb7e0a673b3a9ae48d82f", 4611686018427387904L, new Class[0], Long.TYPE) ? ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b5412ab94ddb7e0a673b3a9ae48d82f", new Class[0], Long.TYPE)).longValue() : this.compressed == null ? super.getContentLength() : (long) this.compressed.length;
        }

        @Override
        public final void writeTo(OutputStream outputStream) throws IOException {
            if (PatchProxy.isSupport(new Object[]{outputStream}, this, changeQuickRedirect, false, "0b0c3c03186c406d00f700206878d0b7", 4611686018427387904L, new Class[]{OutputStream.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{outputStream}, this, changeQuickRedirect, false, "0b0c3c03186c406d00f700206878d0b7", new Class[]{OutputStream.class}, Void.TYPE);
            } else if (this.compressed == null) {
                super.writeTo(outputStream);
            } else if (outputStream == null) {
                throw new IllegalArgumentException("Output stream may not be null");
            } else {
                outputStream.write(this.compressed);
                outputStream.flush();
            }
        }
    }

    private class InfoReportTask extends ReportTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Merged last, so its entries replace any collector values with the same key.
         */
        private Map<String, Object> extraInfo;

        @Override
        public final Map<String, Object> buildParams() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa1bc37dd226b7206d6c59345411e591", 4611686018427387904L, new Class[0], Map.class)) {
                return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa1bc37dd226b7206d6c59345411e591", new Class[0], Map.class);
            }
            Map buildParams = super.buildParams();
            if (this.extraInfo != null) {
                buildParams.putAll(this.extraInfo);
            }
            return buildParams;
        }
    }

    /**
     * Base upload task: a run posts once and returns whether the server accepted the post.
     * Subclasses change what is sent through buildParams and, for events, how the run loops.
     */
    private class ReportTask extends AnalyseModernAsyncTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Analyzer analyzer;
        /**
         * Sent as the form field type alongside the serialized content.
         */
        private String type;

        @Override
        public Object doInBackground(Object[] objArr) {
            return runInBackground((Void[]) objArr);
        }

        public Boolean runInBackground(Void... voidArr) {
            if (PatchProxy.isSupport(new Object[]{voidArr}, this, changeQuickRedirect, false, "8133513a432a9e57016f2a131bd23a09", 4611686018427387904L, new Class[]{Void[].class}, Boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{voidArr}, this, changeQuickRedirect, false, "8133513a432a9e57016f2a131bd23a09", new Class[]{Void[].class}, Boolean.class);
            }
            return Boolean.valueOf(postReport());
        }

        public final boolean postReport() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1dd1be9da0b7f657b13f4b26998f258c", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1dd1be9da0b7f657b13f4b26998f258c", new Class[0], Boolean.TYPE)).booleanValue();
            }
            boolean z = false;
            // testMode picks the endpoint for every post from this task.
            HttpPost httpPost = new HttpPost(Analyzer.isTestMode(this.analyzer) ? "http://203.0.113.10/data/collect.json" : "http://collect.example/data/collect.json");
            List arrayList = new ArrayList();
            arrayList.add(new BasicNameValuePair("type", this.type));
            // buildParams resolves to the subclass override, so the serialized content also
            // carries the events or the extra info.
            arrayList.add(new BasicNameValuePair("content", Analyzer.getConfig(this.analyzer).serialize(buildParams())));
            HttpEntity httpEntity = null;
            try {
                HttpEntity urlEncodedFormEntity = new UrlEncodedFormEntity(arrayList, "UTF-8");
                // GzipEntity decides from the form body's length whether to compress.
                httpPost.setEntity(new GzipEntity(urlEncodedFormEntity));
                HttpResponse execute = Analyzer.getHttpClient(this.analyzer).execute(httpPost);
                if (execute != null) {
                    httpEntity = execute.getEntity();
                    // Success needs the JSON body's status field to be 200. optInt gives 0 when
                    // the field is missing, so such a reply counts as failure. Any exception in
                    // sending or parsing leaves z false.
                    if (new JSONObject(EntityUtils.toString(httpEntity)).optInt("status") == 200) {
                        z = true;
                    }
                }
            } catch (Exception e) {
                // the report counts as not sent
            } catch (Throwable th) {
                // the report counts as not sent
            }
            if (httpEntity != null) {
                try {
                    // Frees resources held by the response even when parsing failed; an error
                    // while doing so is ignored.
                    httpEntity.consumeContent();
                } catch (IOException e2) {
                }
            }
            return z;
        }

        public Map<String, Object> buildParams() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9d6dee88040c0c5137ad242586297cb5", 4611686018427387904L, new Class[0], Map.class)) {
                return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9d6dee88040c0c5137ad242586297cb5", new Class[0], Map.class);
            }
            Map<String, Object> hashMap = new HashMap<>();
            // Collectors write into one map in list order, so a later collector overwrites an
            // earlier collector's key.
            for (Collector collector : (List<Collector>) Analyzer.getCollectors(this.analyzer)) {
                collector.collect(hashMap);
            }
            return hashMap;
        }
    }

    /**
     * These static accessors let the inner task classes read the analyzer's private fields through
     * an Analyzer reference.
     */
    public static boolean isTestMode(Analyzer analyzer) {
        return analyzer.testMode;
    }

    public static AnalyseConfig getConfig(Analyzer analyzer) {
        return analyzer.config;
    }

    public static HttpClient getHttpClient(Analyzer analyzer) {
        return analyzer.httpClient;
    }

    public static List getCollectors(Analyzer analyzer) {
        return analyzer.collectors;
    }

    public static List getSentEventIds(Analyzer analyzer) {
        return analyzer.sentEventIds;
    }

    public static EventDao getDatabase(Analyzer analyzer) {
        return analyzer.database;
    }

    public static AtomicBoolean getReporting(Analyzer analyzer) {
        return analyzer.reporting;
    }

    public Analyzer(Context context, AnalyseConfig analyseConfig, HttpClient httpClient) {
        if (PatchProxy.isSupport(new Object[]{context, analyseConfig, httpClient}, this, changeQuickRedirect, false, "c1b2faec90f700a63075015d9b2076c4", 4611686018427387904L, new Class[]{Context.class, AnalyseConfig.class, HttpClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, analyseConfig, httpClient}, this, changeQuickRedirect, false, "c1b2faec90f700a63075015d9b2076c4", new Class[]{Context.class, AnalyseConfig.class, HttpClient.class}, Void.TYPE);
            return;
        }
        // Events are read and removed through this DAO for the life of the analyzer.
        this.database = new EventDao(AnalyseDatabase.getInstance(context, "meituan_analyse.db"));
        this.collectors = new ArrayList();
        this.processors = new ArrayList();
        this.reportedKeys = new HashSet();
        this.uploadedKeys = new HashSet();
        this.config = analyseConfig;
        this.httpClient = httpClient;
        this.reporting = new AtomicBoolean(false);
        this.sentEventIds = new ArrayList();
        // Each of the two later PatchProxy checks guards one setup step. A patch here replaces
        // adding the two collectors, and a patch at the next check returns before any processor is
        // added.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "939678f2ecf6de8a34f4b9c930ee51ad", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "939678f2ecf6de8a34f4b9c930ee51ad", new Class[]{Context.class}, Void.TYPE);
        } else {
            // These two collectors run in buildParams for every report.
            this.collectors.add(new ContextCollector(context));
            this.collectors.add(new AppCollector(context));
        }
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d9f6f1def821c41f77a5e5b3b6eee657", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d9f6f1def821c41f77a5e5b3b6eee657", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.processors.add(new DeviceCollector());
        // The processor gets the same DAO that the upload task drains.
        this.processors.add(new EventProcessor(this.database));
        this.processors.add(new SessionCollector());
    }
}
