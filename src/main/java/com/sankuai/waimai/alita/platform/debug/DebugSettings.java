/*
 * Keeps one shared DebugConfig that holds four debug flags. getDebugSetting builds it lazily from
 * DefaultDebugSetting's values when the field is null. setDebugSetting replaces it with a copy of
 * a caller's config, or clears it so the next read rebuilds the defaults. Both paths create the
 * value through DebugSettingImpl.Builder, whose constructor pulls each flag back out through the
 * Builder's static getters.
 */
package com.sankuai.waimai.alita.platform.debug;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.utils.LogUtils;

/**
 * 管理debug 设置
 */
public class DebugSettings {

	/**
	 * Null means "not yet built": the next getDebugSetting call fills it from the defaults. It is
	 * public, so code can also assign it directly without going through the copy in
	 * setDebugSetting.
	 */
	public static DebugConfig instance;
	public static ChangeQuickRedirect changeQuickRedirect;

	public static DebugConfig getDebugSetting() {
		// When a patch covers this method, PatchProxy returns the patch's result and the body
		// below is skipped.
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13462010)) {
			return (DebugConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13462010);
		}
		if (instance == null) {
			// With the current defaults this yields bundleProd true, hornDevelop true,
			// dataDownloadDevelop false and openQALog false.
			instance = new DebugSettingImpl.Builder()
					.setBundleProd(DefaultDebugSetting.getInstance().isBundleProd())
					.setOpenQALog(DefaultDebugSetting.getInstance().isOpenQALog())
					.setHornDevelop(DefaultDebugSetting.getInstance().isHornDevelop())
					.setDataDownloadDevelop(DefaultDebugSetting.getInstance().isDataDownloadDevelop()).build();
		}
		return instance;
	}

	public static void setDebugSetting(@Nullable DebugConfig config) {
		if (PatchProxy.isSupport(new Object[] { config }, null, changeQuickRedirect, 5414602)) {
			PatchProxy.accessDispatch(new Object[] { config }, null, changeQuickRedirect, 5414602);
			return;
		}
		if (config != null) {
			// Each flag is read once and stored in a new DebugSettingImpl, so the stored value
			// does not follow later changes to the caller's object.
			instance = new DebugSettingImpl.Builder().setBundleProd(config.isBundleProd())
					.setOpenQALog(config.isOpenQALog())
					.setHornDevelop(config.isHornDevelop())
					.setDataDownloadDevelop(config.isDataDownloadDevelop())
					.build();
			// The getters are called a second time here, so the log shows what config reports now,
			// not necessarily what was stored.
			LogUtils.t(String.format(
					"setDebugSetting : isBundleProd = %b, isHornDevelop = %b, isDataDownloadDevelop = %b, isOpenQALog = %b",
					config.isBundleProd(),
					config.isHornDevelop(),
					config.isDataDownloadDevelop(),
					config.isOpenQALog()));
		} else {
			// Clearing the field does not make getDebugSetting return null; its next call rebuilds
			// the default values.
			instance = null;
		}
	}

	/**
	 * Holds the four flags, filled once in the constructor from a Builder.
	 */
	public static class DebugSettingImpl implements DebugConfig {

		public static ChangeQuickRedirect changeQuickRedirect;
		public boolean bundleProd;
		public boolean hornDevelop;
		public boolean dataDownloadDevelop;
		public boolean openQALog;

		/**
		 * When the constructor is patched, the body is skipped and every field stays false unless
		 * the patch sets it.
		 */
		public DebugSettingImpl(Builder builder) {
			if (PatchProxy.isSupport(new Object[] { builder }, this, changeQuickRedirect, 10114571)) {
				PatchProxy.accessDispatch(new Object[] { builder }, this, changeQuickRedirect, 10114571);
				return;
			}
			bundleProd = Builder.getBundleProd(builder);
			openQALog = Builder.getOpenQALog(builder);
			hornDevelop = Builder.getHornDevelop(builder);
			dataDownloadDevelop = Builder.getDataDownloadDevelop(builder);
		}

		@Override
		public boolean isBundleProd() {
			return bundleProd;
		}

		@Override
		public boolean isHornDevelop() {
			return hornDevelop;
		}

		@Override
		public boolean isDataDownloadDevelop() {
			return dataDownloadDevelop;
		}

		@Override
		public boolean isOpenQALog() {
			return openQALog;
		}

		/**
		 * Any flag whose setter is not called stays false in the built object.
		 */
		public static class Builder {

			public static ChangeQuickRedirect changeQuickRedirect;
			public boolean bundleProd;
			public boolean openQALog;
			public boolean hornDevelop;
			public boolean dataDownloadDevelop;

			/**
			 * The DebugSettingImpl constructor reads the Builder's fields through these four
			 * getters.
			 */
			public static boolean getBundleProd(Builder builder) {
				return builder.bundleProd;
			}

			public static boolean getOpenQALog(Builder builder) {
				return builder.openQALog;
			}

			public static boolean getHornDevelop(Builder builder) {
				return builder.hornDevelop;
			}

			public static boolean getDataDownloadDevelop(Builder builder) {
				return builder.dataDownloadDevelop;
			}

			public DebugSettingImpl build() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3005718)) {
					return (DebugSettingImpl) PatchProxy.accessDispatch(new Object[0], this,
							changeQuickRedirect, 3005718);
				}
				return new DebugSettingImpl(this);
			}

			public Builder setBundleProd(boolean b) {
				bundleProd = b;
				return this;
			}

			public Builder setDataDownloadDevelop(boolean b) {
				dataDownloadDevelop = b;
				return this;
			}

			public Builder setHornDevelop(boolean b) {
				hornDevelop = b;
				return this;
			}

			public Builder setOpenQALog(boolean b) {
				openQALog = b;
				return this;
			}
		}
	}
}
