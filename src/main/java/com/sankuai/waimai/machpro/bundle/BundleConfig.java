package com.sankuai.waimai.machpro.bundle;

/**
 * The config of a loaded MachPro bundle, held with its monitor and container (mach's
 * manager_new.MachHolder); the type only: the bundle manager that reads it (BundleManagerImpl) is
 * not in the tree.
 */
public class BundleConfig {
}
