package cn.drarara.hce.remote.api.task;

import android.os.AsyncTask;

import cn.drarara.hce.util.network.res.ResData;

/**
 * 指纹任务（服务中只留有字段，未创建）
 */
public abstract class HceFingerprintTask extends AsyncTask<Integer, Integer, ResData> {
}
