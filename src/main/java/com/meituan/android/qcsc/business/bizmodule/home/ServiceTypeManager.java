/*
 * Keeps the service types from a ServiceConfig in two shared structures: a flat list in load order
 * and a SparseArray of synthetic parent nodes, keyed 0 for the main types and 2 for the
 * call-for-others types. loadFromConfig clears and refills both, and the lookup methods read them
 * afterwards, so lookups made before a load or after clear find no entries and answer false, null
 * or the empty string. One shared instance is reached through getInstance via a nested holder
 * class. Each method first offers the call to PatchProxy and runs its own body only when no
 * redirect handles it.
 */
package com.meituan.android.qcsc.business.bizmodule.home;

import android.util.SparseArray;

import com.meituan.android.qcsc.business.bizmodule.home.servicetype.ServiceTypeFactory;
import com.meituan.android.qcsc.business.model.config.ServiceConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ServiceTypeManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Main types in config order, after the id 3 to 20 remap, followed by at most one synthetic
     * node with id 2000 for the call-for-others types.
     */
    public List<ServiceConfig.ServiceType> serviceTypes;
    /**
     * Holds only synthetic parents: key 0, whose children are the main types, and key 2, whose
     * node carries id 2000, so for that node the key and the node id differ.
     */
    public SparseArray<ServiceConfig.ServiceType> serviceTypesById;

    public ServiceTypeManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the static changeQuickRedirect is set and PatchProxy reports support for this
        // method's number, accessDispatch takes over and the body below is skipped; every method
        // here follows the same pattern.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2891283)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2891283);
            return;
        }
        this.serviceTypes = new ArrayList();
        this.serviceTypesById = new SparseArray<>();
    }

    public static ServiceTypeManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9476296)) {
            return (ServiceTypeManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9476296);
        }
        // Goes through the holder class, so the shared instance is created on the first call here
        // and not when this class loads.
        return ServiceTypeManagerHolder.getInstance();
    }

    /**
     * Returns the live map, so changes made by a caller change what every lookup here sees.
     */
    public SparseArray<ServiceConfig.ServiceType> getServiceTypesById() {
        return this.serviceTypesById;
    }

    public List<ServiceConfig.ServiceType> getChildren(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 925327)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 925327);
        } else if (this.serviceTypesById.get(i) != null) {
            return this.serviceTypesById.get(i).children;
        } else {
            return null;
        }
    }

    public List<ServiceConfig.ServiceType> getServiceTypes() {
        return this.serviceTypes;
    }

    public boolean isSpecialCar(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3959656)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3959656)).booleanValue();
        }
        // Asks ServiceTypeFactory for the id's type object and compares its getType result with 2,
        // without reading this manager's state.
        if (ServiceTypeFactory.getServiceType(i).getType() == 2) {
            return true;
        }
        return false;
    }

    public boolean isTypeTwo(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5369582)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5369582)).booleanValue();
        } else if (i == 2) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasChildren(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10132379)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10132379)).booleanValue();
        } else if (this.serviceTypesById.get(i) == null || this.serviceTypesById.get(i).children == null) {
            return false;
        } else {
            return true;
        }
    }

    public String getTypeName(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14505433)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14505433);
        } else if (i == 2000) {
            return this.serviceTypesById.get(2) != null ? this.serviceTypesById.get(2).serviceTypeName : "";
        } else {
            // Other ids are matched only against the direct children of key 0; after a load where
            // the single id 3 became 20, getTypeName(3) gives "" while getTypeName(20) gives that
            // entry's name.
            if (this.serviceTypesById.get(0) != null) {
                ServiceConfig.ServiceType serviceType = this.serviceTypesById.get(0);
                if (serviceType.children == null) {
                    return "";
                }
                int size = serviceType.children.size();
                for (int i2 = 0; i2 < size; i2++) {
                    ServiceConfig.ServiceType serviceType2 = serviceType.children.get(i2);
                    if (serviceType2 != null && serviceType2.serviceTypeId == i) {
                        return serviceType2.serviceTypeName;
                    }
                }
            }
            return "";
        }
    }

    public boolean isSecondaryEnabled(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7593287)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7593287)).booleanValue();
        } else if (!isPrimaryType(i) || !containsChildType(2, 2)) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isPrimaryType(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3710931)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3710931)).booleanValue();
        } else if (!hasChildren(2) || !(i == 0)) {
            return false;
        } else {
            return true;
        }
    }

    public boolean containsType(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9001811)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9001811)).booleanValue();
        }
        // Scans the flat list, so it matches 2000 when call-for-others types are loaded but never
        // the ids nested inside that node's children.
        List<ServiceConfig.ServiceType> list = this.serviceTypes;
        if (list == null) {
            return false;
        }
        int size = list.size();
        for (int i2 = 0; i2 < size; i2++) {
            ServiceConfig.ServiceType serviceType = this.serviceTypes.get(i2);
            if (serviceType != null && serviceType.serviceTypeId == i) {
                return true;
            }
        }
        return false;
    }

    public boolean containsChildType(int i, int i2) {
        Object[] objArr = {new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12107100)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12107100)).booleanValue();
        } else if (this.serviceTypesById == null || this.serviceTypesById.get(i) == null) {
            return false;
        } else {
            return listContainsType(this.serviceTypesById.get(i).children, i2);
        }
    }

    public final boolean listContainsType(List<ServiceConfig.ServiceType> list, int i) {
        Object[] objArr = {list, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15979624)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15979624)).booleanValue();
        }
        // Expects a non-null list; the child lists created by loadFromConfig always satisfy this.
        int size = list.size();
        for (int i2 = 0; i2 < size; i2++) {
            if (list.get(i2).serviceTypeId == i) {
                return true;
            }
        }
        return false;
    }

    public boolean hasRootChild(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13738980)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13738980)).booleanValue();
        } else if (!containsChildType(0, i)) {
            return false;
        } else {
            return true;
        }
    }

    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3471187)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3471187);
            return;
        }
        // Both structures are emptied together so the list and the map never describe different
        // loads.
        this.serviceTypes.clear();
        this.serviceTypesById.clear();
    }

    public void loadFromConfig(ServiceConfig serviceConfig) {
        Object[] objArr = {serviceConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5364407)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5364407);
        } else if (serviceConfig != null) {
            this.serviceTypes.clear();
            this.serviceTypesById.clear();
            // With no main types, key 0 stays absent, so hasRootChild answers false and
            // getTypeName returns "" for every id except 2000.
            if (!(serviceConfig.serviceTypes == null || serviceConfig.serviceTypes.isEmpty())) {
                ServiceConfig.ServiceType serviceType = new ServiceConfig.ServiceType();
                serviceType.serviceTypeId = 0;
                // The copy holds the same element objects as the config, so the remap below is
                // seen in these children, in the flat list and in the caller's config.
                serviceType.children = new ArrayList(serviceConfig.serviceTypes);
                int size = serviceConfig.serviceTypes.size();
                int i = 0;
                // The first entry with type id 3 is remapped to 20
                while (true) {
                    if (i >= size) {
                        break;
                    } else if (serviceConfig.serviceTypes.get(i).serviceTypeId == 3) {
                        serviceConfig.serviceTypes.get(i).serviceTypeId = 20;
                        break;
                    } else {
                        i++;
                    }
                }
                // Example: config ids [1, 3, 4, 3] end up as [1, 20, 4, 3] both here and in the
                // flat list, since only the first 3 changes.
                this.serviceTypesById.put(0, serviceType);
                this.serviceTypes.addAll(serviceType.children);
            }
            ServiceConfig.ForOtherServiceConfig forOtherServiceConfig = serviceConfig.callForOtherServiceType;
            // Runs whether or not main types were present; an empty call-for-others list adds
            // nothing.
            if (forOtherServiceConfig != null && forOtherServiceConfig.serviceTypes != null && !serviceConfig.callForOtherServiceType.serviceTypes.isEmpty()) {
                ServiceConfig.ServiceType serviceType2 = new ServiceConfig.ServiceType();
                serviceType2.serviceTypeId = 2000;
                serviceType2.serviceTypeName = serviceConfig.callForOtherServiceType.businessName;
                serviceType2.children = new ArrayList(serviceConfig.callForOtherServiceType.serviceTypes);
                // Stored under key 2 although its id is 2000; getTypeName, hasChildren(2) and
                // containsChildType(2, 2) depend on this key.
                this.serviceTypesById.put(2, serviceType2);
                this.serviceTypes.add(serviceType2);
            }
        }
    }

    public static class ServiceTypeManagerHolder {
        /**
         * The JVM initialises this class once, on the first getInstance call, so every caller of
         * getInstance gets the same object.
         */
        public static ServiceTypeManager instance = new ServiceTypeManager((ServiceTypeManagerToken) null);
        public static ChangeQuickRedirect changeQuickRedirect;

        public ServiceTypeManagerHolder() {
        }

        public static ServiceTypeManager getInstance() {
            return instance;
        }
    }

    /**
     * Delegates to the no-argument constructor; the token argument is not used.
     */
    public ServiceTypeManager(ServiceTypeManagerToken serviceTypeManagerToken) {
        this();
    }
}
