package com.meituan.android.qcsc.business.mainprocess.state;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class PageStateControllerTest {

    @Test
    public void savedStageIsRestored() {
        PageStateController saved = new PageStateController();
        saved.currentStage = PageState.PREVIEW;
        Bundle bundle = new Bundle();
        saved.saveStage(bundle);

        PageStateController restored = new PageStateController();
        restored.restoreStage(bundle);

        assertSame(PageState.PREVIEW, restored.currentStage);
    }

    @Test
    public void missingStageLeavesCurrentStage() {
        PageStateController controller = new PageStateController();
        controller.currentStage = PageState.WAIT;
        controller.restoreStage(new Bundle());

        assertSame(PageState.WAIT, controller.currentStage);
        assertNull(PageState.fromCode(-1));
    }

    @Test
    public void factoryStatesCarryTheirExtras() {
        PageState state = PageStateFactory.previewForIndex(2);

        assertSame(PageState.PREVIEW, state);
        assertNotNull(state.getExtras());
        assertTrue(state.getExtras().isEmpty());
        PageState.PREVIEW.setArguments(null);
    }

    @Test
    public void navigationRecordsTheReachedState() {
        BizHost host = (BizHost) Proxy.newProxyInstance(BizHost.class.getClassLoader(), new Class[]{BizHost.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        try {
            PageStateController.navigateTo(host, PageState.WAIT);

            assertSame(PageState.WAIT, PageStateController.currentState);
        } finally {
            PageStateController.currentState = PageStateController.DEFAULT;
            PageStateController.defaultStage = PageState.HOME;
        }
    }
}
