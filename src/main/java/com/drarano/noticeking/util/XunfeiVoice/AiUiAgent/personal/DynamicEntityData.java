/*
 * Holds the four strings for one dynamic-entity upload: the resource name, the id name and value
 * that scope it, and the newline-separated JSON rows to sync. The constructor fills the public
 * fields, and they can also be changed directly.
 */
package com.drarano.noticeking.util.XunfeiVoice.AiUiAgent.personal;

/**
 * 动态实体同步的数据：资源名、个性化 id 的名字和取值，以及要上传的数据（每行一个 JSON）
 */
public class DynamicEntityData {
    public String resName;
    public String idName;
    public String idValue;
    public String syncData;

    public DynamicEntityData(String resName, String idName, String idValue, String syncData) {
        this.resName = resName;
        this.idName = idName;
        this.idValue = idValue;
        this.syncData = syncData;
    }
}
