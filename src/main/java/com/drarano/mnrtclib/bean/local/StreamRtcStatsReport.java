/*
 * Snapshot of one stream's RTC statistics: local and remote IP, a remote-device exception flag,
 * video and audio bit rates and a loss value. All are filled through the constructor but remain
 * public and mutable.
 */
package com.drarano.mnrtclib.bean.local;

//流的RTC统计信息汇报实体
public class StreamRtcStatsReport {
    //IP地址
    public String localIp;
    public String remoteIp;

    public boolean remoteDeviceException;

    //视频码率
    public long bitRate_video = 0;
    //音频码率
    public long bitRate_audio = 0;

    //丢包率
    public long nackCount_per = 0;

    public StreamRtcStatsReport(String localIp,String remoteIp,
                                boolean remoteDeviceException,
                                long bitRate_video,long bitRate_audio,
                                long nackCount_per) {
        this.localIp = localIp;
        this.remoteIp = remoteIp;
        this.remoteDeviceException = remoteDeviceException;
        this.bitRate_video = bitRate_video;
        this.bitRate_audio = bitRate_audio;
        // Stored without scaling, so the unit of nackCount_per is whatever the producer passes.
        this.nackCount_per = nackCount_per;
    }
}
