package com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.config.MRNExceptionCallbackManager;
import com.meituan.android.mrn.utils.RouteParams;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.dialogcontrol.NoticeDialog;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.FragmentStateLookup;
import com.meituan.android.qcsc.business.bizmodule.home.newHome.MrnHomeFragment;
import com.meituan.android.qcsc.business.bizmodule.home.servicetype.ServiceTypeManager;
import com.meituan.android.qcsc.business.dynamiclayout.widget.DLBottomDialog;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.ws.PollingOrderDetailService;
import com.meituan.qcs.c.android.ui.searchdriver.QcsSearchDriverPage;
import com.meituan.qcs.c.android.ui.main.QcscHomeActivity;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.rn.qcsc.qcscnotcore.QcscNotCorePackage;
import com.sankuai.rn.qcsc.qcscnotcore.dialog.QCSFeeRemindModule;
import com.sankuai.rn.qcsc.qcscnotcore.mrnpreview.QcscMRNPreviewNativeModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The script preview page, as the home screen opens it for the preview state. */
@RunWith(RobolectricTestRunner.class)
public class MRNPreviewFragmentTest {

    private static final String TRIP = "{\"departure\":{\"name\":\"Gate 1\",\"coordinate\":{\"latitude\":39.9,\"longitude\":116.4},"
            + "\"originPlaceSource\":3,\"requestID\":\"r1\"},"
            + "\"destination\":{\"displayName\":\"Airport\",\"lat\":40.08,\"lng\":116.58,\"requestId\":\"r2\"}}";

    private QcscHomeActivity home;

