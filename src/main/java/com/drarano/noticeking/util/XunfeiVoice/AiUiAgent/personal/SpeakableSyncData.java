/*
 * Plain holder for one speakable-data upload: the skill and resource names, the newline-separated
 * JSON rows, and the keys that supply the hot words. The constructor takes resName before
 * skillName, so the order of arguments matters.
 */
package com.drarano.noticeking.util.XunfeiVoice.AiUiAgent.personal;

/**
 * 超级听写（所说即所得）同步的数据：技能名、资源名、数据（每行一个 JSON），
 * 以及作为热词取值的主键和子键（masterKey 为空时每行的所有取值都作为热词）
 */
public class SpeakableSyncData {
    public String resName;
    public String skillName;
    public String speakableData;
    public String masterKey;
    public String subKeys;

    public SpeakableSyncData(String resName, String skillName, String speakableData, String masterKey, String subKeys) {
        this.resName = resName;
        this.skillName = skillName;
        this.speakableData = speakableData;
        this.masterKey = masterKey;
        this.subKeys = subKeys;
    }
}
