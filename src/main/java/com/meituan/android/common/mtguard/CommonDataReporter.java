/*
 * A reporter that sends string payloads through BaseReporter as plain text, together with a
 * Builder that gathers a Context and response parsers through the base builder before making the
 * reporter. Builder.build runs the base build step and then calls the two-argument constructor
 * with a null marker, which chains to the one-argument constructor and from there to the
 * BaseReporter constructor. Every method and constructor first asks PatchProxy.isSupport whether a
 * replacement is registered in changeQuickRedirect; if so, it hands the call to
 * PatchProxy.accessDispatch and skips its own body.
 */
package com.meituan.android.common.mtguard;

import android.content.Context;

import com.meituan.android.common.utils.mtguard.network.BaseReporter;
import com.meituan.android.common.utils.mtguard.network.IResponseParser;
import com.meituan.android.common.utils.mtguard.network.MTGContentType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonDataReporter extends BaseReporter {
    /**
     * Each PatchProxy check in this class reads this static field; the Builder keeps a separate
     * field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builder.build passes null as the marker. The marker takes no part in setup; it only appears
     * in the dispatch check, and the actual setup happens in the chained one-argument constructor.
     */
    public CommonDataReporter(Builder builder, CommonDataReporterMarker commonDataReporterMarker) {
        this(builder);
        if (PatchProxy.isSupport(new Object[]{builder, commonDataReporterMarker}, this, changeQuickRedirect, false, "1368b4f2f254b91f73ab666fc68c07d9", 4611686018427387904L, new Class[]{Builder.class, CommonDataReporterMarker.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder, commonDataReporterMarker}, this, changeQuickRedirect, false, "1368b4f2f254b91f73ab666fc68c07d9", new Class[]{Builder.class, CommonDataReporterMarker.class}, Void.TYPE);
        }
    }

    public CommonDataReporter(Builder builder) {
        super(builder);
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "9a981a6c52bf45ea2446d20f459fbe55", 4611686018427387904L, new Class[]{Builder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "9a981a6c52bf45ea2446d20f459fbe55", new Class[]{Builder.class}, Void.TYPE);
        }
    }

    @Override // com.meituan.android.common.utils.mtguard.network.BaseReporter
    public boolean report(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "a9d188b61cd5edddffbd948af3275ef7", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "a9d188b61cd5edddffbd948af3275ef7", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (str != null) {
            return super.report(str, MTGContentType.plain_text);
        } else {
            return false;
        }
    }

    /**
     * Each override narrows the return type to this Builder, so a chain such as new
     * Builder().addContext(c).build() produces a CommonDataReporter rather than a plain
     * BaseReporter.
     */
    public static final class Builder extends BaseReporter.Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "367eb8dedecca186fc36f36c4e8e5965", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "367eb8dedecca186fc36f36c4e8e5965", new Class[0], Void.TYPE);
            }
        }

        @Override // com.meituan.android.common.utils.mtguard.network.BaseReporter.Builder
        public final Builder addResponseParser(IResponseParser iResponseParser) {
            if (PatchProxy.isSupport(new Object[]{iResponseParser}, this, changeQuickRedirect, false, "bd1475d404a413e39a35fc594de1b277", 4611686018427387904L, new Class[]{IResponseParser.class}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{iResponseParser}, this, changeQuickRedirect, false, "bd1475d404a413e39a35fc594de1b277", new Class[]{IResponseParser.class}, Builder.class);
            }
            // The base method stores the parser, and returning this keeps chained calls typed as
            // this Builder.
            super.addResponseParser(iResponseParser);
            return this;
        }

        @Override // com.meituan.android.common.utils.mtguard.network.BaseReporter.Builder
        public final Builder addContext(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "446e33be4b5c059054ac23f631c884ae", 4611686018427387904L, new Class[]{Context.class}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "446e33be4b5c059054ac23f631c884ae", new Class[]{Context.class}, Builder.class);
            }
            super.addContext(context);
            return this;
        }

        @Override // com.meituan.android.common.utils.mtguard.network.BaseReporter.Builder
        public final CommonDataReporter build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c3c8e2d033517c594d9801812339a83", 4611686018427387904L, new Class[0], CommonDataReporter.class)) {
                return (CommonDataReporter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c3c8e2d033517c594d9801812339a83", new Class[0], CommonDataReporter.class);
            }
            // The base build result is discarded and only its side effects are kept. The reporter
            // that is returned is built fresh from this builder's state.
            super.build();
            return new CommonDataReporter(this, null);
        }
    }
}