    /**
     * The support library's LocalBroadcastManager is one per process and outlives each test's
     * application: the pages of earlier tests, whose screens are never destroyed, would still hear
     * this test's script messages (a back message then has them leave their dead screens).
     */
    @Before
    public void forgetThePagesOfEarlierTests() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home page's go-to-preview switches the home screen to the preview state. */
    private MRNPreviewFragment openPreview() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        home = Robolectric.buildActivity(QcscHomeActivity.class).setup().get();
        idle();
        home.sendBroadcast(new Intent(MrnHomeFragment.ACTION_GOTO_PREVIEW).putExtra("data", TRIP));
        idle();
        Fragment top = home.getHost().getTopFragment();
        assertTrue(String.valueOf(top), top instanceof MRNPreviewFragment);
        return (MRNPreviewFragment) top;
    }

    private void post(String action, String data) {
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(action).putExtra("data", data));
        idle();
    }

    @Test
    public void theHomeScreensGoToPreviewShowsTheScriptPreviewPageWithTheTrip() {
        MRNPreviewFragment page = openPreview();

        assertEquals(PageState.PREVIEW, FragmentStateLookup.getStateForFragment(page));
        assertEquals("Airport", OrderManager.getInstance().destinationLatLng.getName());
    }

    /** The page's failures reach the callback it registers for its bundle. */
    @Test
    public void thePagesUriKeysTheErrorCallbackThePageRegisters() {
        MRNPreviewFragment page = openPreview();

        assertSame(page, MRNExceptionCallbackManager.getCallback(RouteParams.getSafeBizEntryKey(page.q5())));
    }

    @Test
    public void aSubmittedOrderBecomesTheCurrentOrderAndItsPollingStarts() {
        openPreview();
        while (shadowOf(home.getApplication()).getNextStartedService() != null) {
            // drop what the screens started on their own
        }

        post(MRNPreviewFragment.orderSuccessAction, "{\"data\":{\"orderId\":\"o7\"},"
                + "\"departure\":{\"name\":\"Gate 1\",\"coordinate\":{\"latitude\":39.9,\"longitude\":116.4}}}");

        assertEquals("o7", OrderManager.getInstance().getOrderId());
        Intent started = shadowOf(home.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(PollingOrderDetailService.class.getName(), started.getComponent().getClassName());
    }

    /** A success message that carries no order leaves the page as it was. */
    @Test
    public void aSuccessMessageWithoutAnOrderChangesNothing() {
        MRNPreviewFragment page = openPreview();

        post(MRNPreviewFragment.orderSuccessAction, "{\"departure\":{\"name\":\"Gate 1\",\"coordinate\":{\"latitude\":39.9,\"longitude\":116.4}}}");

        assertSame(page, home.getHost().getTopFragment());
    }

    @Test
    public void aFailedSubmitWithThePayTemplateOpensThePasswordFreeSheet() {
        MRNPreviewFragment page = openPreview();

        post(MRNPreviewFragment.orderErrorAction, "{\"data\":{\"code\":1,\"data\":{\"result\":{\"templateData\":"
                + "{\"url\":\"https://layout/pay.xml\",\"data\":\"{\\\"a\\\":1}\"}}}},"
                + "\"departure\":{\"name\":\"A\",\"lat\":39.9,\"lng\":116.4},\"destination\":{\"name\":\"B\",\"lat\":40.0,\"lng\":116.5}}");

        assertTrue(home.getSupportFragmentManager().findFragmentByTag("mNoPasswordPayDialog") instanceof DLBottomDialog);
        assertTrue(page.noPasswordPayDialog.isPanelShowing());
        assertEquals("B", OrderManager.getInstance().destinationLatLng.getName());
    }

    @Test
    public void aCityWithOnlyRideNowSetsTheOrderTypeToNow() {
        openPreview();
        ServiceTypeManager.getInstance(0).setOrderType(2);

        post(MRNPreviewFragment.updateCitySettingAction,
                "{\"cityId\":\"1\",\"citySetting\":{\"serviceTypeList\":[{\"serviceType\":0,\"orderType\":1}]}}");

        assertEquals(1, ServiceTypeManager.getInstance(0).getOrderType());
    }

    @Test
    public void aServiceTypeTheCityLacksGivesWayToTheCitysFirst() {
        openPreview();
        ServiceTypeManager.getInstance(0).setServiceType(7);
        ServiceTypeManager.getInstance(0).setOrderType(2);

        post(MRNPreviewFragment.updateCitySettingAction, "{\"cityId\":\"1\",\"citySetting\":{\"serviceTypeList\":["
                + "{\"serviceType\":0,\"orderType\":1},{\"serviceType\":0,\"orderType\":2},{\"serviceType\":2,\"orderType\":1}]}}");

        assertEquals(0, ServiceTypeManager.getInstance(0).getServiceType());
        assertEquals(1, ServiceTypeManager.getInstance(0).getOrderType());
    }

    @Test
    public void aSupportedServiceWithAnOrderTypeItLacksTakesItsFirstOrderType() {
        openPreview();
        ServiceTypeManager.getInstance(0).setServiceType(2);
        ServiceTypeManager.getInstance(0).setOrderType(2);

        post(MRNPreviewFragment.updateCitySettingAction, "{\"cityId\":\"1\",\"citySetting\":{\"serviceTypeList\":["
                + "{\"serviceType\":0,\"orderType\":1},{\"serviceType\":2,\"orderType\":2000}]}}");

        assertEquals(2, ServiceTypeManager.getInstance(0).getServiceType());
        assertEquals(2000, ServiceTypeManager.getInstance(0).getOrderType());
    }

    @Test
    public void theBackMessageLeavesThePreviewForTheHomePage() {
        MRNPreviewFragment page = openPreview();

        post(MRNPreviewFragment.presubmitClickBackAction, "");

        assertTrue(home.getHost().getTopFragment() instanceof MrnHomeFragment);
        assertNull("the page is destroyed and detached", page.getActivity());
    }

    /** The page's script modules, as its bridge hands them out. */
    private NativeModule module(String name) {
        for (NativeModule module : new QcscNotCorePackage().createNativeModules(new ReactApplicationContext(home))) {
            if (name.equals(module.getName())) {
                return module;
            }
        }
        return null;
    }

    private View contactPanel() {
        Fragment panel = home.getSupportFragmentManager().findFragmentByTag("dialog_temContact");
        assertNotNull(panel);
        return panel.getView();
    }

    /** The home leaves after the preview has shown its scene: the preview's dialog tasks still show. */
    @Test
    public void aFeeReminderOverThePreviewShowsItsNoticeAndAnswersOnceClosed() {
        openPreview();
        List<Object> settled = new ArrayList<>();

        ((QCSFeeRemindModule) module("QCSFeeRemindModule"))
                .showFeeRemindViewWithParams(JavaOnlyMap.of("title", "费用说明"), new Answers(settled));
        idle();

        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(notice), notice instanceof NoticeDialog && notice.isShowing());
        assertEquals("费用说明", ((NoticeDialog) notice).titleView.getText().toString());
        notice.findViewById(AppResources.IdRes2.btn_dialog_ok).performClick();
        assertEquals(1, settled.size());
        assertTrue(!notice.isShowing());
    }

    /** Type 1: the temporary contact panel; a contact picked from the phone's book is the answer. */
    @Test
    public void theContactDialogAnswersTheContactPickedFromThePhonesBook() {
        openPreview();
        Robolectric.buildContentProvider(ContactsBook.class).create(ContactsContract.AUTHORITY);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        List<Object> settled = new ArrayList<>();

        ((QcscMRNPreviewNativeModule) module("QcscMRNPreviewModule"))
                .showTemContractDialog(1, 1700000000000.0, "临时联系人", "", new Answers(settled));
        idle();
        contactPanel().findViewById(AppResources.IdRes.iv_phone).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        idle();
        contactPanel().findViewById(R.id.btn_confirm).performClick();
        idle();

        assertEquals("[{\"time\":1700000000000,\"name\":\"李雷\",\"phone\":\"13800138000\"}]", settled.toString());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("dialog_temContact"));
    }

    @Test
    public void closingTheContactDialogAnswersACancel() {
        openPreview();
        List<Object> settled = new ArrayList<>();

        ((QcscMRNPreviewNativeModule) module("QcscMRNPreviewModule"))
                .showTemContractDialog(1, 0, "临时联系人", "", new Answers(settled));
        idle();
        contactPanel().findViewById(R.id.iv_close).performClick();
        idle();

        assertEquals("[cancel]", settled.toString());
    }

    /** Other types: a plain confirm, which answers the time alone. */
    @Test
    public void anotherTypeIsAPlainConfirmThatAnswersTheTime() {
        openPreview();
        List<Object> settled = new ArrayList<>();

        ((QcscMRNPreviewNativeModule) module("QcscMRNPreviewModule"))
                .showTemContractDialog(0, 5, "确认", "确认下单吗", new Answers(settled));
        idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("[{\"time\":5,\"name\":\"\",\"phone\":\"\"}]", settled.toString());
    }

    @Test
    public void theSearchPageAfterASentOrderShowsTheTripsDestination() {
        openPreview();

        post(MRNPreviewFragment.orderSuccessAction, "{\"data\":{\"orderId\":\"o8\"},"
                + "\"departure\":{\"name\":\"Gate 1\",\"coordinate\":{\"latitude\":39.9,\"longitude\":116.4}}}");

        Fragment search = home.getHost().getTopFragment();
        assertTrue(String.valueOf(search), search instanceof QcsSearchDriverPage);
        assertEquals("Airport", search.getArguments().getString("destination_name"));
        assertEquals(40.08, search.getArguments().getDouble("destination_lat"), 1e-9);
        assertEquals(116.58, search.getArguments().getDouble("destination_lng"), 1e-9);
    }

    /** What the script hears: the value resolved, or the code rejected. */
    private static class Answers implements Promise {
        private final List<Object> settled;

        Answers(List<Object> settled) {
            this.settled = settled;
        }

        @Override
        public void resolve(Object value) {
            settled.add(value);
        }

        @Override
        public void reject(String code, String message) {
            settled.add(code);
        }

        @Override
        public void reject(String code, Throwable e) {
            settled.add(code);
        }

        @Override
        public void reject(String code, String message, Throwable e) {
            settled.add(code);
        }

        @Override
        public void reject(String message) {
            settled.add(message);
        }

        @Override
        public void reject(Throwable reason) {
            settled.add(reason);
        }
    }

    /** The phone's contacts: contact 7, 李雷, with one number. */
    public static class ContactsBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.getPath().startsWith("/contacts/")) {
                MatrixCursor contact = new MatrixCursor(new String[]{"_id"});
                contact.addRow(new Object[]{"7"});
                return contact;
            }
            MatrixCursor phones = new MatrixCursor(new String[]{"data1", "display_name"});
            if ("7".equals(selectionArgs[0])) {
                phones.addRow(new Object[]{"+86 138 0013 8000", "李雷"});
            }
            return phones;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
