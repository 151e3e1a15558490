/*
 * Shows a guide screen asking the user to bind a card for barcode payment, filled from a
 * BarcodePageInfo passed in the fragment arguments. newInstance stores that info under the
 * "BarcodePageInfo" key, and onActivityCreated reads it back, fills the texts and images, and
 * wires the bind button and help link. Clicking bind sends a bindCardStart request with this
 * fragment as its PayRequestCallback, so onStartLoading and onStopLoading drive the button's
 * spinner. onSuccess opens the returned URL, and onError is forwarded to the host activity. Each
 * method first asks PatchProxy whether an installed patch should run in its place.
 */
package com.meituan.android.barcodecashier.barcode;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.barcodecashier.R;
import com.meituan.android.barcodecashier.barcode.entity.BarcodePageInfo;
import com.meituan.android.barcodecashier.retrofit.BarcodeRequestService;
import com.meituan.android.pay.model.bean.GenUrlResponse;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paybase.widgets.ProgressButton;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paycommon.lib.utils.ButtonStyleUtils;
import com.meituan.android.paycommon.lib.utils.ImageUtils;
import com.meituan.android.paycommon.lib.utils.report.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BarCodeBindCardFragment extends PayBaseFragment implements PayRequestCallback {

    // Robust patch redirect
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Assigned only in onActivityCreated, when page info and the view both exist; the loading
     * callbacks depend on it.
     */
    private ProgressButton bindButton;


    public BarCodeBindCardFragment() {
        // The Robust pattern used throughout: isSupport checks whether a patch is installed for
        // this method's identifier, and if so accessDispatch runs the patch and the original body
        // is skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ac79bb6f06f3d159b60507ea88bc33bf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ac79bb6f06f3d159b60507ea88bc33bf", new Class[0], Void.TYPE);
        }
    }

    public static BarCodeBindCardFragment newInstance(BarcodePageInfo pageInfo) {
        if (PatchProxy.isSupport(new Object[]{pageInfo}, null, patchRedirect, true, "440c7e72f070836aeba6f158a4e08e2f", 4611686018427387904L, new Class[]{BarcodePageInfo.class}, BarCodeBindCardFragment.class)) {
            // A patched factory returns the patch's fragment instead of building one here.
            return (BarCodeBindCardFragment) PatchProxy.accessDispatch(new Object[]{pageInfo}, null, patchRedirect, true, "440c7e72f070836aeba6f158a4e08e2f", new Class[]{BarcodePageInfo.class}, BarCodeBindCardFragment.class);
        }
        BarCodeBindCardFragment fragment = new BarCodeBindCardFragment();
        Bundle args = new Bundle();
        // Stored under the same key that onActivityCreated reads back, so the fragment should be
        // created through this method for its arguments to be present.
        args.putSerializable("BarcodePageInfo", pageInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "d0c06bab25decf8b12f9051640a8c4e0", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "d0c06bab25decf8b12f9051640a8c4e0", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unless patched, inflates the layout without attaching it to the container, since the
        // fragment manager attaches the returned view itself.
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "0366a9d4be46891bb8b092fd00f60a45", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "0366a9d4be46891bb8b092fd00f60a45", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.barcode__fragment_band_card, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "055a33793041a637234b2d3c48aaa0c2", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "055a33793041a637234b2d3c48aaa0c2", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "6ed5c8c82d8b2f0194808923286f7b02", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "6ed5c8c82d8b2f0194808923286f7b02", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        ((BarCodePreActivity) getActivity()).getSupportActionBar().show();
        ((BarCodePreActivity) getActivity()).getSupportActionBar().setTitle(R.string.barcode__title_activity_bar_code);
        BarcodePageInfo pageInfo = (BarcodePageInfo) getArguments().getSerializable("BarcodePageInfo");
        // A second patch point covers only the view-filling step; when it is patched, the action
        // bar has already been shown and titled above.
        if (PatchProxy.isSupport(new Object[]{pageInfo}, this, patchRedirect, false, "655127dc0a21211f36168d6c0bf60f80", 4611686018427387904L, new Class[]{BarcodePageInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageInfo}, this, patchRedirect, false, "655127dc0a21211f36168d6c0bf60f80", new Class[]{BarcodePageInfo.class}, Void.TYPE);
        } else if (pageInfo != null && getView() != null) {
            TextView guideFirstText = (TextView) getView().findViewById(R.id.guide_first_text);
            TextView guideSecondText = (TextView) getView().findViewById(R.id.guide_second_text);
            TextView helpText = (TextView) getView().findViewById(R.id.barcode_help_text);
            ImageView guideImage = (ImageView) getView().findViewById(R.id.barcode_guide_image);
            bindButton = (ProgressButton) getView().findViewById(R.id.barcode_bind_card_now);
            // The shared button style is applied before the text is set, so the text set next is
            // not replaced by the style.
            ButtonStyleUtils.applyStyle(getContext(), bindButton);
            ImageView guiderButtomLogo = (ImageView) getView().findViewById(R.id.barcode_guide_buttom_logo);
            TextView buttomTitle = (TextView) getView().findViewById(R.id.barcode_buttom_title);
            guideFirstText.setText(pageInfo.getGuideFirstText());
            guideSecondText.setText(pageInfo.getGuideSecondText());
            buttomTitle.setText(pageInfo.getBottomTitle());
            bindButton.setText(pageInfo.getButtonText());
            // Each image loads only when its URL is non-empty; otherwise the image view keeps
            // whatever the layout gives it.
            if (!TextUtils.isEmpty(pageInfo.getGuideImage())) {
                ImageUtils.loadImage(pageInfo.getGuideImage(), guideImage);
            }
            if (!TextUtils.isEmpty(pageInfo.getGuideBottomLogo())) {
                ImageUtils.loadImage(pageInfo.getGuideBottomLogo(), guiderButtomLogo);
            }
            // The lambda passes this fragment to the static handler so that a patch for the click
            // can receive the instance.
            bindButton.setOnClickListener(v -> onBindCardClick(this, v));
            if (!TextUtils.isEmpty(pageInfo.getHelpUrl())) {
                // pageInfo is captured so the help URL can be read at click time. When the URL is
                // empty, no listener is attached, so tapping the help text does nothing, and an
                // error is logged under the key urlIsNull.
                helpText.setOnClickListener(v -> onHelpClick(this, pageInfo, v));
            } else {
                ErrorLogger.logError("urlIsNull", "付款码绑卡页面帮助链接为空");
            }
        }
    }


    @Override
    public final void onSuccess(int requestCode, Object data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), data}, this, patchRedirect, false, "690ce0b2e9ddea25d57126799217223f", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), data}, this, patchRedirect, false, "690ce0b2e9ddea25d57126799217223f", new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // data is cast to GenUrlResponse without checking requestCode.
        GenUrlResponse genUrlResponse = (GenUrlResponse) data;
        if (!TextUtils.isEmpty(genUrlResponse.getUrl())) {
            String url = genUrlResponse.getUrl();
            // This inner check belongs to a separately patchable step, which is why the URL is
            // tested for emptiness twice.
            if (PatchProxy.isSupport(new Object[]{url}, this, patchRedirect, false, "8f177ee3ec6e202e0b50410dc9f060df", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, patchRedirect, false, "8f177ee3ec6e202e0b50410dc9f060df", new Class[]{String.class}, Void.TYPE);
            } else if (!TextUtils.isEmpty(url)) {
                // Opens the URL for a result, passing request code 2001.
                WebNavigator.openUrlForResult(getActivity(), url, 2001);
            }
        }
    }


    @Override
    public final void onError(int requestCode, Exception error) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), error}, this, patchRedirect, false, "121726115238b71eb281557ecc22d58b", 4611686018427387904L, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), error}, this, patchRedirect, false, "121726115238b71eb281557ecc22d58b", new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
        } else {
            ((PayRequestCallback) getActivity()).onError(requestCode, error);
        }
    }


    @Override
    public final void onStartLoading(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode)}, this, patchRedirect, false, "bd6366d3eac8dbc90f7a62222de2064e", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode)}, this, patchRedirect, false, "bd6366d3eac8dbc90f7a62222de2064e", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Runs on the same request whose outcome reaches onSuccess or onError, so the spinner
            // shows while the bind request is in flight.
            bindButton.startLoading();
        }
    }


    @Override
    public final void onStopLoading(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode)}, this, patchRedirect, false, "d9341c9012991430ab581a233e6a0553", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode)}, this, patchRedirect, false, "d9341c9012991430ab581a233e6a0553", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            bindButton.stopLoading();
        }
    }

    public static void onBindCardClick(BarCodeBindCardFragment barCodeBindCardFragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, barCodeBindCardFragment, patchRedirect, false, "b5a5f3fe18843e466b1745547f3b7080", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, barCodeBindCardFragment, patchRedirect, false, "b5a5f3fe18843e466b1745547f3b7080", new Class[]{View.class}, Void.TYPE);
        } else {
            // The fragment is registered as the request callback, so the loading, success and
            // error methods above receive this request's outcome; 3 and "108" are passed through
            // unchanged.
            PayRequestFactory.getInstance().create(BarcodeRequestService.class, barCodeBindCardFragment, 3).bindCardStart("108");
        }
    }

    public static void onHelpClick(BarCodeBindCardFragment barCodeBindCardFragment, BarcodePageInfo barcodePageInfo, View view) {
        if (PatchProxy.isSupport(new Object[]{barcodePageInfo, view}, barCodeBindCardFragment, patchRedirect, false, "4f22af2e6f4d9beb52169fbd925a5525", 4611686018427387904L, new Class[]{BarcodePageInfo.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{barcodePageInfo, view}, barCodeBindCardFragment, patchRedirect, false, "4f22af2e6f4d9beb52169fbd925a5525", new Class[]{BarcodePageInfo.class, View.class}, Void.TYPE);
        } else {
            // Reached only through the listener attached when the help URL was non-empty.
            WebNavigator.openUrl(barCodeBindCardFragment.getActivity(), barcodePageInfo.getHelpUrl());
        }
    }
}
