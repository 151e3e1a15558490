/*
 * Shows an order's detail blocks in a half-page fragment. The order info travels into the fragment
 * as a Serializable argument, is read back in onCreate, and is then rendered in onCreateView as
 * one inflated item per block: a title plus the block's entries joined into one text. A title bar
 * carries a close button. Both that button and the back key end in onCloseClick, which navigates
 * back and logs a click event.
 */
package com.meituan.android.pay.desk.payment.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.pay.common.analyse.PayAnalytics;
import com.meituan.android.pay.desk.R;
import com.meituan.android.pay.desk.component.bean.precomponent.MTHalfPageOrderInfo;
import com.meituan.android.pay.desk.component.bean.precomponent.MTHalfPageOrderInfoBlock;
import com.meituan.android.pay.desk.component.bean.precomponent.MTHalfPageOrderInfoContent;
import com.meituan.android.paybase.common.analyse.AnalyseInfo;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.PayStaticsUtils;
import com.meituan.android.paycommon.lib.utils.NavigationUtils;
import com.meituan.android.paycommon.lib.widgets.TitleBar;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class HalfPageOrderDetailFragment extends PayBaseFragment {

  public static final String TAG = "HalfPageOrderDetailFrag";

  public static final String ORDER_INFO_KEY = "order_info";
  /**
   * Stays null when the arguments are missing or hold another type; fillOrderInfo then adds no
   * items.
   */
  public MTHalfPageOrderInfo orderInfo;

  /**
   * Puts orderInfo into the arguments bundle under ORDER_INFO_KEY, and onCreate reads it back from
   * there.
   */
  public static HalfPageOrderDetailFragment newInstance(MTHalfPageOrderInfo orderInfo) {
    HalfPageOrderDetailFragment fragment = new HalfPageOrderDetailFragment();

    Bundle bundle = new Bundle();
    bundle.putSerializable(ORDER_INFO_KEY, orderInfo);
    fragment.setArguments(bundle);

    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
      Serializable serializable = getArguments().getSerializable(ORDER_INFO_KEY);
      // The instanceof check also rejects a null value stored under the key.
      if (serializable instanceof MTHalfPageOrderInfo) {
        orderInfo = (MTHalfPageOrderInfo) serializable;
      }
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.mpay__order_info_detail, container, false);
    ViewGroup odContainer = (ViewGroup) view.findViewById(R.id.mpay__order_info);
    // Depends on onCreate having run first, so that orderInfo is already set from the arguments.
    fillOrderInfo(odContainer, orderInfo);

    PayAnalytics.logPageView(this.getPageName(), "", null);

    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The close listener calls closeFragment, so a tap on close runs the same onCloseClick path as
    // a back press.
    new TitleBar.Builder(getContext())
        .setTitle("")
        .setStyle(4)
        .setContainer((ViewGroup) view.findViewById(R.id.mpay__order_info_container))
        .setOnCloseListener(new TitleBar.OnCloseListener() {
          @Override
          public final void onClose(View v) {
            closeFragment(HalfPageOrderDetailFragment.this);
          }
        })
        .build();

  }

  private void fillOrderInfo(ViewGroup container, MTHalfPageOrderInfo orderInfo) {
    // A null order or an empty block list leaves the container with no child views.
    if (orderInfo == null || CollectionUtils.isEmpty(orderInfo.getOrderInfoBlocks())) {
      return;
    }

    for (MTHalfPageOrderInfoBlock infoBlock: orderInfo.getOrderInfoBlocks()) {
      if (infoBlock == null) {
        continue;
      }

      // Each non-null block gets its own item view, added to the container in list order.
      View itemView = LayoutInflater.from(getContext()).inflate(
          R.layout.mpay__order_detail_item, container, false);

      ((TextView) itemView.findViewById(R.id.mpay__order_detail_item_title))
          .setText(infoBlock.getBlockTitle());

      TextView tvContent = (TextView) itemView.findViewById(R.id.mpay__order_detail_item_content);
      List<MTHalfPageOrderInfoContent> contents = infoBlock.getOrderInfoContents();
      StringBuilder contentSB = new StringBuilder();
      if (!CollectionUtils.isEmpty(contents)) {
        for (int i = 0; i < contents.size(); i++) {
          MTHalfPageOrderInfoContent content = contents.get(i);
          if (content != null) {
            // Blank fields and the literal text "null" (any case) are skipped. A value is prefixed
            // with four spaces. For example, the entries {Order,123}, null and {Shop,"null"}
            // become "Order    123\n\nShop".
            if (!TextUtils.isEmpty(content.getItemName()) && !"null".equalsIgnoreCase(content.getItemName())) {
              contentSB.append(content.getItemName());
            }

            if (!TextUtils.isEmpty(content.getItemValue()) && !"null".equalsIgnoreCase(content.getItemValue())) {
              contentSB.append("    ").append(content.getItemValue());
            }
          }

          // 空条目也保留换行，使各行位置不变
          if (i < contents.size() - 1) {
            // Newlines go only between entries, so the text never ends with a trailing newline.
            contentSB.append("\n");
          }
        }
      }
      tvContent.setText(contentSB.toString());
      container.addView(itemView);
    }
  }


  /**
   * 构建统计入参Map
   */
  private HashMap<String, Object> buildAnalyseParams() {
    // Parameters sent with the close click event; an empty transId is sent as "-999".
    return new AnalyseUtils.MapBuilder()
        .add("nb_version", PayBaseConfig.getProvider().getPayVersion())
        .add("trans_id", !TextUtils.isEmpty(AnalyseInfo.transId) ? AnalyseInfo.transId : "-999")
        .map;
  }

  /**
   * Always returns true for this fragment, paired with the onBackPressed override below.
   */
  @Override
  public final boolean shouldInterceptBackPress() {
    return true;
  }

  /**
   * Static entry point used by the title bar's anonymous close listener.
   */
  public static void closeFragment(HalfPageOrderDetailFragment orderDetailFragment) {
    orderDetailFragment.onCloseClick();
  }

  @Override
  public final boolean onBackPressed() {
    // Back press and close share onCloseClick, so both navigate back and log the same event.
    onCloseClick();
    return true;
  }

  private void onCloseClick() {
    // Navigation happens before logging. The event parameters are built at that point from the
    // static AnalyseInfo.transId.
    NavigationUtils.goBack(getActivity());
    PayAnalytics.logEvent("", "", "",
        buildAnalyseParams(), PayStaticsUtils.EventType.CLICK);
  }
}
