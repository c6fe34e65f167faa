/*
 * Pairs a DataSetting with a sort number, a group id and a flag that marks the last item of its
 * group. Every field can be changed through a setter, and the three-argument constructor sets the
 * flag to false.
 */
package com.dordeza.data;

import ru.belrolia.framework.data.DataSetting;

public class DataSettingWrapper {
    private DataSetting dataSetting;
    private int sortNumber;
    private int groupId;
    /**
     * Only callers set this flag, and nothing here derives it from groupId or sortNumber, so it
     * must be updated by hand when items are moved or regrouped.
     */
    private boolean isEndItemOfGroup;

    public DataSettingWrapper(int pSortNumber, DataSetting pDataSetting, int pGroupId) {
        this(pSortNumber, pDataSetting, pGroupId, false);
    }

    public DataSettingWrapper(int pSortNumber, DataSetting pDataSetting, int pGroupId, boolean pIsEndItemOfGroup) {
        this.sortNumber = pSortNumber;
        this.dataSetting = pDataSetting;
        this.groupId = pGroupId;
        this.isEndItemOfGroup = pIsEndItemOfGroup;
    }

    public int getSortNumber() {
        return sortNumber;
    }

    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }

    public DataSetting getDataSetting() {
        return dataSetting;
    }

    public void setDataSetting(DataSetting dataSetting) {
        this.dataSetting = dataSetting;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public boolean isEndItemOfGroup() {
        return isEndItemOfGroup;
    }

    public void setEndItemOfGroup(boolean endItemOfGroup) {
        isEndItemOfGroup = endItemOfGroup;
    }
}
